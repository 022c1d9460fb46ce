/*
 * Writes a SponsorModel to ObjectBox in two native collect calls. The first, flagged 1, opens the
 * put with four string properties. The second, flagged 2, adds two values in long slots, closes
 * the put and returns the id that is stored on the entity. Property ids and the id getter come
 * from SponsorModel_.
 */
package com.jaltavo.gc.affinity.mgc.android.db.objectbox.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * SponsorModel cursor
 */
public final class SponsorModelCursor extends Cursor<SponsorModel> {
    static final class Factory implements CursorFactory<SponsorModel> {
        @Override
        public Cursor<SponsorModel> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new SponsorModelCursor(tx, cursor, boxStore);
        }
    }
    private static final SponsorModel_.SponsorModelIdGetter ID_GETTER = SponsorModel_.__ID_GETTER;

    private static final int __ID_isProfileVisible = SponsorModel_.isProfileVisible.id;
    private static final int __ID_isLinkedToEmail = SponsorModel_.isLinkedToEmail.id;
    private static final int __ID_buId = SponsorModel_.buId.id;
    private static final int __ID_buName = SponsorModel_.buName.id;
    private static final int __ID_logoImgUrl = SponsorModel_.logoImgUrl.id;
    private static final int __ID_themeUrl = SponsorModel_.themeUrl.id;

    public SponsorModelCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, SponsorModel_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(SponsorModel entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(SponsorModel entity) {
        String buId = entity.getBuId();
        // A null string maps to property id 0, so its slot is skipped and nothing is written for
        // it.
        int __id1 = buId != null ? __ID_buId : 0;
        String buName = entity.getBuName();
        int __id2 = buName != null ? __ID_buName : 0;
        String logoImgUrl = entity.getLogoImgUrl();
        int __id3 = logoImgUrl != null ? __ID_logoImgUrl : 0;
        String themeUrl = entity.getThemeUrl();
        int __id4 = themeUrl != null ? __ID_themeUrl : 0;
        collect400000(this.cursor, 0, 1, __id1, buId, __id2, buName, __id3, logoImgUrl, __id4, themeUrl);

        // collect004000 takes up to four long slots; two are used and two left at 0. Only this
        // completing call passes the entity id, and 0 there makes the store assign one.
        long __assignedId = collect004000(this.cursor, entity.getId(), 2, __ID_isProfileVisible, entity.isProfileVisibleValue(),
                __ID_isLinkedToEmail, entity.getIsLinkedToEmail(), 0, 0, 0, 0);
        // Storing the id back lets a later put update rather than insert.
        entity.setId(__assignedId);

        return __assignedId;
    }
}
