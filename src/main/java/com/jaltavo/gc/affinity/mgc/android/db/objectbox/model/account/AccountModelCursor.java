/*
 * ObjectBox cursor that writes AccountModel rows. put passes the phone string to the native
 * collect call in a single pass and copies the stored id back onto the entity. The nested Factory
 * lets AccountModel_ create these cursors for a transaction.
 */
package com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.account;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class AccountModelCursor extends Cursor<AccountModel> {
    private static final AccountModel_.EntityIdGetter idGetter = AccountModel_.__ID_GETTER;
    private static final int phoneId;

    public AccountModelCursor(io.objectbox.Transaction transaction, long cursor, BoxStore boxStore) {
        super(transaction, cursor, AccountModel_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(AccountModel entity) {
        return idGetter.getId(entity);
    }

    @Override
    public final long put(AccountModel entity) {
        String phone = entity.getPhone();
        // A property id of 0 makes the native call skip that slot, so a null phone is not written.
        int phoneProp = phone != null ? phoneId : 0;
        // Flags value 3 marks this one call as both first and completing. When the entity id is 0,
        // the store assigns a new one.
        long newId = collect313311(this.cursor, entity.getId(), 3, phoneProp, phone, 0, null, 0, null, 0, null, 0, 0L, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0D);
        entity.setId(newId);
        return newId;
    }

    static {
        phoneId = AccountModel_.phone.id;
    }

    static final class Factory implements io.objectbox.internal.CursorFactory<AccountModel> {
        @Override
        public Cursor<AccountModel> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new AccountModelCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
