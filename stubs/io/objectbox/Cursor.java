// Stand-in for io.objectbox.Cursor (ObjectBox; its JVM native library is not served for Linux on
// Arm, so stubs/io/objectbox holds an in-memory store instead). Each entity's own Cursor subclass
// (XCursor) turns an object into stored values, running its @Convert converters, and hands them
// over through the static collect* calls. Here those calls gather the values per cursor handle and,
// on the call flagged as the last one, write the object's row into the BoxStore.
//
// collect* flags: bit 1 = first call of a put (starts a new row), bit 2 = last call (writes the row
// and returns its id); 0 = a middle call, 3 = a put made of one call. A property id of 0 skips that
// slot (a null value). keyOrId is the object's id on the last call; 0 inserts a new row.
package io.objectbox;

import java.io.Closeable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public abstract class Cursor<T> implements Closeable {
    private static final AtomicLong NEXT_HANDLE = new AtomicLong();
    private static final Map<Long, OpenPut> OPEN = new ConcurrentHashMap<>();

    private final Transaction tx;
    /** Handle under which the collect* calls gather this cursor's values. */
    protected final long cursor;
    private final EntityInfo<T> entityInfo;
    protected final BoxStore boxStoreForEntities;

    protected Cursor(Transaction tx, long cursor, EntityInfo<T> entityInfo, BoxStore boxStore) {
        this.tx = tx;
        this.cursor = cursor;
        this.entityInfo = entityInfo;
        this.boxStoreForEntities = boxStore;
    }

    public abstract long getId(T entity);

    public abstract long put(T entity);

    protected <TARGET> Cursor<TARGET> getRelationTargetCursor(Class<TARGET> targetClass) {
        return boxStoreForEntities.openCursor(targetClass, tx);
    }

    @Override
    public void close() {
        // This only forgets the handle, so later collect* calls on it throw. ObjectBox's close
        // also frees the cursor's native resources.
        OPEN.remove(cursor);
    }

    /** Opens a handle for a cursor of the given entity in the given store. */
    static long openHandle(BoxStore store, EntityInfo<?> info) {
        long handle = NEXT_HANDLE.incrementAndGet();
        OPEN.put(handle, new OpenPut(store, info));
        return handle;
    }

    protected static long collect400000(long cursor, long keyOrId, int flags,
                                        int idStr1, String valueStr1, int idStr2, String valueStr2,
                                        int idStr3, String valueStr3, int idStr4, String valueStr4) {
        OpenPut put = begin(cursor, flags);
        put.set(idStr1, valueStr1);
        put.set(idStr2, valueStr2);
        put.set(idStr3, valueStr3);
        put.set(idStr4, valueStr4);
        return end(put, keyOrId, flags);
    }

    protected static long collect004000(long cursor, long keyOrId, int flags,
                                        int idLong1, long valueLong1, int idLong2, long valueLong2,
                                        int idLong3, long valueLong3, int idLong4, long valueLong4) {
        OpenPut put = begin(cursor, flags);
        put.set(idLong1, valueLong1);
        put.set(idLong2, valueLong2);
        put.set(idLong3, valueLong3);
        put.set(idLong4, valueLong4);
        return end(put, keyOrId, flags);
    }

    protected static long collect313311(long cursor, long keyOrId, int flags,
                                        int idStr1, String valueStr1, int idStr2, String valueStr2,
                                        int idStr3, String valueStr3, int idBytes, byte[] valueBytes,
                                        int idLong1, long valueLong1, int idLong2, long valueLong2,
                                        int idLong3, long valueLong3,
                                        int idInt1, int valueInt1, int idInt2, int valueInt2,
                                        int idInt3, int valueInt3,
                                        int idFloat, float valueFloat, int idDouble, double valueDouble) {
        OpenPut put = begin(cursor, flags);
        put.set(idStr1, valueStr1);
        put.set(idStr2, valueStr2);
        put.set(idStr3, valueStr3);
        put.set(idBytes, valueBytes == null ? null : valueBytes.clone());
        put.set(idLong1, valueLong1);
        put.set(idLong2, valueLong2);
        put.set(idLong3, valueLong3);
        put.set(idInt1, (long) valueInt1);
        put.set(idInt2, (long) valueInt2);
        put.set(idInt3, (long) valueInt3);
        put.set(idFloat, (double) valueFloat);
        put.set(idDouble, valueDouble);
        return end(put, keyOrId, flags);
    }

    private static OpenPut begin(long cursor, int flags) {
        OpenPut put = OPEN.get(cursor);
        if (put == null) {
            throw new IllegalStateException("Cursor " + cursor + " is closed or was never opened");
        }
        if ((flags & 1) != 0) {
            put.values = new HashMap<>();
        }
        return put;
    }

    private static long end(OpenPut put, long keyOrId, int flags) {
        if ((flags & 2) == 0) {
            return 0;
        }
        Map<Integer, Object> values = put.values;
        put.values = new HashMap<>();
        return put.store.writeRow(put.info, keyOrId, values);
    }

    /** Values gathered so far for the put in progress on one cursor handle. */
    private static final class OpenPut {
        final BoxStore store;
        final EntityInfo<?> info;
        Map<Integer, Object> values = new HashMap<>();

        OpenPut(BoxStore store, EntityInfo<?> info) {
            this.store = store;
            this.info = info;
        }

        void set(int propertyId, Object value) {
            if (propertyId != 0 && value != null) {
                values.put(propertyId, value);
            }
        }
    }
}
