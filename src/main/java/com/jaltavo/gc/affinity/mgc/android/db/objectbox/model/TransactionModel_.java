/*
 * Describes the TransactionModel entity to ObjectBox: its names, entity ID, 23 property
 * descriptors with their ordinals and property IDs, the ID property, the cursor factory and ID
 * getter, and the to-one relation to AccountModel. TransactionModelCursor uses the property IDs
 * here as its column numbers, so each descriptor's ID must stay in step with the column it writes.
 * Four descriptors name a converter. cardNumber is a String on both sides, while amount, balance
 * and discountAmount are BigDecimal on the entity and String in the store.
 */
package com.jaltavo.gc.affinity.mgc.android.db.objectbox.model;

import com.jaltavo.gc.affinity.mgc.android.db.objectbox.converter.BigDecimalConverter;
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.converter.StringCryptoConverter;
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.account.AccountModel;
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.account.AccountModel_;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

import java.math.BigDecimal;

public final class TransactionModel_ implements EntityInfo<TransactionModel> {
  public static final String __DB_NAME = "TransactionModel";
  public static final int __ENTITY_ID = 7;
  public static final String __ENTITY_NAME = "TransactionModel";
  public static final Class<TransactionModel> __ENTITY_CLASS = TransactionModel.class;
  /**
   * Points at TransactionModelCursor's nested factory, which getCursorFactory returns.
   */
  public static final io.objectbox.internal.CursorFactory<TransactionModel> __CURSOR_FACTORY  = new TransactionModelCursor.TransactionModelCursorFactory();
  static final TransactionModelIdGetter __ID_GETTER = new TransactionModelIdGetter();
  /**
   * This must come before the property fields and the relation, because each of them passes
   * __INSTANCE as its owner. Static fields initialize in text order, so if this were placed lower
   * they would receive null.
   */
  public static final TransactionModel_ __INSTANCE = new TransactionModel_();
  public static final Property<TransactionModel> id = new Property<TransactionModel>(__INSTANCE, 0, 1, long.class, "id", true, "id");
  /**
   * Ordinals run from 0 to 22 in declaration order, matching __ALL_PROPERTIES, but the property
   * IDs do not follow them. The IDs climb with the ordinals up to status. After that, paymentType
   * through discountAmount use 18, 19, 20, 16, 17 and 21, and localOnly and accountId use 23 and
   * 22.
   */
  public static final Property<TransactionModel> createdAt = new Property<TransactionModel>(__INSTANCE, 1, 2, long.class, "createdAt");
  public static final Property<TransactionModel> updatedAt = new Property<TransactionModel>(__INSTANCE, 2, 3, long.class, "updatedAt");
  public static final Property<TransactionModel> time = new Property<TransactionModel>(__INSTANCE, 3, 4, long.class, "time");
  public static final Property<TransactionModel> referenceNumber = new Property<TransactionModel>(__INSTANCE, 4, 5, String.class, "referenceNumber");
  public static final Property<TransactionModel> store = new Property<TransactionModel>(__INSTANCE, 5, 6, String.class, "store");
  /**
   * The trailing arguments name the converter and the entity-side type. The cursor applies the
   * matching converter before storing the value.
   */
  public static final Property<TransactionModel> cardNumber = new Property<TransactionModel>(__INSTANCE, 6, 7, String.class, "cardNumber", false, "cardNumber", StringCryptoConverter.class, String.class);
  public static final Property<TransactionModel> type = new Property<TransactionModel>(__INSTANCE, 7, 8, String.class, "type");
  public static final Property<TransactionModel> approach = new Property<TransactionModel>(__INSTANCE, 8, 9, String.class, "approach");
  public static final Property<TransactionModel> beneficiary = new Property<TransactionModel>(__INSTANCE, 9, 10, String.class, "beneficiary");
  public static final Property<TransactionModel> senderName = new Property<TransactionModel>(__INSTANCE, 10, 11, String.class, "senderName");
  public static final Property<TransactionModel> message = new Property<TransactionModel>(__INSTANCE, 11, 12, String.class, "message");
  public static final Property<TransactionModel> mediaType = new Property<TransactionModel>(__INSTANCE, 12, 13, String.class, "mediaType");
  public static final Property<TransactionModel> mediaUrl = new Property<TransactionModel>(__INSTANCE, 13, 14, String.class, "mediaUrl");
  public static final Property<TransactionModel> status = new Property<TransactionModel>(__INSTANCE, 14, 15, String.class, "status");
  public static final Property<TransactionModel> paymentType = new Property<TransactionModel>(__INSTANCE, 15, 18, String.class, "paymentType");
  public static final Property<TransactionModel> paymentId = new Property<TransactionModel>(__INSTANCE, 16, 19, String.class, "paymentId");
  public static final Property<TransactionModel> paymentInfo = new Property<TransactionModel>(__INSTANCE, 17, 20, String.class, "paymentInfo");
  /**
   * Stored as a String but exposed on the entity as BigDecimal. The cursor turns the value into a
   * string with BigDecimalConverter, and a null amount is not written.
   */
  public static final Property<TransactionModel> amount = new Property<TransactionModel>(__INSTANCE, 18, 16, String.class, "amount", false, "amount", BigDecimalConverter.class, BigDecimal.class);
  public static final Property<TransactionModel> balance = new Property<TransactionModel>(__INSTANCE, 19, 17, String.class, "balance", false, "balance", BigDecimalConverter.class, BigDecimal.class);
  public static final Property<TransactionModel> discountAmount = new Property<TransactionModel>(__INSTANCE, 20, 21, String.class, "discountAmount", false, "discountAmount", BigDecimalConverter.class, BigDecimal.class);
  /**
   * A boolean on the entity, which the cursor writes as 1 or 0.
   */
  public static final Property<TransactionModel> localOnly = new Property<TransactionModel>(__INSTANCE, 21, 23, boolean.class, "localOnly");
  /**
   * Backs the account relation declared at the end of this class. The cursor fills this column
   * from account.getTargetId(), not from a getter on the entity.
   */
  public static final Property<TransactionModel> accountId = new Property<TransactionModel>(__INSTANCE, 22, 22, long.class, "accountId", true);
  /**
   * Holds the descriptors in ordinal order, so index i holds the property with ordinal i.
   */
  @SuppressWarnings("unchecked")
  public static final Property<TransactionModel>[] __ALL_PROPERTIES = new Property[]{
      id,
      createdAt,
      updatedAt,
      time,
      referenceNumber,
      store,
      cardNumber,
      type,
      approach,
      beneficiary,
      senderName,
      message,
      mediaType,
      mediaUrl,
      status,
      paymentType,
      paymentId,
      paymentInfo,
      amount,
      balance,
      discountAmount,
      localOnly,
      accountId
  };
  public static final Property<TransactionModel> __ID_PROPERTY = id;

  @Override
  public Class<TransactionModel> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public String getEntityName() {
    return __ENTITY_NAME;
  }

  @Override
  public String getDbName() {
    return __DB_NAME;
  }

  @Override
  public Property<TransactionModel>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public Property<TransactionModel> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public io.objectbox.internal.CursorFactory<TransactionModel> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Override
  public io.objectbox.internal.IdGetter<TransactionModel> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public int getEntityId() {
    return __ENTITY_ID;
  }

  /**
   * Returns entity.getId(). TransactionModelCursor shares this instance as its static idGetter.
   */
  static final class TransactionModelIdGetter implements io.objectbox.internal.IdGetter<TransactionModel> {
    @Override
    public long getId(TransactionModel object) {
      return object.getId();
    }
  }

  /**
   * Ties TransactionModel to AccountModel through the accountId column. Its getter returns the
   * same account field that the cursor's put saves first when needed. It is declared last so that
   * accountId and __INSTANCE are already set.
   */
  public static final RelationInfo<TransactionModel, AccountModel> account = new RelationInfo<>(TransactionModel_.__INSTANCE, AccountModel_.__INSTANCE, TransactionModel_.accountId, new ToOneGetter<TransactionModel>() {
        @Override
        public ToOne<AccountModel> getToOne(TransactionModel entity) {
          return entity.account;
        }
      });
}
