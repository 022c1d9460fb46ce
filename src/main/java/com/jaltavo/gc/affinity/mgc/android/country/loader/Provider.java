/*
 * Supplies a value of type T each time get is called.
 */
package com.jaltavo.gc.affinity.mgc.android.country.loader;

public interface Provider<T> {

  T get();
}
