/*
 * Writes a LocaleCurrencyModel into the ObjectBox store in two native calls. The first opens the
 * put with the four string fields; the second adds the two timestamps, passes the entity id and
 * returns the stored id, which is then set on the entity. Property ids come from
 * LocaleCurrencyModel_, which also creates this cursor through the nested factory.
 */
package com.jaltavo.gc.affinity.mgc.android.db.objectbox.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for entity "LocaleCurrencyModel".
 */
public final class LocaleCurrencyModelCursor extends Cursor<LocaleCurrencyModel> {
    public LocaleCurrencyModelCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, LocaleCurrencyModel_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(LocaleCurrencyModel entity) {
        return idGetter.getId(entity);
    }

    private final static LocaleCurrencyModel_.LocaleCurrencyModelIdGetter idGetter = LocaleCurrencyModel_.__ID_GETTER;

    private final static int __ID_createdAt = LocaleCurrencyModel_.createdAt.id;
    private final static int __ID_updatedAt = LocaleCurrencyModel_.updatedAt.id;
    private final static int __ID_key = LocaleCurrencyModel_.key.id;
    private final static int __ID_languageIso = LocaleCurrencyModel_.languageIso.id;
    private final static int __ID_countryIso = LocaleCurrencyModel_.countryIso.id;
    private final static int __ID_currency = LocaleCurrencyModel_.currency.id;

    @Override
    public final long put(LocaleCurrencyModel entity) {
        String key = entity.getKey();
        // Local names here follow property ids: languageIso has id 7, so it sits in __id7 though
        // it is the second string passed. A null string gets id 0 and is not written.
        int __id4 = key != null ? __ID_key : 0;
        String languageIso = entity.getLanguageIso();
        int __id7 = languageIso != null ? __ID_languageIso : 0;
        String countryIso = entity.getCountryIso();
        int __id5 = countryIso != null ? __ID_countryIso : 0;
        String currency = entity.getCurrency();
        int __id6 = currency != null ? __ID_currency : 0;

        // flag 1 starts a put, flag 2 completes it
        collect400000(this.cursor, 0, 1,
                __id4, key,
                __id7, languageIso,
                __id5, countryIso,
                __id6, currency
        );

        // Only two of the four long slots are used; createdAt and updatedAt are primitives and
        // always written.
        long insertId = collect004000(this.cursor, entity.getId(), 2,
                __ID_createdAt, entity.getCreatedAt(),
                __ID_updatedAt, entity.getUpdatedAt(),
                0, 0,
                0, 0
        );

        // Lets the next put of this object update the stored record instead of creating another.
        entity.setId(insertId);
        return insertId;
    }

    /**
     * Returned by LocaleCurrencyModel_.getCursorFactory for each cursor the store opens.
     */
    static final class LocaleCurrencyModelCursorFactory implements CursorFactory<LocaleCurrencyModel> {
        @Override
        public Cursor<LocaleCurrencyModel> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new LocaleCurrencyModelCursor(tx, cursor, boxStore);
        }
    }
}
