// Stand-in for io.objectbox.Box (ObjectBox; its JVM native library is not served for Linux on Arm,
// so stubs/io/objectbox holds an in-memory store, see BoxStore). The objects of one entity class:
// put (through the entity's Cursor, so converters run), remove, read all, count, and query.
package io.objectbox;

import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class Box<T> {
    final BoxStore store;
    final EntityInfo<T> entityInfo;

    Box(BoxStore store, EntityInfo<T> entityInfo) {
        this.store = store;
        this.entityInfo = entityInfo;
    }

    /** Inserts (id 0) or overwrites the object; sets and returns its id. */
    public long put(T entity) {
        store.lock.lock();
        try (Cursor<T> cursor = store.openCursor(entityInfo.getEntityClass(), new Transaction(store))) {
            return cursor.put(entity);
        } finally {
            store.lock.unlock();
        }
    }

    /** Puts every object in one transaction. */
    public void put(Collection<T> entities) {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        store.runInTx(() -> {
            try (Cursor<T> cursor = store.openCursor(entityInfo.getEntityClass(), new Transaction(store))) {
                for (T entity : entities) {
                    cursor.put(entity);
                }
            }
        });
    }

    /** The stored object with this id, or null. */
    public T get(long id) {
        // Reads take the store's single lock, so they wait while any put or runInTx runs.
        // ObjectBox readers do not wait for a write transaction.
        store.lock.lock();
        try {
            Map<Integer, Object> row = store.table(entityInfo.getEntityClass()).rows.get(id);
            return row == null ? null : store.read(entityInfo, id, row);
        } finally {
            store.lock.unlock();
        }
    }

    /** All objects in id order. */
    public List<T> getAll() {
        store.lock.lock();
        try {
            return store.readAll(entityInfo, store.table(entityInfo.getEntityClass()).rows);
        } finally {
            store.lock.unlock();
        }
    }

    public long count() {
        store.lock.lock();
        try {
            return store.table(entityInfo.getEntityClass()).rows.size();
        } finally {
            store.lock.unlock();
        }
    }

    public void remove(T entity) {
        long id = entityInfo.getIdGetter().getId(entity);
        store.lock.lock();
        try {
            store.table(entityInfo.getEntityClass()).rows.remove(id);
        } finally {
            store.lock.unlock();
        }
    }

    public void remove(Collection<T> entities) {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        List<Long> ids = new ArrayList<>();
        for (T entity : entities) {
            ids.add(entityInfo.getIdGetter().getId(entity));
        }
        store.runInTx(() -> store.table(entityInfo.getEntityClass()).rows.keySet().removeAll(ids));
    }

    public void removeAll() {
        store.lock.lock();
        try {
            store.table(entityInfo.getEntityClass()).rows.clear();
        } finally {
            store.lock.unlock();
        }
    }

    public QueryBuilder<T> query() {
        return new QueryBuilder<>(this);
    }
}
