/*
 * Writes TransactionModel objects into an ObjectBox store. put first saves a linked account that
 * still needs saving. It then sends the entity's values in fixed-size batches of column ID and
 * value pairs, converting the card number and money fields to stored strings along the way. The
 * last batch returns the ID, which is written back to the entity together with the store. Column
 * IDs come from the property descriptors in TransactionModel_, and the nested factory, referenced
 * there as the cursor factory, builds one cursor per transaction handle.
 */
package com.jaltavo.gc.affinity.mgc.android.db.objectbox.model;

import com.jaltavo.gc.affinity.mgc.android.db.objectbox.converter.BigDecimalConverter;
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.converter.StringCryptoConverter;
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.account.AccountModel;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.relation.ToOne;

import java.math.BigDecimal;

public final class TransactionModelCursor extends Cursor<TransactionModel> {
  /**
   * Each converted property has its own converter instance. This one turns cardNumber into its
   * stored string form before it is written.
   */
  private final StringCryptoConverter stringCryptoConverter = new StringCryptoConverter();
  private final BigDecimalConverter amountConverter = new BigDecimalConverter();
  private final BigDecimalConverter balanceConverter = new BigDecimalConverter();
  private final BigDecimalConverter discountAmountConverter = new BigDecimalConverter();
  private static final TransactionModel_.TransactionModelIdGetter idGetter = TransactionModel_.__ID_GETTER;

  /**
   * Columns are addressed by property ID, not by ordinal, and the two can differ. For example,
   * paymentType has ordinal 15 but column 18, and amount has ordinal 18 but column 16.
   */
  private static final int createdAtColumn = TransactionModel_.createdAt.id;

  private static final int updatedAtColumn = TransactionModel_.updatedAt.id;

  private static final int timeColumn = TransactionModel_.time.id;

  private static final int referenceNumberColumn = TransactionModel_.referenceNumber.id;

  private static final int storeColumn = TransactionModel_.store.id;

  private static final int cardNumberColumn = TransactionModel_.cardNumber.id;

  private static final int typeColumn = TransactionModel_.type.id;

  private static final int approachColumn = TransactionModel_.approach.id;

  private static final int beneficiaryColumn = TransactionModel_.beneficiary.id;

  private static final int senderNameColumn = TransactionModel_.senderName.id;

  private static final int messageColumn = TransactionModel_.message.id;

  private static final int mediaTypeColumn = TransactionModel_.mediaType.id;

  private static final int mediaUrlColumn = TransactionModel_.mediaUrl.id;

  private static final int statusColumn = TransactionModel_.status.id;

  private static final int paymentTypeColumn = TransactionModel_.paymentType.id;

  private static final int paymentIdColumn = TransactionModel_.paymentId.id;

  private static final int paymentInfoColumn = TransactionModel_.paymentInfo.id;

  private static final int amountColumn = TransactionModel_.amount.id;

  private static final int balanceColumn = TransactionModel_.balance.id;

  private static final int discountAmountColumn = TransactionModel_.discountAmount.id;

  private static final int localOnlyColumn = TransactionModel_.localOnly.id;

  private static final int accountIdColumn = TransactionModel_.accountId.id;

  /**
   * Passes TransactionModel_.__INSTANCE so the base cursor knows this entity's properties.
   */
  public TransactionModelCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, TransactionModel_.__INSTANCE, boxStore);
  }

  /**
   * Called in [put] after having put all relations.
   */
  private void attachBoxStore(TransactionModel entity) {
    // Hands the store to the entity so that its relation field can use it after this put. This
    // happens only once the ID has been assigned.
    entity.__boxStore = boxStoreForEntities;
  }

  @Override
  public final long getId(TransactionModel entity) {
    // Delegates to the shared getter from TransactionModel_, which returns entity.getId().
    return idGetter.getId(entity);
  }

  /**
   * Puts an object into its box.
   *
   * @return The ID of the object within its box.
   */
  @Override
  public final long put(TransactionModel entity) {
    // A linked account that still needs saving is put first, through a cursor for AccountModel, so
    // that its target ID exists before accountId is written in the final call. The finally block
    // closes that cursor even if the put throws.
    ToOne<AccountModel> toOne = entity.account;
    if (toOne != null && toOne.internalRequiresPutTarget()) {
      Cursor<AccountModel> targetCursor = getRelationTargetCursor(AccountModel.class);
      try {
        toOne.internalPutTarget(targetCursor);
      } finally {
        targetCursor.close();
      }
    }
    String referenceNumber = entity.getReferenceNumber();
    // A column ID of 0 marks an unused slot, so a null value is left out of the batch. The __idN
    // names follow the property IDs; for example, __id18 holds paymentType's column.
    int __id5 = referenceNumber != null ? referenceNumberColumn : 0;
    String store = entity.getStore();
    int __id6 = store != null ? storeColumn : 0;
    String cardNumber = entity.getCardNumber();
    int __id7 = cardNumber != null ? cardNumberColumn : 0;
    // Only a non-null card number goes through the converter; a null value stays null and keeps
    // column 0.
    String cardNumber_9 = __id7 != 0 ? stringCryptoConverter.convertToDatabaseValue(cardNumber) : null;
    String type = entity.getType();
    int __id8 = type != null ? typeColumn : 0;
    // flag 1 marks the first chunk of a put
    collect400000(cursor, 0, 1, __id5, referenceNumber, __id6, store, __id7, cardNumber_9, __id8, type);
    String approach = entity.getApproach();
    int __id9 = approach != null ? approachColumn : 0;
    String beneficiary = entity.getBeneficiary();
    int __id10 = beneficiary != null ? beneficiaryColumn : 0;
    String senderName = entity.getSenderName();
    int __id11 = senderName != null ? senderNameColumn : 0;
    String message = entity.getMessage();
    int __id12 = message != null ? messageColumn : 0;
    // The middle batches pass ID 0 and flag 0. Strings go four per call, in an order unrelated to
    // their ordinals.
    collect400000(cursor, 0, 0, __id9, approach, __id10, beneficiary, __id11, senderName, __id12, message);
    String mediaType = entity.getMediaType();
    int __id13 = mediaType != null ? mediaTypeColumn : 0;
    String mediaUrl = entity.getMediaUrl();
    int __id14 = mediaUrl != null ? mediaUrlColumn : 0;
    String status = entity.getStatus();
    int __id15 = status != null ? statusColumn : 0;
    String paymentType = entity.getPaymentType();
    int __id18 = paymentType != null ? paymentTypeColumn : 0;
    collect400000(cursor, 0, 0, __id13, mediaType, __id14, mediaUrl, __id15, status, __id18, paymentType);
    String paymentId = entity.getPaymentId();
    int __id19 = paymentId != null ? paymentIdColumn : 0;
    String paymentInfo = entity.getPaymentInfo();
    int __id20 = paymentInfo != null ? paymentInfoColumn : 0;
    BigDecimal amount = entity.getAmount();
    int __id16 = amount != null ? amountColumn : 0;
    // BigDecimal values are stored as strings through their own converter and are batched here
    // with paymentId and paymentInfo.
    String amount_16 = __id16 != 0 ? amountConverter.convertToDatabaseValue(amount) : null;
    BigDecimal balance = entity.getBalance();
    int __id17 = balance != null ? balanceColumn : 0;
    String balance_17 = __id17 != 0 ? balanceConverter.convertToDatabaseValue(balance) : null;
    collect400000(cursor, 0, 0, __id19, paymentId, __id20, paymentInfo, __id16, amount_16, __id17, balance_17);
    BigDecimal discountAmount = entity.getDiscountAmount();
    int __id21 = discountAmount != null ? discountAmountColumn : 0;
    String discountAmount_21 = __id21 != 0 ? discountAmountConverter.convertToDatabaseValue(discountAmount) : null;
    // This call carries the last string, discountAmount, in its first slot. The three long
    // timestamps go in long slots, and localOnly goes in an int slot as 1 or 0. Every other slot
    // gets column 0. The entity's own ID is passed only in the final call.
    collect313311(cursor, 0, 0, __id21, discountAmount_21, 0, null, 0, null, 0, null, createdAtColumn, entity.getCreatedAt(), updatedAtColumn, entity.getUpdatedAt(), timeColumn, entity.getTime(), localOnlyColumn, entity.getLocalOnly() ? 1 : 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
    // flag 2 completes the put and yields the assigned ID
    long __assignedId = collect313311(cursor, entity.getId(), 2, 0, null, 0, null, 0, null, 0, null, accountIdColumn, entity.account.getTargetId(), 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
    // Writing the assigned ID back means a later put of the same object updates this record
    // instead of adding a new one.
    entity.setId(__assignedId);
    attachBoxStore(entity);
    return __assignedId;
  }

  /**
   * Referenced as TransactionModel_.__CURSOR_FACTORY. Each call wraps the given transaction and
   * native cursor handle in a new cursor.
   */
  static final class TransactionModelCursorFactory implements io.objectbox.internal.CursorFactory<TransactionModel> {
    @Override
    public Cursor<TransactionModel> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
      return new TransactionModelCursor(tx, cursor, boxStore);
    }
  }
}
