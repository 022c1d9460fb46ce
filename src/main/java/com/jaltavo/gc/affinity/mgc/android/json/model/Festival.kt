/*
 * Holds a festival's icon URL, video URL and localized names, and carries them across Android
 * parcels. The Parcel constructor must read the fields in the order writeToParcel writes them:
 * icon URL, video URL, then the Name array through Name.CREATOR. If that order drifts, fields come
 * back shifted or the typed array read fails. DefaultComparator sorts festivals by the isoA2 code
 * of each festival's first name.
 */
package com.jaltavo.gc.affinity.mgc.android.json.model

import android.os.Parcel
import android.os.Parcelable

import java.util.Comparator

class Festival () : Parcelable {

    var iconUrl: String? = null
    var videoUrl: String? = null
    var names: Array<Name>? = null

    constructor(source : Parcel) : this() {
        iconUrl = source.readString()
        videoUrl = source.readString()
        names = source.createTypedArray(Name.CREATOR)
    }

    override fun describeContents() = 0

    override fun toString(): String {

        var namesString = ""

        // Adds one line per name; a null or empty array leaves the names block blank.
        if (names != null && names!!.size != 0) {

            for (name in names!!) {

                namesString += "{ isoA2: ${name.isoA2} name: ${name.name} }\n"

            }

        } //: fi

        return "{\n" +
                "    iconUrl: $iconUrl\n" +
                "    videoUrl: $videoUrl\n" +
                "    names: [\n" +
                "$namesString\n" +
                "    ]\n" +
            "}"

    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(iconUrl)
        dest.writeString(videoUrl)
        dest.writeTypedArray(names,flags)
    }

    class DefaultComparator : Comparator<Festival> {

        override fun compare(festival1: Festival, festival2: Festival): Int {
            // Throws when names is null or empty, or when either first isoA2 is null.
            val name1 = festival1.names!![0] // first locale
            val name2 = festival2.names!![0] // first locale

            return name1.isoA2!!.compareTo(name2.isoA2!!)
        }

    }

    companion object {
        @JvmField
        final val CREATOR = object : Parcelable.Creator<Festival> {
            override fun createFromParcel(source: Parcel): Festival? {
                return Festival(source)
            }

            override fun newArray(size: Int): Array<Festival?> {
                return arrayOfNulls(size)
            }
        }
    }

} //: Festival
