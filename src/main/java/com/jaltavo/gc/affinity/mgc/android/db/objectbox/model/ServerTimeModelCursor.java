/*
 * Writes a ServerTimeModel to ObjectBox in a single native collect call flagged 3, which opens and
 * completes the put at once, then stores the assigned id back on the entity. Its factory, id
 * getter and property ids come from ServerTimeModel_.
 */
package com.jaltavo.gc.affinity.mgc.android.db.objectbox.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * ServerTImeModel cursor
 */
public final class ServerTimeModelCursor extends Cursor<ServerTimeModel> {
    /**
     * ObjectBox reaches this factory through ServerTimeModel_.__CURSOR_FACTORY.
     */
    static final class Factory implements CursorFactory<ServerTimeModel> {
        @Override
        public Cursor<ServerTimeModel> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ServerTimeModelCursor(tx, cursor, boxStore);
        }
    }
    private static final ServerTimeModel_.ServerTimeModelIdGetter ID_GETTER = ServerTimeModel_.__ID_GETTER;

    private static final int __ID_createdAt = ServerTimeModel_.createdAt.id;
    private static final int __ID_updatedAt = ServerTimeModel_.updatedAt.id;
    private static final int __ID_serverTimeId = ServerTimeModel_.serverTimeId.id;
    private static final int __ID_updatedServerTime = ServerTimeModel_.updatedServerTime.id;

    public ServerTimeModelCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ServerTimeModel_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(ServerTimeModel entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(ServerTimeModel entity) {
        String serverTimeId = entity.getServerTimeId();
        int __id1 = serverTimeId != null ? __ID_serverTimeId : 0;

        // A null serverTimeId is sent under id 0 so nothing is written for it; the three long
        // properties are always written, and an entity id of 0 makes the store assign a new one.
        long __assignedId = collect313311(this.cursor, entity.getId(), 3, __id1, serverTimeId, 0, null, 0,
                null, 0, null, __ID_createdAt, entity.getCreatedAt(), __ID_updatedAt, entity.getUpdatedAt(), __ID_updatedServerTime,
                entity.getUpdatedServerTime(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);

        // Writing the id back makes the next put of this object update it rather than insert.
        entity.setId(__assignedId);
        return __assignedId;
    }
}
