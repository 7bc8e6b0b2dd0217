/*
 * Carries an SMS validation result, a nullable flag plus a message, and lets Android pass it
 * between components through a Parcel by writing and reading its fields in one fixed order.
 */
package br.com.lanrovel.api.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class SmsValidate(
    var hasBeenValidated: Boolean?,
    var message: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A leading 1/0 marks whether the nullable flag is present
        val validated = hasBeenValidated
        if (validated != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (validated) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(message)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SmsValidate> {
        override fun createFromParcel(parcel: Parcel): SmsValidate {
            // Mirrors writeToParcel step by step: a presence int of 0 yields null without reading
            // a second int, while 1 followed by 0 yields false, and only then is the message
            // string read.
            return SmsValidate(
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<SmsValidate?> {
            return arrayOfNulls(size)
        }
    }

}
