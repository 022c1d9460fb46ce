/*
 * Lets a Payment travel inside an Android Parcel: writeToParcel flattens the fields into a fixed
 * sequence, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * sequence. toString dumps the fields on separate lines but leaves out pspId.
 */
package com.jaltavo.gc.affinity.mgc.android.date

import android.os.Parcel
import android.os.Parcelable
import com.jaltavo.gc.affinity.mgc.android.api.model.Payment

class PaymentParcel() : Payment(), Parcelable {

    override fun describeContents(): Int = 0

    override fun toString(): String {
        return "{" +
                "\n    paymentType: $paymentType" +
                "\n    paymentInfo01: $paymentInfo01" +
                "\n    paymentInfo02: $paymentInfo02" +
                "\n    paymentInfo03: $paymentInfo03" +
                "\n    paymentInfo04: $paymentInfo04" +
                "\n    paymentInfo05: $paymentInfo05" +
                "\n    isDefault: ${isDefault}" +
                "\n}"
    }

    /**
     * Field order is paymentType, the first three info strings, isDefault, the last two info
     * strings, then pspId; a Parcel has no field names, so the reader must follow this order
     * exactly.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(paymentType)
        dest.writeString(paymentInfo01)
        dest.writeString(paymentInfo02)
        dest.writeString(paymentInfo03)
        // A null isDefault is written as 0, so it reads back as false rather than null.
        dest.writeInt(if (isDefault == true) 1 else 0)
        dest.writeString(paymentInfo04)
        dest.writeString(paymentInfo05)
        dest.writeString(pspId)
    }

    /**
     * Mirrors writeToParcel step by step, so any field added on one side must go at the same
     * position on the other.
     */
    constructor(source: Parcel) : this() {
        paymentType = source.readString()
        paymentInfo01 = source.readString()
        paymentInfo02 = source.readString()
        paymentInfo03 = source.readString()
        isDefault = source.readInt() == 1
        paymentInfo04 = source.readString()
        paymentInfo05 = source.readString()
        pspId = source.readString()
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PaymentParcel> {
            override fun createFromParcel(source: Parcel): PaymentParcel = PaymentParcel(source)
            override fun newArray(size: Int): Array<PaymentParcel?> = arrayOfNulls(size)
        }
    }
}
