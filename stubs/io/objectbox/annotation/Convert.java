// Stand-in for io.objectbox.annotation.Convert (ObjectBox, see stubs/io/objectbox/BoxStore.java).
// Names the converter that turns a field into the value the store keeps, and that value's type.
// The store itself takes the converter from the entity's Property (X_ classes); this annotation
// documents it on the field.
package io.objectbox.annotation;

import io.objectbox.converter.PropertyConverter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Convert {
    Class<? extends PropertyConverter> converter();

    Class<?> dbType();
}
