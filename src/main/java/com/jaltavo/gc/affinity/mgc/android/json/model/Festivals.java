/*
 * Mutable holder for a Festival array; the field stays null until setFestivals is called.
 */
package com.jaltavo.gc.affinity.mgc.android.json.model;

public final class Festivals {

  private Festival[] festivals;

  public Festivals() {
  }

  public final Festival[] getFestivals() {

    return this.festivals;
  }

  public final void setFestivals(Festival[] param) {
    festivals = param;
  }

}
