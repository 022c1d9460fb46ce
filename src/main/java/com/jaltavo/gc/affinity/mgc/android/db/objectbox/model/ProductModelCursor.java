/*
 * Writes a ProductModel into an ObjectBox store by feeding its properties through six successive
 * native collect calls on one cursor handle. The first call is flagged 1 to open the put, and the
 * last is flagged 2 to finish it and return the id. Property ids, the id getter and the factory
 * that creates this cursor for each transaction all come from ProductModel_. BigDecimal and
 * List<String> fields pass through per-cursor converters into string slots. Null fields get
 * property id 0 and are skipped, and the id the store assigns is written back onto the entity.
 */
package com.jaltavo.gc.affinity.mgc.android.db.objectbox.model;

import com.jaltavo.gc.affinity.mgc.android.db.objectbox.converter.BigDecimalConverter;
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.converter.StringListConverter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.math.BigDecimal;
import java.util.List;

/**
 * ProductModel cursor
 */
public final class ProductModelCursor extends Cursor<ProductModel> {
    /**
     * One converter instance per converted property, created with the cursor; put only calls a
     * converter when its field is non-null, so converters never receive null.
     */
    private final BigDecimalConverter reloadMinAmtConverter = new BigDecimalConverter();
    private final BigDecimalConverter reloadMaxAmtConverter = new BigDecimalConverter();
    private final BigDecimalConverter reloadAmtIntervalConverter = new BigDecimalConverter();
    private final StringListConverter reloadAmtListConverter = new StringListConverter();
    private final BigDecimalConverter bonusRateConverter = new BigDecimalConverter();
    private final BigDecimalConverter faceValueConverter = new BigDecimalConverter();
    private final StringListConverter childItemCodesConverter = new StringListConverter();
    private final StringListConverter paymentMeanConverter = new StringListConverter();

    /**
     * ObjectBox obtains this factory through ProductModel_.__CURSOR_FACTORY and calls createCursor
     * to wrap a transaction's native cursor handle.
     */
    static final class Factory implements CursorFactory<ProductModel> {
        @Override
        public Cursor<ProductModel> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ProductModelCursor(tx, cursor, boxStore);
        }
    }

    /**
     * Shared with ProductModel_, so getId reads the same entity getter the store uses.
     */
    private static final ProductModel_.ProductModelIdGetter ID_GETTER = ProductModel_.__ID_GETTER;

    /**
     * Cached model property ids, not ordinals: for example isRoundingBonus is ordinal 8 in
     * ProductModel_ but has id 25, and the collect calls expect the id.
     */
    private static final int __ID_createdAt = ProductModel_.createdAt.id;
    private static final int __ID_updatedAt = ProductModel_.updatedAt.id;
    private static final int __ID_isFixedValue = ProductModel_.isFixedValue.id;
    private static final int __ID_redeemType = ProductModel_.redeemType.id;
    private static final int __ID_isRedeemable = ProductModel_.isRedeemable.id;
    private static final int __ID_isReloadable = ProductModel_.isReloadable.id;
    private static final int __ID_isRefundable = ProductModel_.isRefundable.id;
    private static final int __ID_isRoundingBonus = ProductModel_.isRoundingBonus.id;
    private static final int __ID_itemCode = ProductModel_.itemCode.id;
    private static final int __ID_name = ProductModel_.name.id;
    private static final int __ID_transferMode = ProductModel_.transferMode.id;
    private static final int __ID_category = ProductModel_.category.id;
    private static final int __ID_currency = ProductModel_.currency.id;
    private static final int __ID_imageUrl = ProductModel_.imageUrl.id;
    private static final int __ID_termsAndConditions = ProductModel_.termsAndConditions.id;
    private static final int __ID_productInstructions = ProductModel_.productInstructions.id;
    private static final int __ID_reloadMinAmt = ProductModel_.reloadMinAmt.id;
    private static final int __ID_reloadMaxAmt = ProductModel_.reloadMaxAmt.id;
    private static final int __ID_reloadAmtInterval = ProductModel_.reloadAmtInterval.id;
    private static final int __ID_reloadAmtList = ProductModel_.reloadAmtList.id;
    private static final int __ID_faceValue = ProductModel_.faceValue.id;
    private static final int __ID_childItemCodes = ProductModel_.childItemCodes.id;
    private static final int __ID_paymentMean = ProductModel_.paymentMean.id;
    private static final int __ID_barcodeType = ProductModel_.barcodeType.id;
    private static final int __ID_redemptionInstructions = ProductModel_.redemptionInstructions.id;
    private static final int __ID_hashTag = ProductModel_.hashTag.id;
    private static final int __ID_pspId = ProductModel_.pspId.id;
    private static final int __ID_isNeededPwd = ProductModel_.isNeededPwd.id;
    private static final int __ID_bonusRate = ProductModel_.bonusRate.id;
    private static final int __ID_showBonus = ProductModel_.showBonus.id;

    public ProductModelCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ProductModel_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(ProductModel entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Returns the id from the final collect call; an entity that comes in with id 0 leaves with
     * the id the store assigned.
     */
    @Override
    public final long put(ProductModel entity) {
        String itemCode = entity.getItemCode();
        // A null value turns its property id into 0, which the collect call treats as an empty
        // slot, so nothing is written for it; e.g. itemCode null gives __id1 = 0 and the paired
        // null value is ignored.
        int __id1 = itemCode != null ? __ID_itemCode : 0;
        String name = entity.getName();
        int __id2 = name != null ? __ID_name : 0;
        String transferMode = entity.getTransferMode();
        int __id3 = transferMode != null ? __ID_transferMode : 0;
        String category = entity.getCategory();
        int __id4 = category != null ? __ID_category : 0;
        // Flag 1 marks the first call of a multi-call put, and the key is 0 because only the
        // completing call carries the entity id; collect400000 takes up to four string properties.
        collect400000(this.cursor, 0, 1, __id1, itemCode, __id2, name, __id3, transferMode, __id4,
                category);

        String currency = entity.getCurrency();
        int __id5 = currency != null ? __ID_currency : 0;
        String imageUrl = entity.getImageUrl();
        int __id6 = imageUrl != null ? __ID_imageUrl : 0;
        String termsAndConditions = entity.getTermsAndConditions();
        int __id7 = termsAndConditions != null ? __ID_termsAndConditions : 0;
        String productInstructions = entity.getProductInstructions();
        int __id8 = productInstructions != null ? __ID_productInstructions : 0;
        // Flag 0 is an intermediate call that adds four more strings to the put already opened on
        // this cursor.
        collect400000(this.cursor, 0, 0, __id5, currency, __id6, imageUrl, __id7, termsAndConditions,__id8, productInstructions);

        BigDecimal reloadMinAmt = entity.getReloadMinAmt();
        int __id10 = reloadMinAmt != null ? __ID_reloadMinAmt : 0;
        BigDecimal reloadMaxAmt = entity.getReloadMaxAmt();
        int __id11 = reloadMaxAmt != null ? __ID_reloadMaxAmt : 0;
        BigDecimal reloadAmtInterval = entity.getReloadAmtInterval();
        int __id12 = reloadAmtInterval != null ? __ID_reloadAmtInterval : 0;
        List<String> reloadAmtList = entity.getReloadAmtList();
        int __id13 = reloadAmtList != null ? __ID_reloadAmtList : 0;
        // Each conversion runs only when its id is non-zero, i.e. the value is non-null; the
        // converted BigDecimal and List values land in string slots, matching the String.class
        // type declared in ProductModel_.
        collect400000(this.cursor, 0, 0, __id10, __id10 != 0 ? reloadMinAmtConverter.convertToDatabaseValue(reloadMinAmt) : null, __id11, __id11 != 0 ? reloadMaxAmtConverter.convertToDatabaseValue(reloadMaxAmt) : null,
                __id12, __id12 != 0 ? reloadAmtIntervalConverter.convertToDatabaseValue(reloadAmtInterval) : null, __id13, __id13 != 0 ? reloadAmtListConverter.convertToDatabaseValue(reloadAmtList) : null);

        BigDecimal faceValue = entity.getFaceValue();
        int __id14 = faceValue != null ? __ID_faceValue : 0;
        List<String> childItemCodes = entity.getChildItemCodes();
        int __id15 = childItemCodes != null ? __ID_childItemCodes : 0;
        List<String> paymentMean = entity.getPaymentMean();
        int __id16 = paymentMean != null ? __ID_paymentMean : 0;
        String redemptionInstructions = entity.getRedemptionInstructions();
        int __id17 = redemptionInstructions != null ? __ID_redemptionInstructions : 0;
        // redemptionInstructions is a plain String, so it goes in unconverted next to the three
        // converted fields.
        collect400000(this.cursor, 0, 0, __id14, __id14 != 0 ? faceValueConverter.convertToDatabaseValue(faceValue) : null, __id15, __id15 != 0 ? childItemCodesConverter.convertToDatabaseValue(childItemCodes) : null,
                     __id16, __id16 != 0 ? paymentMeanConverter.convertToDatabaseValue(paymentMean) : null, __id17, redemptionInstructions);

        String hashTag = entity.getHashTag();
        int __id18 = hashTag != null ? __ID_hashTag : 0;
        String pspId = entity.getPspId();
        int __id19 = pspId != null ? __ID_pspId : 0;
        BigDecimal bonusRate = entity.getBonusRate();
        int __id20 = bonusRate != null ? __ID_bonusRate : 0;
        Integer barcodeType = entity.getBarcodeType();
        int __id21 = barcodeType != null ? __ID_barcodeType : 0;
        Integer isNeededPwd = entity.isNeededPwd();
        int __id22 = isNeededPwd != null ? __ID_isNeededPwd : 0;
        // collect313311 fills three string, one byte-array, three long, three int, one float and
        // one double slot; here the byte-array, float and double slots stay empty, and barcodeType
        // and isNeededPwd are unboxed only when non-null, otherwise 0 is sent under id 0.
        collect313311(this.cursor, 0, 0, __id18, hashTag, __id19, pspId, __id20, __id20 != 0 ? bonusRateConverter.convertToDatabaseValue(bonusRate) : null, 0, null, __ID_createdAt,
                entity.getCreatedAt(), __ID_updatedAt, entity.getUpdatedAt(), __ID_isFixedValue, entity.isFixedValue(), __ID_redeemType, entity.getRedeemType(), __id21, __id21 != 0 ? barcodeType.intValue() : 0, __id22, __id22 != 0 ? isNeededPwd.intValue() : 0, 0, 0, 0, 0);

        // Flag 2 completes the put, so this call must come last; it is the only one passing the
        // entity id as key and returning the stored id, and a key of 0 makes the store assign a
        // new one. The five booleans go into numeric slots as 1 or 0.
        long __assignedId = collect313311(this.cursor, entity.getId(), 2, 0, null, 0, null, 0, null, 0, null, __ID_isRedeemable,
                entity.isRedeemable() ? 1 : 0, __ID_isReloadable, entity.isReloadable() ? 1 : 0, __ID_isRefundable, entity.isRefundable() ? 1 : 0, __ID_isRoundingBonus,
                entity.isRoundingBonus() ? 1 : 0, __ID_showBonus, entity.getShowBonus() ? 1 : 0, 0, 0, 0, 0, 0, 0);

        // Writing the id back lets a later put of the same object update its entry instead of
        // inserting a new one.
        entity.setId(__assignedId);

        return __assignedId;
    }
}
