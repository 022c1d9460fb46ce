/*
 * Writes a CategoryModel into the ObjectBox store in two native calls. The first stores name,
 * description, status and the product list after CategoryProductsConverter turns it into a
 * database value; the second stores the long and int fields, passes the entity id and returns the
 * stored id. That id is set on the entity before put returns, and CategoryModel_ supplies the
 * property ids and this cursor's factory.
 */
package com.jaltavo.gc.affinity.mgc.android.db.objectbox.model;

import com.jaltavo.gc.affinity.mgc.android.db.objectbox.converter.CategoryProductsConverter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.List;

/**
 * Cursor for entity "CategoryModel".
 */
public final class CategoryModelCursor extends Cursor<CategoryModel> {
    private final CategoryProductsConverter productsConverter = new CategoryProductsConverter();

    public CategoryModelCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, CategoryModel_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(CategoryModel entity) {
        return idGetter.getId(entity);
    }

    /**
     * Shared by all cursors of this type; it returns entity.getId().
     */
    private final static CategoryModel_.CategoryModelIdGetter idGetter = CategoryModel_.__ID_GETTER;

    private final static int __ID_createdAt = CategoryModel_.createdAt.id;
    private final static int __ID_updatedAt = CategoryModel_.updatedAt.id;
    private final static int __ID_categoryId = CategoryModel_.categoryId.id;
    private final static int __ID_isValid = CategoryModel_.isValid.id;
    private final static int __ID_name = CategoryModel_.name.id;
    private final static int __ID_description = CategoryModel_.description.id;
    private final static int __ID_status = CategoryModel_.status.id;
    private final static int __ID_productList = CategoryModel_.productList.id;

    @Override
    public final long put(CategoryModel entity) {
        String name = entity.getName();
        int __id5 = name != null ? __ID_name : 0;
        String description = entity.getDescription();
        int __id6 = description != null ? __ID_description : 0;
        String status = entity.getStatus();
        int __id7 = status != null ? __ID_status : 0;
        List<String> products = entity.getProductList();
        // A null list gets id 0, so the converter is skipped and the property is not written.
        int __id8 = products != null ? __ID_productList : 0;

        // flag 1 starts a put, flag 2 completes it
        collect400000(this.cursor, 0, 1,
                __id5, name,
                __id6, description,
                __id7, status,
                __id8, __id8 != 0 ? productsConverter.convertToDatabaseValue(products) : null
        );

        // categoryId and isValid are int properties sent through long slots; all four primitives
        // are written with no null check.
        long insertId = collect004000(this.cursor, entity.getId(), 2,
                __ID_createdAt, entity.getCreatedAt(),
                __ID_updatedAt, entity.getUpdatedAt(),
                __ID_categoryId, entity.getCategoryId(),
                __ID_isValid, entity.isValid()
        );

        // Keeps the entity's id in step with the store so the next put of it updates rather than
        // inserts.
        entity.setId(insertId);
        return insertId;
    }

    /**
     * Returned by CategoryModel_.getCursorFactory whenever the store opens a cursor for this
     * entity.
     */
    static final class CategoryModelCursorFactory implements CursorFactory<CategoryModel> {
        @Override
        public Cursor<CategoryModel> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new CategoryModelCursor(tx, cursor, boxStore);
        }
    }
}
