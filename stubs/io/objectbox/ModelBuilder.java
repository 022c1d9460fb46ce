// Stand-in for io.objectbox.ModelBuilder (ObjectBox, see stubs/io/objectbox/BoxStore.java): collects
// the model (entities, their properties with ids and flags) and writes it as bytes for
// BoxStoreBuilder, which checks the registered entity classes against it. The byte form is this
// stand-in's own: UTF-8 text, one line per model, entity and property.
package io.objectbox;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Entities are built one at a time: entity() opens a builder, properties are added to it in call
 * order, and entityDone() files it into the model, while entity() and build() both throw as long
 * as one is still open. build() writes a header line with the last entity, index and relation ids,
 * then each entity's line followed by its property lines, with "-" where a property has no target
 * entity or virtual target.
 */
public class ModelBuilder {
    private final List<EntityBuilder> entities = new ArrayList<>();
    private EntityBuilder open;
    private int lastEntityId;
    private long lastEntityUid;
    private int lastIndexId;
    private long lastIndexUid;
    private int lastRelationId;
    private long lastRelationUid;

    public ModelBuilder() {
    }

    public EntityBuilder entity(String name) {
        if (open != null) {
            throw new IllegalStateException("Entity " + open.name + " was not finished with entityDone()");
        }
        open = new EntityBuilder(this, name);
        return open;
    }

    public ModelBuilder lastEntityId(int id, long uid) {
        lastEntityId = id;
        lastEntityUid = uid;
        return this;
    }

    public ModelBuilder lastIndexId(int id, long uid) {
        lastIndexId = id;
        lastIndexUid = uid;
        return this;
    }

    public ModelBuilder lastRelationId(int id, long uid) {
        lastRelationId = id;
        lastRelationUid = uid;
        return this;
    }

    public byte[] build() {
        if (open != null) {
            throw new IllegalStateException("Entity " + open.name + " was not finished with entityDone()");
        }
        StringBuilder out = new StringBuilder();
        out.append("M\t").append(lastEntityId).append('\t').append(lastEntityUid)
                .append('\t').append(lastIndexId).append('\t').append(lastIndexUid)
                .append('\t').append(lastRelationId).append('\t').append(lastRelationUid).append('\n');
        for (EntityBuilder entity : entities) {
            out.append("E\t").append(entity.name).append('\t').append(entity.id).append('\t').append(entity.uid)
                    .append('\t').append(entity.lastPropertyId).append('\t').append(entity.lastPropertyUid)
                    .append('\t').append(entity.flags).append('\n');
            for (PropertyBuilder p : entity.properties) {
                out.append("P\t").append(p.name).append('\t').append(p.type).append('\t').append(p.id)
                        .append('\t').append(p.uid).append('\t').append(p.flags).append('\t').append(p.indexId)
                        .append('\t').append(p.indexUid).append('\t').append(p.targetEntity == null ? "-" : p.targetEntity)
                        .append('\t').append(p.virtualTarget == null ? "-" : p.virtualTarget).append('\n');
            }
        }
        return out.toString().getBytes(StandardCharsets.UTF_8);
    }

    public static class EntityBuilder {
        private final ModelBuilder model;
        final String name;
        final List<PropertyBuilder> properties = new ArrayList<>();
        int id;
        long uid;
        int lastPropertyId;
        long lastPropertyUid;
        int flags;

        EntityBuilder(ModelBuilder model, String name) {
            this.model = model;
            this.name = name;
        }

        public EntityBuilder id(int id, long uid) {
            this.id = id;
            this.uid = uid;
            return this;
        }

        public EntityBuilder lastPropertyId(int id, long uid) {
            this.lastPropertyId = id;
            this.lastPropertyUid = uid;
            return this;
        }

        public EntityBuilder flags(int flags) {
            this.flags = flags;
            return this;
        }

        public PropertyBuilder property(String name, int type) {
            return property(name, null, null, type);
        }

        public PropertyBuilder property(String name, String targetEntityName, String virtualTarget, int type) {
            PropertyBuilder property = new PropertyBuilder(name, targetEntityName, virtualTarget, type);
            properties.add(property);
            return property;
        }

        public ModelBuilder entityDone() {
            if (model.open != this) {
                throw new IllegalStateException("Entity " + name + " is not the one being built");
            }
            model.entities.add(this);
            model.open = null;
            return model;
        }
    }

    public static class PropertyBuilder {
        final String name;
        final String targetEntity;
        final String virtualTarget;
        final int type;
        int id;
        long uid;
        int flags;
        int indexId;
        long indexUid;

        PropertyBuilder(String name, String targetEntity, String virtualTarget, int type) {
            this.name = name;
            this.targetEntity = targetEntity;
            this.virtualTarget = virtualTarget;
            this.type = type;
        }

        public PropertyBuilder id(int id, long uid) {
            this.id = id;
            this.uid = uid;
            return this;
        }

        public PropertyBuilder indexId(int id, long uid) {
            this.indexId = id;
            this.indexUid = uid;
            return this;
        }

        public PropertyBuilder flags(int flags) {
            this.flags = flags;
            return this;
        }
    }
}
