/*
 * Pairs any item with a map coordinate, both fixed at construction.
 */
package com.jaltavo.gc.affinity.mgc.android.util

import com.google.android.gms.maps.model.LatLng

class LocatedItem<T>(val item: T,  val location: LatLng)
