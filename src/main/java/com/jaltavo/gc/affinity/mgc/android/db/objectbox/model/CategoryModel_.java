/*
 * Describes the CategoryModel entity to ObjectBox: names, entity id 2, nine properties with
 * ordinals, property ids and types, the id property, the id getter and the cursor factory.
 * CategoryModelCursor reads its property ids from the Property constants here. Static fields
 * initialize in textual order, so __INSTANCE comes before the Property fields that take it and
 * __ALL_PROPERTIES comes after them.
 */
package com.jaltavo.gc.affinity.mgc.android.db.objectbox.model;

import com.jaltavo.gc.affinity.mgc.android.db.objectbox.converter.CategoryProductsConverter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.List;

/**
 * Properties for entity "CategoryModel".
 */
public final class CategoryModel_ implements EntityInfo<CategoryModel> {

    public static final Class<CategoryModel> __ENTITY_CLASS = CategoryModel.class;
    public static final String __DB_NAME = "CategoryModel";
    public static final String __ENTITY_NAME = "CategoryModel";
    /**
     * getEntityId returns the same value as a literal.
     */
    public static final int __ENTITY_ID = 2;

    public static final CursorFactory<CategoryModel> __CURSOR_FACTORY = new CategoryModelCursor.CategoryModelCursorFactory();
    static final CategoryModelIdGetter __ID_GETTER = new CategoryModelIdGetter();

    /**
     * Must stay above the Property fields, since each one is built with this instance.
     */
    public static final CategoryModel_ __INSTANCE = new CategoryModel_();

    public static final Property<CategoryModel> id =
            new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final Property<CategoryModel> createdAt =
            new Property<>(__INSTANCE, 1, 2, long.class, "createdAt");

    public static final Property<CategoryModel> updatedAt =
            new Property<>(__INSTANCE, 2, 3, long.class, "updatedAt");

    /**
     * Declared int, yet CategoryModelCursor writes categoryId and isValid through long slots.
     */
    public static final Property<CategoryModel> categoryId =
            new Property<>(__INSTANCE, 3, 4, int.class, "categoryId");

    public static final Property<CategoryModel> isValid =
            new Property<>(__INSTANCE, 4, 5, int.class, "isValid");

    public static final Property<CategoryModel> name =
            new Property<>(__INSTANCE, 5, 6, String.class, "name");

    public static final Property<CategoryModel> description =
            new Property<>(__INSTANCE, 6, 7, String.class, "description");

    public static final Property<CategoryModel> status =
            new Property<>(__INSTANCE, 7, 8, String.class, "status");

    /**
     * Ordinal 8 carries property id 11, so no property here uses ids 9 or 10; the list is stored
     * as String and converted by CategoryProductsConverter.
     */
    public static final Property<CategoryModel> productList =
            new Property<>(__INSTANCE, 8, 11, String.class, "productList", false, "productList", CategoryProductsConverter.class, List.class);

    /**
     * Entries follow ordinals 0 to 8 and are read only after each Property above exists.
     */
    @SuppressWarnings("unchecked")
    public static final Property<CategoryModel>[] __ALL_PROPERTIES = new Property[]{
            id,
            createdAt,
            updatedAt,
            categoryId,
            isValid,
            name,
            description,
            status,
            productList
    };

    public static final Property<CategoryModel> __ID_PROPERTY = id;

    @Override
    public String getEntityName() {
        return "CategoryModel";
    }

    @Override
    public int getEntityId() {
        return 2;
    }

    @Override
    public Class<CategoryModel> getEntityClass() {
        return CategoryModel.class;
    }

    @Override
    public String getDbName() {
        return "CategoryModel";
    }

    @Override
    public Property<CategoryModel>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<CategoryModel> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<CategoryModel> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<CategoryModel> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Takes the id straight from the entity; CategoryModelCursor.getId reaches it through
     * __ID_GETTER.
     */
    static final class CategoryModelIdGetter implements IdGetter<CategoryModel> {
        @Override
        public long getId(CategoryModel object) {
            return object.getId();
        }
    }
}
