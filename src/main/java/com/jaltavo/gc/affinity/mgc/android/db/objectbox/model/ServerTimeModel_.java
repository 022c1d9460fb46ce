/*
 * Holds ObjectBox metadata for ServerTimeModel: database name, model entity id 5, class, cursor
 * factory, id getter and five properties. Each Property pairs an ordinal, its index in
 * __ALL_PROPERTIES, with a model property id; here each id is its ordinal plus one, e.g.
 * serverTimeId has ordinal 3 and id 4. ServerTimeModelCursor reads those ids and __ID_GETTER when
 * writing.
 */
package com.jaltavo.gc.affinity.mgc.android.db.objectbox.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Entity info and properties of ServerTimeModel
 */
public final class ServerTimeModel_ implements EntityInfo<ServerTimeModel> {
    public static final String __DB_NAME = "ServerTimeModel";
    public static final int __ENTITY_ID = 5;
    public static final String __ENTITY_NAME = "ServerTimeModel";
    public static final Class<ServerTimeModel> __ENTITY_CLASS = ServerTimeModel.class;
    public static final CursorFactory<ServerTimeModel> __CURSOR_FACTORY = new ServerTimeModelCursor.Factory();
    static final ServerTimeModel_.ServerTimeModelIdGetter __ID_GETTER = new ServerTimeModelIdGetter();
    /**
     * Must stay above the static block, which builds every Property against __INSTANCE; static
     * initializers run in textual order.
     */
    public static final ServerTimeModel_ __INSTANCE = new ServerTimeModel_();
    public static final Property<ServerTimeModel> id;
    public static final Property<ServerTimeModel> createdAt;
    public static final Property<ServerTimeModel> updatedAt;
    public static final Property<ServerTimeModel> serverTimeId;
    public static final Property<ServerTimeModel> updatedServerTime;
    public static final Property<ServerTimeModel>[] __ALL_PROPERTIES;
    public static final Property<ServerTimeModel> __ID_PROPERTY;

    static {
        // true marks this as the id property, with database name "id".
        id = new Property(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");
        createdAt = new Property(__INSTANCE, 1, 2, Long.TYPE, "createdAt");
        updatedAt = new Property(__INSTANCE, 2, 3, Long.TYPE, "updatedAt");
        // serverTimeId is the only object-typed property, so it is the only one the cursor skips
        // when null.
        serverTimeId = new Property(__INSTANCE, 3, 4, String.class, "serverTimeId");
        updatedServerTime = new Property(__INSTANCE, 4, 5, Long.TYPE, "updatedServerTime");

        // Array order follows the ordinals 0 to 4.
        __ALL_PROPERTIES = new Property[]{id, createdAt, updatedAt, serverTimeId, updatedServerTime};
        __ID_PROPERTY = id;
    }

    @Override
    public Property<ServerTimeModel>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public CursorFactory<ServerTimeModel> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<ServerTimeModel> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<ServerTimeModel> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Property<ServerTimeModel> getIdProperty() {
        return __ID_PROPERTY;
    }

    /**
     * Supplies ServerTimeModelCursor.getId with the entity's own id.
     */
    static final class ServerTimeModelIdGetter implements IdGetter<ServerTimeModel> {
        ServerTimeModelIdGetter() {
        }

        @Override
        public long getId(ServerTimeModel object) {
            return object.getId();
        }
    }
}
