/*
 * Mutable holder for a Country array, with a no-argument constructor and a getter and setter pair.
 */
package com.jaltavo.gc.affinity.mgc.android.json.model;

public final class Countries {

  private Country[] countries;

  public Countries() {
  }

  public final Country[] getCountries() {
    return countries;
  }

  public final void setCountries(Country[] param) {
    countries = param;
  }

}
