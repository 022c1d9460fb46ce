/*
 * Describes the LocaleCurrencyModel entity to ObjectBox: names, entity id 10, seven properties
 * with ordinals, property ids and types, the id property, the id getter and the cursor factory.
 * LocaleCurrencyModelCursor takes its property ids from the Property constants here. Static fields
 * initialize top to bottom, so __INSTANCE precedes the Property fields that receive it and
 * __ALL_PROPERTIES follows them.
 */
package com.jaltavo.gc.affinity.mgc.android.db.objectbox.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "LocaleCurrencyModel".
 */
public final class LocaleCurrencyModel_ implements EntityInfo<LocaleCurrencyModel> {

    public static final Class<LocaleCurrencyModel> __ENTITY_CLASS = LocaleCurrencyModel.class;
    public static final String __DB_NAME = "LocaleCurrencyModel";
    public static final String __ENTITY_NAME = "LocaleCurrencyModel";
    /**
     * getEntityId returns the same value as a literal.
     */
    public static final int __ENTITY_ID = 10;

    public static final CursorFactory<LocaleCurrencyModel> __CURSOR_FACTORY = new LocaleCurrencyModelCursor.LocaleCurrencyModelCursorFactory();
    static final LocaleCurrencyModelIdGetter __ID_GETTER = new LocaleCurrencyModelIdGetter();

    public static final LocaleCurrencyModel_ __INSTANCE = new LocaleCurrencyModel_();

    /**
     * Ordinal 0 with id 1, flagged as the id property.
     */
    public static final Property<LocaleCurrencyModel> id =
            new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final Property<LocaleCurrencyModel> createdAt =
            new Property<>(__INSTANCE, 1, 2, long.class, "createdAt");

    public static final Property<LocaleCurrencyModel> updatedAt =
            new Property<>(__INSTANCE, 2, 3, long.class, "updatedAt");

    public static final Property<LocaleCurrencyModel> key =
            new Property<>(__INSTANCE, 3, 4, String.class, "key");

    /**
     * languageIso has ordinal 4 but id 7, while countryIso and currency keep ids 5 and 6, so array
     * position does not give the id.
     */
    public static final Property<LocaleCurrencyModel> languageIso =
            new Property<>(__INSTANCE, 4, 7, String.class, "languageIso");

    public static final Property<LocaleCurrencyModel> countryIso =
            new Property<>(__INSTANCE, 5, 5, String.class, "countryIso");

    public static final Property<LocaleCurrencyModel> currency =
            new Property<>(__INSTANCE, 6, 6, String.class, "currency");

    /**
     * Order matches ordinals 0 to 6, and every entry is already built when the array is created.
     */
    @SuppressWarnings("unchecked")
    public static final Property<LocaleCurrencyModel>[] __ALL_PROPERTIES = new Property[]{
            id,
            createdAt,
            updatedAt,
            key,
            languageIso,
            countryIso,
            currency
    };

    public static final Property<LocaleCurrencyModel> __ID_PROPERTY = id;

    @Override
    public String getEntityName() {
        return "LocaleCurrencyModel";
    }

    @Override
    public int getEntityId() {
        return 10;
    }

    @Override
    public Class<LocaleCurrencyModel> getEntityClass() {
        return LocaleCurrencyModel.class;
    }

    @Override
    public String getDbName() {
        return "LocaleCurrencyModel";
    }

    @Override
    public Property<LocaleCurrencyModel>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<LocaleCurrencyModel> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<LocaleCurrencyModel> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<LocaleCurrencyModel> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Returns the entity's own id; LocaleCurrencyModelCursor.getId delegates here through
     * __ID_GETTER.
     */
    static final class LocaleCurrencyModelIdGetter implements IdGetter<LocaleCurrencyModel> {
        @Override
        public long getId(LocaleCurrencyModel object) {
            return object.getId();
        }
    }
}
