// Stand-in for io.objectbox.BoxStoreBuilder (ObjectBox; its JVM native library is not served for
// Linux on Arm, so stubs/io/objectbox holds an in-memory store instead). Takes the model bytes
// from ModelBuilder and the entities' X_ descriptions, checks that every registered entity and each
// of its properties appears in the model under the same id, and builds the BoxStore.
package io.objectbox;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BoxStoreBuilder {
    /** Entity name -> (entity id, property name -> property id), read from the model bytes. */
    private final Map<String, ModelEntity> model = new HashMap<>();
    final List<EntityInfo<?>> entityInfos = new ArrayList<>();
    File directory;
    Object context;

    public BoxStoreBuilder(byte[] model) {
        if (model == null) {
            throw new IllegalArgumentException("Model may not be null");
        }
        ModelEntity entity = null;
        for (String line : new String(model, StandardCharsets.UTF_8).split("\n")) {
            String[] f = line.split("\t");
            if (f[0].equals("E")) {
                entity = new ModelEntity(Integer.parseInt(f[2]));
                this.model.put(f[1], entity);
            } else if (f[0].equals("P")) {
                if (entity == null) {
                    throw new IllegalArgumentException("Model has a property outside of an entity: " + line);
                }
                entity.propertyIds.put(f[1], Integer.parseInt(f[3]));
            } else if (!f[0].equals("M")) {
                throw new IllegalArgumentException("Not a model built by ModelBuilder: " + line);
            }
        }
    }

    public void entity(EntityInfo<?> entityInfo) {
        entityInfos.add(entityInfo);
    }

    public BoxStoreBuilder directory(File directory) {
        this.directory = directory;
        return this;
    }

    /**
     * A null context is simply kept here, whereas ObjectBox's own androidContext throws a
     * NullPointerException for it.
     */
    public BoxStoreBuilder androidContext(Object context) {
        this.context = context;
        return this;
    }

    public BoxStore build() {
        for (EntityInfo<?> info : entityInfos) {
            ModelEntity entity = model.get(info.getDbName());
            if (entity == null || entity.id != info.getEntityId()) {
                throw new IllegalStateException("Entity " + info.getDbName() + " (id " + info.getEntityId()
                        + ") is not in the model");
            }
            for (Property<?> property : info.getAllProperties()) {
                Integer id = entity.propertyIds.get(property.dbName);
                if (id == null || id != property.id) {
                    throw new IllegalStateException("Property " + info.getDbName() + "." + property.dbName
                            + " (id " + property.id + ") is not in the model");
                }
            }
        }
        return new BoxStore(this);
    }

    private static final class ModelEntity {
        final int id;
        final Map<String, Integer> propertyIds = new HashMap<>();

        ModelEntity(int id) {
            this.id = id;
        }
    }
}
