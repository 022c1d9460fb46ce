// Stand-in for io.objectbox.relation.ToOne (ObjectBox; its JVM native library is not served for
// Linux on Arm, so stubs/io/objectbox holds an in-memory store, see io.objectbox.BoxStore).
// A source object's link to one target object, kept as the target's id. The entity creates it in
// its constructor (no byte-code transformer runs here). The target is looked up lazily in the store
// found in the source object's __boxStore field, which the store sets on put and on read.
package io.objectbox.relation;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;

import java.lang.reflect.Field;

public class ToOne<TARGET> {
    private final Object entity;
    private final RelationInfo<?, TARGET> relationInfo;
    private TARGET target;
    private long targetId;

    public ToOne(Object sourceEntity, RelationInfo<?, TARGET> relationInfo) {
        if (sourceEntity == null || relationInfo == null) {
            throw new IllegalArgumentException("ToOne needs its source object and relation");
        }
        this.entity = sourceEntity;
        this.relationInfo = relationInfo;
    }

    /** The target object, or null when there is none. */
    public synchronized TARGET getTarget() {
        long id = getTargetId();
        if (target != null && idOf(target) == id) {
            return target;
        }
        if (id == 0) {
            return null;
        }
        target = store().boxFor(relationInfo.targetInfo.getEntityClass()).get(id);
        return target;
    }

    public synchronized long getTargetId() {
        if (target != null) {
            long id = idOf(target);
            if (id != 0) {
                return id;
            }
        }
        return targetId;
    }

    /** Sets the target id (the store does this when it reads the source object). */
    public synchronized void setTargetId(long targetId) {
        if (target != null && idOf(target) != targetId) {
            target = null;
        }
        this.targetId = targetId;
    }

    public synchronized boolean isNull() {
        return getTargetId() == 0 && target == null;
    }

    /** True when the target is an object not stored yet, so a put of the source must put it first. */
    public synchronized boolean internalRequiresPutTarget() {
        return target != null && idOf(target) == 0;
    }

    public synchronized void internalPutTarget(Cursor<TARGET> targetCursor) {
        if (target != null) {
            targetId = targetCursor.put(target);
        }
    }

    public RelationInfo<?, TARGET> getRelationInfo() {
        return relationInfo;
    }

    private long idOf(TARGET object) {
        return relationInfo.targetInfo.getIdGetter().getId(object);
    }

    private BoxStore store() {
        for (Class<?> c = entity.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField("__boxStore");
                field.setAccessible(true);
                BoxStore store = (BoxStore) field.get(entity);
                if (store != null) {
                    return store;
                }
                break;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        // ObjectBox throws DbDetachedException here. This IllegalStateException is not caught by a
        // catch of that type.
        throw new IllegalStateException("Cannot resolve the relation of an object that was never put or read"
                + " (no store in its __boxStore field)");
    }
}
