// Stand-in for io.objectbox.internal.CursorFactory (ObjectBox, see stubs/io/objectbox/BoxStore.java):
// each entity's X_ class hands the store one, and the store opens the entity's Cursor through it.
package io.objectbox.internal;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public interface CursorFactory<T> {
    Cursor<T> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities);
}
