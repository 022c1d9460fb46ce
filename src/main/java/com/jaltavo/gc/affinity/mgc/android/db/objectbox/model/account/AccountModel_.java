/*
 * Static metadata that ObjectBox uses to map AccountModel to its stored entity. It names the
 * entity, describes the id and phone properties, and supplies the cursor factory and id getter.
 * The static initializer builds all of it once, and the getters only return those shared values.
 * AccountModelCursor reads the phone property id and the id getter from here.
 */
package com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.account;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class AccountModel_ implements EntityInfo<AccountModel> {
    public static final String __DB_NAME = "AccountModel";
    /**
     * getEntityId returns the literal 13 rather than this field, so any change must be made in
     * both places.
     */
    public static final int __ENTITY_ID = 13;
    public static final String __ENTITY_NAME = "AccountModel";
    public static final Class<AccountModel> __ENTITY_CLASS;
    public static final CursorFactory<AccountModel> __CURSOR_FACTORY;
    static final EntityIdGetter __ID_GETTER;
    public static final AccountModel_ __INSTANCE;
    public static final Property<AccountModel> id;
    public static final Property<AccountModel> phone;
    public static final Property<AccountModel>[] __ALL_PROPERTIES;
    public static final Property<AccountModel> __ID_PROPERTY;

    @Override
    public Property<AccountModel>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<AccountModel> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<AccountModel> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return "AccountModel";
    }

    @Override
    public Class<AccountModel> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return 13;
    }

    @Override
    public String getEntityName() {
        return "AccountModel";
    }

    @Override
    public IdGetter<AccountModel> getIdGetter() {
        return __ID_GETTER;
    }

    static {
        __INSTANCE = new AccountModel_();
        Class type = Long.TYPE;
        // The arguments are ordinal 0, property id 1, the type, the name, the flag marking this as
        // the id property, and the database name.
        id = new Property(__INSTANCE, 0, 1, type, "id", true, "id");
        type = String.class;
        phone = new Property(__INSTANCE, 1, 2, type, "phone");
        Property idProperty = id;
        Property phoneProperty = phone;
        // Array position must equal each property's ordinal, here 0 for id and 1 for phone.
        Property<AccountModel>[] allProperties = new Property[]{idProperty, phoneProperty};
        __ALL_PROPERTIES = allProperties;
        __ID_PROPERTY = id;
        __ENTITY_CLASS = AccountModel.class;
        __CURSOR_FACTORY = new AccountModelCursor.Factory();
        __ID_GETTER = new EntityIdGetter();
    }

    static final class EntityIdGetter implements IdGetter<AccountModel> {
        @Override
        public long getId(AccountModel entity) {
            return entity.getId();
        }
    }
}
