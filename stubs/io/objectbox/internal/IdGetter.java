// Stand-in for io.objectbox.internal.IdGetter (ObjectBox, see stubs/io/objectbox/BoxStore.java):
// reads an entity's id (0 = not stored yet).
package io.objectbox.internal;

public interface IdGetter<T> {
    long getId(T object);
}
