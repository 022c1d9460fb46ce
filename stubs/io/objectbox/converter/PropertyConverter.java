// Stand-in for io.objectbox.converter.PropertyConverter (ObjectBox, see
// stubs/io/objectbox/BoxStore.java): converts between an entity field (P) and the value the store
// keeps (D). Cursors call convertToDatabaseValue on put; the store calls convertToEntityProperty
// when it rebuilds an object.
package io.objectbox.converter;

public interface PropertyConverter<P, D> {
    P convertToEntityProperty(D databaseValue);

    D convertToDatabaseValue(P entityProperty);
}
