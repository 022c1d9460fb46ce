// Stand-in for io.objectbox.BoxStore (ObjectBox). ObjectBox's JVM native library is not served for
// Linux on Arm, so stubs/io/objectbox is a small in-memory store with the members the app calls.
//
// How it works: each entity class has a table of rows (id -> property id -> stored value). A put
// goes through the entity's own Cursor (so its @Convert converters run) and the Cursor's collect*
// calls write the row. Reads rebuild fresh objects from rows: the no-arg constructor, then each
// Property's field set by name, through the Property's converter where it has one. A stored null
// leaves the field at the value the constructor gave it. A ToOne gets its target id; a field
// named __boxStore gets this store. Queries (io.objectbox.query) compare and order the stored,
// that is converted, values. Data lives as long as this BoxStore object; nothing is written to the
// directory. One lock guards the store; runInTx holds it for the whole body and puts every table
// back as it was if the body throws.
package io.objectbox;

import io.objectbox.converter.PropertyConverter;
import io.objectbox.relation.ToOne;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

public class BoxStore {
    final ReentrantLock lock = new ReentrantLock();
    private final Map<Class<?>, EntityInfo<?>> entityInfos = new LinkedHashMap<>();
    private Map<Class<?>, Table> tables = new HashMap<>();
    private final Map<Class<?>, Box<?>> boxes = new ConcurrentHashMap<>();
    private final Map<Property<?>, PropertyConverter<Object, Object>> converters = new ConcurrentHashMap<>();
    private final File directory;
    private int txDepth;

    BoxStore(BoxStoreBuilder builder) {
        for (EntityInfo<?> info : builder.entityInfos) {
            entityInfos.put(info.getEntityClass(), info);
            tables.put(info.getEntityClass(), new Table());
        }
        directory = builder.directory;
    }

    @SuppressWarnings("unchecked")
    public <T> Box<T> boxFor(Class<T> entityClass) {
        return (Box<T>) boxes.computeIfAbsent(entityClass, c -> new Box<>(this, entityInfo(entityClass)));
    }

    /**
     * Runs body as one transaction: other threads wait until it ends, and if it throws, every
     * change it made is undone before the exception goes on to the caller. A runInTx inside another
     * joins the outer one.
     */
    public void runInTx(Runnable body) {
        lock.lock();
        boolean outermost = txDepth == 0;
        Map<Class<?>, Table> before = outermost ? copyTables() : null;
        txDepth++;
        try {
            body.run();
        } catch (RuntimeException | Error e) {
            if (outermost) {
                tables = before;
            }
            throw e;
        } finally {
            txDepth--;
            lock.unlock();
        }
    }

    @Override
    public String toString() {
        return "BoxStore (in memory" + (directory == null ? "" : ", for " + directory) + ")";
    }

    // ---- used by Box, Cursor, InternalAccess and ToOne of this stand-in ----

    @SuppressWarnings("unchecked")
    <T> EntityInfo<T> entityInfo(Class<T> entityClass) {
        EntityInfo<T> info = (EntityInfo<T>) entityInfos.get(entityClass);
        if (info == null) {
            throw new IllegalArgumentException(entityClass + " is not an entity of this store");
        }
        return info;
    }

    <T> Cursor<T> openCursor(Class<T> entityClass, Transaction tx) {
        EntityInfo<T> info = entityInfo(entityClass);
        long handle = Cursor.openHandle(this, info);
        return info.getCursorFactory().createCursor(tx, handle, this);
    }

    Table table(Class<?> entityClass) {
        Table table = tables.get(entityClass);
        if (table == null) {
            throw new IllegalArgumentException(entityClass + " is not an entity of this store");
        }
        return table;
    }

    /** Writes one row as gathered by a Cursor; keyOrId 0 inserts under a new id. */
    long writeRow(EntityInfo<?> info, long keyOrId, Map<Integer, Object> values) {
        lock.lock();
        try {
            Table table = table(info.getEntityClass());
            // Any nonzero id is stored as given, and a higher one raises lastId so later inserts
            // continue after it. ObjectBox instead throws when a put carries an id above those it
            // has assigned, unless the entity's id is marked assignable.
            long id = keyOrId != 0 ? keyOrId : table.lastId + 1;
            table.lastId = Math.max(table.lastId, id);
            table.rows.put(id, values);
            return id;
        } finally {
            lock.unlock();
        }
    }

    /** A fresh object with the row's values. */
    <T> T read(EntityInfo<T> info, long id, Map<Integer, Object> row) {
        Class<T> entityClass = info.getEntityClass();
        T entity;
        try {
            Constructor<T> constructor = entityClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            entity = constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + entityClass.getName() + " with its no-arg constructor", e);
        }
        for (Property<T> property : info.getAllProperties()) {
            if (property.isId) {
                setField(entity, property.name, id);
                continue;
            }
            Object value = row.get(property.id);
            if (property.isVirtual) {
                toOneFor(entity, property).setTargetId(value == null ? 0 : ((Number) value).longValue());
                continue;
            }
            if (value != null && property.converterClass != null) {
                value = converter(property).convertToEntityProperty(value);
            }
            if (value != null) {
                setField(entity, property.name, value);
            }
        }
        Field storeField = findField(entityClass, "__boxStore");
        if (storeField != null) {
            try {
                storeField.set(entity, this);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return entity;
    }

    <T> List<T> readAll(EntityInfo<T> info, Map<Long, Map<Integer, Object>> rows) {
        List<T> list = new ArrayList<>(rows.size());
        for (Map.Entry<Long, Map<Integer, Object>> row : rows.entrySet()) {
            list.add(read(info, row.getKey(), row.getValue()));
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    private PropertyConverter<Object, Object> converter(Property<?> property) {
        return converters.computeIfAbsent(property, p -> {
            try {
                Constructor<?> constructor = p.converterClass.getDeclaredConstructor();
                constructor.setAccessible(true);
                return (PropertyConverter<Object, Object>) constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create converter " + p.converterClass.getName(), e);
            }
        });
    }

    private static ToOne<?> toOneFor(Object entity, Property<?> targetIdProperty) {
        for (Class<?> c = entity.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (ToOne.class.isAssignableFrom(field.getType())) {
                    field.setAccessible(true);
                    ToOne<?> toOne;
                    try {
                        toOne = (ToOne<?>) field.get(entity);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                    if (toOne == null) {
                        throw new IllegalStateException("ToOne field " + field.getName() + " of "
                                + c.getName() + " is not initialised by its constructor");
                    }
                    if (toOne.getRelationInfo().targetIdProperty == targetIdProperty) {
                        return toOne;
                    }
                }
            }
        }
        throw new IllegalStateException("No ToOne for " + targetIdProperty + " in " + entity.getClass().getName());
    }

    private static Field findField(Class<?> type, String name) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        return null;
    }

    private static void setField(Object entity, String name, Object value) {
        Field field = findField(entity.getClass(), name);
        if (field == null) {
            throw new IllegalStateException("No field " + name + " in " + entity.getClass().getName());
        }
        Class<?> type = field.getType();
        Object v = value;
        if (value instanceof Number) {
            Number n = (Number) value;
            if (type == int.class || type == Integer.class) {
                v = n.intValue();
            } else if (type == long.class || type == Long.class) {
                v = n.longValue();
            } else if (type == short.class || type == Short.class) {
                v = n.shortValue();
            } else if (type == byte.class || type == Byte.class) {
                v = n.byteValue();
            } else if (type == boolean.class || type == Boolean.class) {
                v = n.longValue() != 0;
            } else if (type == float.class || type == Float.class) {
                v = n.floatValue();
            } else if (type == double.class || type == Double.class) {
                v = n.doubleValue();
            }
        }
        try {
            field.set(entity, v);
        } catch (IllegalAccessException | IllegalArgumentException e) {
            throw new IllegalStateException("Cannot set " + entity.getClass().getName() + "." + name + " to " + value, e);
        }
    }

    private Map<Class<?>, Table> copyTables() {
        Map<Class<?>, Table> copy = new HashMap<>();
        for (Map.Entry<Class<?>, Table> e : tables.entrySet()) {
            copy.put(e.getKey(), e.getValue().copy());
        }
        return copy;
    }

    /** Rows of one entity, in id order. */
    static final class Table {
        final TreeMap<Long, Map<Integer, Object>> rows = new TreeMap<>();
        long lastId;

        Table copy() {
            Table copy = new Table();
            copy.rows.putAll(rows);
            copy.lastId = lastId;
            return copy;
        }
    }
}
