/*
 * Writes a CardModel into the ObjectBox store as a chain of native collect calls on one cursor
 * handle. put reads each field, passes card number, token and parent card through
 * StringCryptoConverter and balance and bonus through BigDecimalConverter, and pairs each value
 * with a property id taken from CardModel_. The first call opens the put, the middle ones add
 * properties, and only the last one passes the entity id and returns the stored id, which is then
 * set on the entity.
 */
package com.jaltavo.gc.affinity.mgc.android.db.objectbox.model;

import com.jaltavo.gc.affinity.mgc.android.db.objectbox.converter.BigDecimalConverter;
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.converter.StringCryptoConverter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.math.BigDecimal;

/**
 * Cursor for entity "CardModel".
 */
public final class CardModelCursor extends Cursor<CardModel> {
    /**
     * Each cursor has its own converters, and put calls them only with non-null values.
     */
    private final StringCryptoConverter cardNumberConverter = new StringCryptoConverter();
    private final StringCryptoConverter tokenConverter = new StringCryptoConverter();
    private final StringCryptoConverter parentCardConverter = new StringCryptoConverter();
    private final BigDecimalConverter balanceConverter = new BigDecimalConverter();
    private final BigDecimalConverter bonusConverter = new BigDecimalConverter();

    /**
     * CardModel_.__INSTANCE ties this cursor to the CardModel property metadata; the transaction
     * and native handle come from the factory below.
     */
    public CardModelCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, CardModel_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(CardModel entity) {
        return idGetter.getId(entity);
    }

    private final static CardModel_.CardModelIdGetter idGetter = CardModel_.__ID_GETTER;

    /**
     * The native calls take property ids, not ordinals; expiryDate, for example, has ordinal 3 but
     * id 5, so these constants must read .id.
     */
    private final static int __ID_createdAt = CardModel_.createdAt.id;
    private final static int __ID_updatedAt = CardModel_.updatedAt.id;
    private final static int __ID_expiryDate = CardModel_.expiryDate.id;
    private final static int __ID_lastTransactionTime = CardModel_.lastTransactionTime.id;
    private final static int __ID_cardNumber = CardModel_.cardNumber.id;
    private final static int __ID_token = CardModel_.token.id;
    private final static int __ID_state = CardModel_.state.id;
    private final static int __ID_transferState = CardModel_.transferState.id;
    private final static int __ID_itemCode = CardModel_.itemCode.id;
    private final static int __ID_buId = CardModel_.buId.id;
    private final static int __ID_parentCard = CardModel_.parentCard.id;
    private final static int __ID_balance = CardModel_.balance.id;
    private final static int __ID_bonus = CardModel_.bonus.id;

    @Override
    public final long put(CardModel entity) {
        String cardNumber = entity.getCardNumber();
        // A null string gets id 0 and a null value, which leaves the slot unused so the property
        // is not written; each nullable field below follows the same pattern.
        int __id5 = cardNumber != null ? __ID_cardNumber : 0;
        String token = entity.getToken();
        int __id6 = token != null ? __ID_token : 0;
        String state = entity.getState();
        int __id7 = state != null ? __ID_state : 0;
        String transferState = entity.getTransferState();
        int __id8 = transferState != null ? __ID_transferState : 0;

        // flag 1 starts a put, flag 2 completes it
        collect400000(this.cursor, 0, 1,
                __id5, __id5 != 0 ? cardNumberConverter.convertToDatabaseValue(cardNumber) : null,
                __id6, __id6 != 0 ? tokenConverter.convertToDatabaseValue(token) : null,
                __id7, state,
                __id8, transferState
        );

        // One collect400000 call holds four string slots, so the remaining strings and the
        // converted balance go into a second call with flag 0, which neither starts nor finishes
        // the put.
        String itemCode = entity.getItemCode();
        int __id9 = itemCode != null ? __ID_itemCode : 0;
        String buId = entity.getBuId();
        int __id10 = buId != null ? __ID_buId : 0;
        String parentCard = entity.getParentCard();
        int __id11 = parentCard != null ? __ID_parentCard : 0;
        BigDecimal balance = entity.getBalance();
        int __id12 = balance != null ? __ID_balance : 0;

        collect400000(
                this.cursor, 0, 0,
                __id9, itemCode,
                __id10, buId,
                __id11, __id11 != 0 ? parentCardConverter.convertToDatabaseValue(parentCard) : null,
                __id12, __id12 != 0 ? balanceConverter.convertToDatabaseValue(balance) : null
        );

        BigDecimal bonus = entity.getBonus();
        int __id13 = bonus != null ? __ID_bonus : 0;

        // Only bonus and the three long timestamps are filled; the other string, byte array,
        // integer, float and double slots carry id 0. The timestamps are primitives, so they are
        // written with no null check.
        collect313311(this.cursor, 0, 0,
                __id13, __id13 != 0 ? bonusConverter.convertToDatabaseValue(bonus) : null,
                0, null, 0, null, 0, null,
                __ID_createdAt, entity.getCreatedAt(),
                __ID_updatedAt, entity.getUpdatedAt(),
                __ID_expiryDate, entity.getExpiryDate(),
                0, 0, 0, 0,
                0, 0,
                0, 0.0F,
                0, 0.0
        );

        // With flag 2 this call finishes the put and returns the id the store used; an entity id
        // of 0 asks the store to assign a new one.
        long insertId = collect004000(this.cursor, entity.getId(), 2,
                __ID_lastTransactionTime, entity.getLastTransactionTime(),
                0, 0, 0,
                0, 0, 0
        );
        // Storing the returned id on the entity makes a later put of the same object an update.
        entity.setId(insertId);
        return insertId;
    }

    /**
     * Exposed as CardModel_.__CURSOR_FACTORY; the store calls createCursor to bind a cursor to a
     * transaction and native handle.
     */
    static final class CardModelCursorFactory implements CursorFactory<CardModel> {
        @Override
        public Cursor<CardModel> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new CardModelCursor(tx, cursor, boxStore);
        }
    }
}
