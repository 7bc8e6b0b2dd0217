/*
 * Holds terms-of-use text with its id and audit strings, and makes it Parcelable so it can travel
 * in Android Intents or Bundles by writing and reading seven strings in one fixed order.
 */
package br.com.lanrovel.api.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class TermsOfUse(
    var content: String?,
    var id: String?,
    var createAt: String?,
    var createBy: String?,
    var updateAt: String?,
    var updateBy: String?,
    var inativeAt: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // content goes first, so createFromParcel must read it first too; any mismatch shifts
        // every later field.
        parcel.writeString(content)
        parcel.writeString(id)
        parcel.writeString(createAt)
        parcel.writeString(createBy)
        parcel.writeString(updateAt)
        parcel.writeString(updateBy)
        parcel.writeString(inativeAt)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TermsOfUse> {
        override fun createFromParcel(parcel: Parcel): TermsOfUse {
            return TermsOfUse(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        /**
         * Parcel calls this when unmarshalling arrays; every slot starts null and is filled
         * afterwards.
         */
        override fun newArray(size: Int): Array<TermsOfUse?> {
            return arrayOfNulls(size)
        }
    }
}
