// Stand-in for io.objectbox.annotation.Entity (ObjectBox; its JVM native library is not served for
// Linux on Arm, so the in-memory store in stubs/io/objectbox replaces the library). Marks a class
// whose objects the store keeps.
package io.objectbox.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Entity {
}
