/*
 * Describes the SponsorModel entity to the ObjectBox library: its names, entity ID, seven property
 * descriptors, the ID property, and the cursor factory and ID getter that the store uses to write
 * and identify objects. Each EntityInfo getter only returns one of the static fields, so every
 * lookup goes through the single __INSTANCE.
 */
package com.jaltavo.gc.affinity.mgc.android.db.objectbox.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;

public final class SponsorModel_ implements EntityInfo<SponsorModel> {
  public static final String __DB_NAME = "SponsorModel";
  public static final int __ENTITY_ID = 6;
  public static final String __ENTITY_NAME = "SponsorModel";
  public static final Class<SponsorModel> __ENTITY_CLASS = SponsorModel.class;
  public static final io.objectbox.internal.CursorFactory<SponsorModel> __CURSOR_FACTORY  = new SponsorModelCursor.Factory();
  static final SponsorModelIdGetter __ID_GETTER = new SponsorModelIdGetter();
  /**
   * This must be created before the property fields below, because each of them passes __INSTANCE
   * as its owner. Static fields initialize in text order, so if this moved lower they would
   * receive null.
   */
  public static final SponsorModel_ __INSTANCE = new SponsorModel_();
  /**
   * The two numbers are the ordinal, which matches the position in __ALL_PROPERTIES, and the
   * property ID. Here each ID is the ordinal plus one; for example, buId has ordinal 3 and ID 4.
   */
  public static final Property<SponsorModel> id = new Property<SponsorModel>(__INSTANCE, 0, 1, long.class, "id", true, "id");
  public static final Property<SponsorModel> isProfileVisible = new Property<SponsorModel>(__INSTANCE, 1, 2, int.class, "isProfileVisible");
  public static final Property<SponsorModel> isLinkedToEmail = new Property<SponsorModel>(__INSTANCE, 2, 3, int.class, "isLinkedToEmail");
  public static final Property<SponsorModel> buId = new Property<SponsorModel>(__INSTANCE, 3, 4, String.class, "buId");
  public static final Property<SponsorModel> buName = new Property<SponsorModel>(__INSTANCE, 4, 5, String.class, "buName");
  public static final Property<SponsorModel> logoImgUrl = new Property<SponsorModel>(__INSTANCE, 5, 6, String.class, "logoImgUrl");
  public static final Property<SponsorModel> themeUrl = new Property<SponsorModel>(__INSTANCE, 6, 7, String.class, "themeUrl");
  /**
   * Lists the descriptors in ordinal order, so index i holds the property with ordinal i. The raw
   * array creation is why the unchecked warning is suppressed.
   */
  @SuppressWarnings("unchecked")
  public static final Property<SponsorModel>[] __ALL_PROPERTIES = new Property[]{
      id,
      isProfileVisible,
      isLinkedToEmail,
      buId,
      buName,
      logoImgUrl,
      themeUrl
  };
  public static final Property<SponsorModel> __ID_PROPERTY = id;

  @Override
  public Class<SponsorModel> getEntityClass() {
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
  public Property<SponsorModel>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public Property<SponsorModel> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public io.objectbox.internal.CursorFactory<SponsorModel> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Override
  public io.objectbox.internal.IdGetter<SponsorModel> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public int getEntityId() {
    return __ENTITY_ID;
  }

  /**
   * Reads the ID directly from the entity's getId. getIdGetter hands out the shared __ID_GETTER
   * instance.
   */
  static final class SponsorModelIdGetter implements io.objectbox.internal.IdGetter<SponsorModel> {
    @Override
    public long getId(SponsorModel object) {
      return object.getId();
    }
  }
}
