// Stand-in for io.objectbox.annotation.Id (ObjectBox, see stubs/io/objectbox/BoxStore.java).
// Marks the long field that holds an object's id in its box.
package io.objectbox.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Id {
}
