/*
 * Describes the ProductModel entity to ObjectBox: database name, model entity id, class, cursor
 * factory, id getter and one Property per field. Each Property is built with an ordinal, its index
 * in __ALL_PROPERTIES, and a separate model property id. ObjectBox reads these through the
 * EntityInfo getters, and ProductModelCursor reads the property ids and __ID_GETTER when it writes
 * entities. Fields converted in the cursor are declared here as String properties together with
 * their converter class and Java type, so the stored form and the declared form agree.
 */
package com.jaltavo.gc.affinity.mgc.android.db.objectbox.model;

import com.jaltavo.gc.affinity.mgc.android.db.objectbox.converter.BigDecimalConverter;
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.converter.StringListConverter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.math.BigDecimal;
import java.util.List;

/**
 * Entity info and properties of ProductModel
 */
public final class ProductModel_ implements EntityInfo<ProductModel> {
    public static final String __DB_NAME = "ProductModel";
    /**
     * Entity id in the ObjectBox model; ServerTimeModel_ uses 5 for its own entity.
     */
    public static final int __ENTITY_ID = 4;
    public static final String __ENTITY_NAME = "ProductModel";
    public static final Class<ProductModel> __ENTITY_CLASS = ProductModel.class;
    /**
     * Hands ObjectBox the factory through which every ProductModelCursor is created.
     */
    public static final CursorFactory<ProductModel> __CURSOR_FACTORY = new ProductModelCursor.Factory();
    static final ProductModel_.ProductModelIdGetter __ID_GETTER = new ProductModelIdGetter();
    /**
     * Declared before the static block because static initializers run in textual order and every
     * Property below is built against __INSTANCE; placed after the block, it would still be null
     * there.
     */
    public static final ProductModel_ __INSTANCE = new ProductModel_();
    /**
     * Each Property is assigned once in the static block below.
     */
    public static final Property<ProductModel> id;
    public static final Property<ProductModel> createdAt;
    public static final Property<ProductModel> updatedAt;
    public static final Property<ProductModel> isFixedValue;
    public static final Property<ProductModel> redeemType;
    public static final Property<ProductModel> isRedeemable;
    public static final Property<ProductModel> isReloadable;
    public static final Property<ProductModel> isRefundable;
    public static final Property<ProductModel> isRoundingBonus;
    public static final Property<ProductModel> itemCode;
    public static final Property<ProductModel> name;
    public static final Property<ProductModel> transferMode;
    public static final Property<ProductModel> category;
    public static final Property<ProductModel> currency;
    public static final Property<ProductModel> imageUrl;
    public static final Property<ProductModel> termsAndConditions;
    public static final Property<ProductModel> productInstructions;
    public static final Property<ProductModel> reloadMinAmt;
    public static final Property<ProductModel> reloadMaxAmt;
    public static final Property<ProductModel> reloadAmtInterval;
    public static final Property<ProductModel> reloadAmtList;
    public static final Property<ProductModel> faceValue;
    public static final Property<ProductModel> childItemCodes;
    public static final Property<ProductModel> paymentMean;
    public static final Property<ProductModel> barcodeType;
    public static final Property<ProductModel> redemptionInstructions;
    public static final Property<ProductModel> hashTag;
    public static final Property<ProductModel> pspId;
    public static final Property<ProductModel> isNeededPwd;
    public static final Property<ProductModel> bonusRate;
    public static final Property<ProductModel> showBonus;
    public static final Property<ProductModel>[] __ALL_PROPERTIES;
    public static final Property<ProductModel> __ID_PROPERTY;

    static {
        // Arguments are entity info, ordinal, model property id, stored type and name; the extra
        // true marks this as the id property, with database name "id".
        id = new Property(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");
        createdAt = new Property(__INSTANCE, 1, 2, Long.TYPE, "createdAt");
        updatedAt = new Property(__INSTANCE, 2, 3, Long.TYPE, "updatedAt");
        isFixedValue = new Property(__INSTANCE, 3, 4, Integer.TYPE, "isFixedValue");
        redeemType = new Property(__INSTANCE, 4, 5, Integer.TYPE, "redeemType");
        isRedeemable = new Property(__INSTANCE, 5, 6, Boolean.TYPE, "isRedeemable");
        isReloadable = new Property(__INSTANCE, 6, 7, Boolean.TYPE, "isReloadable");
        isRefundable = new Property(__INSTANCE, 7, 8, Boolean.TYPE, "isRefundable");
        // Ordinal and id can differ: isRoundingBonus is ordinal 8, its position in
        // __ALL_PROPERTIES, but keeps id 25, which is what the cursor writes by.
        isRoundingBonus = new Property<>(__INSTANCE, 8, 25, Boolean.TYPE, "isRoundingBonus");
        itemCode = new Property(__INSTANCE, 9, 9, String.class, "itemCode");
        name = new Property(__INSTANCE, 10, 10, String.class, "name");
        transferMode = new Property(__INSTANCE, 11, 11, String.class, "transferMode");
        category = new Property(__INSTANCE, 12, 12, String.class, "category");
        currency = new Property(__INSTANCE, 13, 13, String.class, "currency");
        imageUrl = new Property(__INSTANCE, 14, 14, String.class, "imageUrl");
        // Ordinal and id diverge again here: termsAndConditions is ordinal 15 with id 19.
        termsAndConditions = new Property(__INSTANCE, 15, 19, String.class, "termsAndConditions");
        productInstructions = new Property(__INSTANCE, 16, 20, String.class, "productInstructions");
        // Stored as String.class, while BigDecimalConverter and BigDecimal.class give the
        // converter and the Java field type; false means not the id property.
        reloadMinAmt = new Property(__INSTANCE, 17, 15, String.class, "reloadMinAmt", false, "reloadMinAmt", BigDecimalConverter.class, BigDecimal.class);
        reloadMaxAmt = new Property(__INSTANCE, 18, 16, String.class, "reloadMaxAmt", false, "reloadMaxAmt", BigDecimalConverter.class, BigDecimal.class);
        reloadAmtInterval = new Property(__INSTANCE, 19, 17, String.class, "reloadAmtInterval", false, "reloadAmtInterval", BigDecimalConverter.class, BigDecimal.class);
        // List fields use StringListConverter the same way and are stored as a string.
        reloadAmtList = new Property(__INSTANCE, 20, 18, String.class, "reloadAmtList", false, "reloadAmtList", StringListConverter.class, List.class);
        faceValue = new Property(__INSTANCE, 21, 27, String.class, "faceValue", false, "faceValue", BigDecimalConverter.class, BigDecimal.class);
        childItemCodes = new Property(__INSTANCE, 22, 28, String.class, "childItemCodes", false, "childItemCodes", StringListConverter.class, List.class);
        paymentMean = new Property(__INSTANCE, 23, 24, String.class, "paymentMean", false, "paymentMean", StringListConverter.class, List.class);
        // Boxed Integer lets barcodeType and isNeededPwd be null, in which case the cursor skips
        // them.
        barcodeType = new Property(__INSTANCE, 24, 26, Integer.class, "barcodeType");
        redemptionInstructions = new Property(__INSTANCE, 25, 29, String.class, "redemptionInstructions");
        hashTag = new Property(__INSTANCE, 26, 30, String.class, "hashTag");
        pspId = new Property(__INSTANCE, 27, 31, String.class, "pspId");
        isNeededPwd = new Property(__INSTANCE, 28, 32, Integer.class, "isNeededPwd");
        bonusRate = new Property(__INSTANCE, 29, 33, String.class, "bonusRate", false, "bonusRate", BigDecimalConverter.class, BigDecimal.class);
        showBonus = new Property(__INSTANCE, 30, 34, Boolean.TYPE, "showBonus");

        // Order must follow the ordinals, so index 0 is id and index 30 is showBonus; a new
        // property takes the next ordinal and is appended here.
        __ALL_PROPERTIES = new Property[]{id, createdAt, updatedAt, isFixedValue, redeemType, isRedeemable, isReloadable, isRefundable, isRoundingBonus,
                itemCode, name, transferMode, category, currency, imageUrl, termsAndConditions, productInstructions, reloadMinAmt, reloadMaxAmt, reloadAmtInterval, reloadAmtList, faceValue, childItemCodes, paymentMean, barcodeType, redemptionInstructions, hashTag, pspId, isNeededPwd, bonusRate, showBonus};
        // The key property, returned by getIdProperty.
        __ID_PROPERTY = id;
    }

    @Override
    public Property<ProductModel>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public CursorFactory<ProductModel> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<ProductModel> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<ProductModel> getEntityClass() {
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
    public Property<ProductModel> getIdProperty() {
        return __ID_PROPERTY;
    }

    /**
     * Reads the id straight from the entity; ProductModelCursor.getId delegates here through
     * __ID_GETTER.
     */
    static final class ProductModelIdGetter implements IdGetter<ProductModel> {
        ProductModelIdGetter() {
        }

        @Override
        public long getId(ProductModel object) {
            return object.getId();
        }
    }
}
