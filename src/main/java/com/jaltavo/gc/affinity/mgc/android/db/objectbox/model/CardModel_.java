/*
 * Describes the CardModel entity to ObjectBox: its names, entity id, fourteen properties with
 * ordinals, property ids, types and converters, the id property, the id getter and the cursor
 * factory. CardModelCursor reads its property ids from the Property constants here, and the store
 * reaches that cursor through getCursorFactory. Static fields are initialized top to bottom, so
 * their order matters.
 */
package com.jaltavo.gc.affinity.mgc.android.db.objectbox.model;

import com.jaltavo.gc.affinity.mgc.android.db.objectbox.converter.BigDecimalConverter;
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.converter.StringCryptoConverter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.math.BigDecimal;

/**
 * Properties for entity "CardModel".
 */
public final class CardModel_ implements EntityInfo<CardModel> {

    public static final Class<CardModel> __ENTITY_CLASS = CardModel.class;
    public static final String __DB_NAME = "CardModel";
    public static final String __ENTITY_NAME = "CardModel";
    /**
     * getEntityId returns the same value as a literal instead of reading this constant.
     */
    public static final int __ENTITY_ID = 1;

    public static final CursorFactory<CardModel> __CURSOR_FACTORY = new CardModelCursor.CardModelCursorFactory();
    static final CardModelIdGetter __ID_GETTER = new CardModelIdGetter();

    /**
     * Declared before every Property because each Property constructor receives __INSTANCE; placed
     * below them, they would be built with null.
     */
    public static final CardModel_ __INSTANCE = new CardModel_();

    /**
     * Arguments are the entity info, ordinal, property id, Java type and name; the id property
     * adds a true flag and its database name.
     */
    public static final Property<CardModel> id =
            new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final Property<CardModel> createdAt =
            new Property<>(__INSTANCE, 1, 2, long.class, "createdAt");

    public static final Property<CardModel> updatedAt =
            new Property<>(__INSTANCE, 2, 3, long.class, "updatedAt");

    /**
     * From here on ordinal and property id differ, 3 and 5 for expiryDate, and the cursor writes
     * by id.
     */
    public static final Property<CardModel> expiryDate =
            new Property<>(__INSTANCE, 3, 5, long.class, "expiryDate");

    public static final Property<CardModel> lastTransactionTime =
            new Property<>(__INSTANCE, 4, 6, long.class, "lastTransactionTime");

    /**
     * The last two arguments name the converter and the entity-side type, while the stored type is
     * String.
     */
    public static final Property<CardModel> cardNumber =
            new Property<>(__INSTANCE, 5, 7, String.class, "cardNumber", false, "cardNumber", StringCryptoConverter.class, String.class);

    public static final Property<CardModel> token =
            new Property<>(__INSTANCE, 6, 8, String.class, "token", false, "token", StringCryptoConverter.class, String.class);

    public static final Property<CardModel> state =
            new Property<>(__INSTANCE, 7, 9, String.class, "state");

    public static final Property<CardModel> transferState =
            new Property<>(__INSTANCE, 8, 10, String.class, "transferState");

    /**
     * itemCode takes id 4 although its ordinal is 9, so ids cannot be inferred from position.
     */
    public static final Property<CardModel> itemCode =
            new Property<>(__INSTANCE, 9, 4, String.class, "itemCode");

    public static final Property<CardModel> buId =
            new Property<>(__INSTANCE, 10, 11, String.class, "buId");

    public static final Property<CardModel> parentCard =
            new Property<>(__INSTANCE, 11, 12, String.class, "parentCard", false, "parentCard", StringCryptoConverter.class, String.class);

    /**
     * Stored as String and exposed on the entity as BigDecimal through BigDecimalConverter.
     */
    public static final Property<CardModel> balance =
            new Property<>(__INSTANCE, 12, 13, String.class, "balance", false, "balance", BigDecimalConverter.class, BigDecimal.class);

    public static final Property<CardModel> bonus =
            new Property<>(__INSTANCE, 13, 14, String.class, "bonus", false, "bonus", BigDecimalConverter.class, BigDecimal.class);

    /**
     * Listed in ordinal order and declared after the Property fields, so no entry is still null
     * when the array is built.
     */
    @SuppressWarnings("unchecked")
    public static final Property<CardModel>[] __ALL_PROPERTIES = new Property[]{
            id,
            createdAt,
            updatedAt,
            expiryDate,
            lastTransactionTime,
            cardNumber,
            token,
            state,
            transferState,
            itemCode,
            buId,
            parentCard,
            balance,
            bonus
    };

    public static final Property<CardModel> __ID_PROPERTY = id;

    @Override
    public String getEntityName() {
        return "CardModel";
    }

    @Override
    public int getEntityId() {
        return 1;
    }

    @Override
    public Class<CardModel> getEntityClass() {
        return CardModel.class;
    }

    @Override
    public String getDbName() {
        return "CardModel";
    }

    @Override
    public Property<CardModel>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<CardModel> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<CardModel> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<CardModel> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Reads the id straight from the entity; CardModelCursor.getId delegates here through
     * __ID_GETTER.
     */
    static final class CardModelIdGetter implements IdGetter<CardModel> {
        @Override
        public long getId(CardModel object) {
            return object.getId();
        }
    }
}
