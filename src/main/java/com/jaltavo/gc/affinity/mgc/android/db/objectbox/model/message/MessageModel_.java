/*
 * Static metadata that ObjectBox uses to map MessageModel to its stored entity: fifteen Property
 * descriptors, the cursor factory and the id getter, all created once in the static initializer.
 * MessageModelCursor reads each descriptor's property id from here when it loads, and the
 * EntityInfo getters just return the shared values. cardNumber is the only property declared with
 * StringCryptoConverter, which matches the conversion the cursor applies on write.
 */
package com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.message;

import com.jaltavo.gc.affinity.mgc.android.db.objectbox.converter.StringCryptoConverter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class MessageModel_ implements EntityInfo<MessageModel> {
    public static final String __DB_NAME = "MessageModel";
    /**
     * getEntityId returns the literal 3 instead of this field, so both must change together.
     */
    public static final int __ENTITY_ID = 3;
    public static final String __ENTITY_NAME = "MessageModel";
    public static final Class<MessageModel> __ENTITY_CLASS;
    public static final CursorFactory<MessageModel> __CURSOR_FACTORY;
    static final EntityIdGetter __ID_GETTER;
    public static final MessageModel_ __INSTANCE;
    public static final Property<MessageModel> id;
    public static final Property<MessageModel> createdAt;
    public static final Property<MessageModel> updatedAt;
    public static final Property<MessageModel> time;
    public static final Property<MessageModel> isSelected;
    public static final Property<MessageModel> seqNumber;
    public static final Property<MessageModel> msgType;
    public static final Property<MessageModel> status;
    public static final Property<MessageModel> title;
    public static final Property<MessageModel> content;
    public static final Property<MessageModel> cardNumber;
    public static final Property<MessageModel> senderId;
    public static final Property<MessageModel> receiverId;
    public static final Property<MessageModel> mediaType;
    public static final Property<MessageModel> mediaUrl;
    public static final Property<MessageModel>[] __ALL_PROPERTIES;
    public static final Property<MessageModel> __ID_PROPERTY;

    /**
     * This returns the shared array itself, so callers must not modify it.
     */
    @Override
    public Property<MessageModel>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<MessageModel> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<MessageModel> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return "MessageModel";
    }

    @Override
    public Class<MessageModel> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return 3;
    }

    @Override
    public String getEntityName() {
        return "MessageModel";
    }

    @Override
    public IdGetter<MessageModel> getIdGetter() {
        return __ID_GETTER;
    }

    static {
        __INSTANCE = new MessageModel_();
        Class type = Long.TYPE;
        // The arguments are the ordinal, the property id, the Java type, the name, the id-property
        // flag and the database name. The other properties use the shorter form without the flag,
        // except cardNumber.
        id = new Property(__INSTANCE, 0, 1, type, "id", true, "id");
        type = Long.TYPE;
        // The type, propertyId and name locals are reused for each property below, so each must be
        // reassigned before its Property is built.
        byte propertyId = 2;
        String name = "createdAt";
        createdAt = new Property(__INSTANCE, 1, propertyId, type, name);
        type = Long.TYPE;
        propertyId = 3;
        name = "updatedAt";
        updatedAt = new Property(__INSTANCE, 2, propertyId, type, name);
        type = Long.TYPE;
        propertyId = 4;
        name = "time";
        time = new Property(__INSTANCE, 3, propertyId, type, name);
        type = Boolean.TYPE;
        // Property ids need not follow ordinals. isSelected sits at ordinal 4 but carries id 15,
        // while seqNumber at ordinal 5 carries id 5.
        propertyId = 15;
        name = "isSelected";
        isSelected = new Property(__INSTANCE, 4, propertyId, type, name);
        type = String.class;
        propertyId = 5;
        name = "seqNumber";
        seqNumber = new Property(__INSTANCE, 5, propertyId, type, name);
        type = String.class;
        propertyId = 6;
        name = "msgType";
        msgType = new Property(__INSTANCE, 6, propertyId, type, name);
        type = String.class;
        propertyId = 7;
        name = "status";
        status = new Property(__INSTANCE, 7, propertyId, type, name);
        type = String.class;
        propertyId = 8;
        name = "title";
        title = new Property(__INSTANCE, 8, propertyId, type, name);
        type = String.class;
        propertyId = 9;
        name = "content";
        content = new Property(__INSTANCE, 9, propertyId, type, name);
        type = String.class;
        propertyId = 10;
        name = "cardNumber";
        // The extra arguments mark cardNumber as a non-id property with its database name, name
        // StringCryptoConverter as the converter, and give String as the entity-side type.
        cardNumber = new Property(__INSTANCE, 10, propertyId, type, name, false, name, StringCryptoConverter.class, String.class);
        type = String.class;
        propertyId = 11;
        name = "senderId";
        senderId = new Property(__INSTANCE, 11, propertyId, type, name);
        type = String.class;
        propertyId = 12;
        name = "receiverId";
        receiverId = new Property(__INSTANCE, 12, propertyId, type, name);
        type = String.class;
        propertyId = 13;
        name = "mediaType";
        mediaType = new Property(__INSTANCE, 13, propertyId, type, name);
        type = String.class;
        propertyId = 14;
        name = "mediaUrl";
        mediaUrl = new Property(__INSTANCE, 14, propertyId, type, name);
        Property idProp = id;
        Property createdAtProp = createdAt;
        Property updatedAtProp = updatedAt;
        Property timeProp = time;
        Property isSelectedProp = isSelected;
        Property seqNumberProp = seqNumber;
        Property msgTypeProp = msgType;
        Property statusProp = status;
        Property titleProp = title;
        Property contentProp = content;
        Property cardNumberProp = cardNumber;
        Property senderIdProp = senderId;
        Property receiverIdProp = receiverId;
        Property mediaTypeProp = mediaType;
        Property mediaUrlProp = mediaUrl;
        // Array position must equal each property's ordinal, 0 through 14, in the same order as
        // the constructors above.
        Property[] allProperties = new Property[]{idProp, createdAtProp, updatedAtProp, timeProp, isSelectedProp, seqNumberProp, msgTypeProp, statusProp, titleProp, contentProp, cardNumberProp, senderIdProp, receiverIdProp, mediaTypeProp, mediaUrlProp};
        __ALL_PROPERTIES = allProperties;
        __ID_PROPERTY = id;
        __ENTITY_CLASS = MessageModel.class;
        // getCursorFactory hands this factory to ObjectBox, which calls createCursor with a
        // transaction and a native cursor handle.
        __CURSOR_FACTORY = new MessageModelCursor.Factory();
        __ID_GETTER = new EntityIdGetter();
    }

/**
 * Reads the id straight from the entity. MessageModelCursor.getId delegates here.
 */
static final class EntityIdGetter implements IdGetter<MessageModel> {
        @Override
        public long getId(MessageModel entity) {
            return entity.getId();
        }
    }
}
