/*
 * Pairs an ISO alpha-2 code with a localized name and makes it parcelable, so Festival can carry
 * an array of them. The Parcel constructor reads isoA2 and then name, matching the order in
 * writeToParcel.
 */
package com.jaltavo.gc.affinity.mgc.android.json.model

import android.os.Parcel
import android.os.Parcelable

import java.util.Comparator

class Name () : Parcelable {

    var isoA2: String? = null
    var name: String? = null

    constructor(source : Parcel) : this() {
        isoA2 = source.readString()
        name = source.readString()
    }

    override fun describeContents() = 0

    override fun toString(): String {

        return "{\n" +
                "    isoA2: $isoA2\n" +
                "    name: $name\n" +
            "}"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(isoA2)
        dest.writeString(name)
    }

    class DefaultComparator : Comparator<Name> {

        override fun compare(name1: Name, name2: Name): Int {
            // Plain String order on isoA2; a null isoA2 on either side throws
            // NullPointerException.
            return name1.isoA2!!.compareTo(name2.isoA2!!)
        }

    }

    companion object {
        @JvmField
        final val CREATOR = object : Parcelable.Creator<Name> {
            override fun createFromParcel(source: Parcel): Name? {
                return Name(source)
            }

            override fun newArray(size: Int): Array<Name?> {
                return arrayOfNulls(size)
            }
        }
    }


} //: Name
