/*
 * ObjectBox cursor that writes MessageModel rows by streaming fields to the native store in three
 * collect calls, which must run in order on the same cursor. The first call carries four strings,
 * the middle call four more, and the completing call the remaining strings, timestamps and
 * selected flag. Property ids are read from MessageModel_ once at class load. The completing call
 * returns the id that put stores back on the entity.
 */
package com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.message;

import com.jaltavo.gc.affinity.mgc.android.db.objectbox.converter.StringCryptoConverter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class MessageModelCursor extends Cursor<MessageModel> {
    /**
     * Per-cursor converter applied to cardNumber before it is written.
     */
    private final StringCryptoConverter cryptoConverter = new StringCryptoConverter();

    private static final MessageModel_.EntityIdGetter idGetter = MessageModel_.__ID_GETTER;
    private static final int seqNumberId;
    private static final int msgTypeId;
    private static final int statusId;
    private static final int titleId;
    private static final int contentId;
    private static final int cardNumberId;
    private static final int senderIdId;
    private static final int receiverIdId;
    private static final int createdAtId;
    private static final int updatedAtId;
    private static final int timeId;
    private static final int isSelectedId;
    private static final int mediaTypeId;
    private static final int mediaUrlId;

    public MessageModelCursor(io.objectbox.Transaction transaction, long cursor, BoxStore boxStore) {
        super(transaction, cursor, MessageModel_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(MessageModel entity) {
        return idGetter.getId(entity);
    }

    @Override
    public final long put(MessageModel entity) {
        String seqNumber = entity.getSeqNumber();
        // A property id of 0 tells the collect call to skip that slot, which is how each null
        // string is left unwritten.
        int seqNumberProp = seqNumber != null ? seqNumberId : 0;

        String msgType = entity.getMsgType();
        int msgTypeProp = msgType != null ? msgTypeId : 0;

        String status = entity.getStatus();
        int statusProp = status != null ? statusId : 0;

        String title = entity.getTitle();
        int titleProp = title != null ? titleId : 0;

        // Flags 1 opens the multi-call put. The key is 0 here because only the completing call
        // supplies the entity id.
        collect400000(this.cursor, 0L, 1, seqNumberProp, seqNumber, msgTypeProp, msgType, statusProp,
                status, titleProp, title);

        String content = entity.getContent();
        int contentProp = content != null ? contentId : 0;

        String cardNumber = entity.getCardNumber();
        int cardNumberProp = cardNumber != null ? cardNumberId : 0;

        String senderId = entity.getSenderId();
        int senderIdProp = senderId != null ? senderIdId : 0;

        String receiverId = entity.getReceiverId();
        int receiverIdProp = receiverId != null ? receiverIdId : 0;
        // Flags 0 continues the same put. cardNumber goes through the converter only when it is
        // non-null, so the converter never receives null from here.
        collect400000(this.cursor, 0L, 0, contentProp, content, cardNumberProp,
                cardNumberProp != 0 ? this.cryptoConverter.convertToDatabaseValue(cardNumber) : null,
                senderIdProp, senderId, receiverIdProp, receiverId);

        String mediaType = entity.getMediaType();
        int mediaTypeProp = mediaType != null ? mediaTypeId : 0;

        String mediaUrl = entity.getMediaUrl();
        int mediaUrlProp = mediaUrl != null ? mediaUrlId : 0;

        // Flags 2 completes the put with the real id. The longs and the boolean, stored as int 1
        // or 0, are always written because they cannot be null. The unused byte-array, int, float
        // and double slots carry id 0.
        long _retId = collect313311(this.cursor, entity.getId(), 2, mediaTypeProp,
                mediaType, mediaUrlProp, mediaUrl, 0, null,
                0, null, createdAtId, entity.getCreatedAt(), updatedAtId, entity.getUpdatedAt(),
                timeId, entity.getTime(), isSelectedId,
                entity.isSelected() ? 1 : 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0D);
        entity.setId(_retId);
        return _retId;
    }

    static {
        seqNumberId = MessageModel_.seqNumber.id;
        msgTypeId = MessageModel_.msgType.id;
        statusId = MessageModel_.status.id;
        titleId = MessageModel_.title.id;
        contentId = MessageModel_.content.id;
        cardNumberId = MessageModel_.cardNumber.id;
        senderIdId = MessageModel_.senderId.id;
        receiverIdId = MessageModel_.receiverId.id;
        createdAtId = MessageModel_.createdAt.id;
        updatedAtId = MessageModel_.updatedAt.id;
        timeId = MessageModel_.time.id;
        isSelectedId = MessageModel_.isSelected.id;
        mediaTypeId = MessageModel_.mediaType.id;
        mediaUrlId = MessageModel_.mediaUrl.id;
    }



    static final class Factory implements io.objectbox.internal.CursorFactory<MessageModel> {
        @Override
        public Cursor<MessageModel> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new MessageModelCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

}
