/*
 * Holds a splash image entry with validity strings and audit fields, passed between Android
 * components as a Parcelable. Its nine strings are written and read by position, so both methods
 * must stay in lockstep.
 */
package br.com.lanrovel.api.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class Splash(
    var imageUrl: String?,
    var validUntil: String?,
    var validTo: String?,
    var id: String?,
    var createAt: String?,
    var createBy: String?,
    var updateAt: String?,
    var updateBy: String?,
    var inativeAt: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null field is written as a null string and read back as null, so no presence markers
        // are needed here.
        parcel.writeString(imageUrl)
        parcel.writeString(validUntil)
        parcel.writeString(validTo)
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

    companion object CREATOR : Parcelable.Creator<Splash> {
        override fun createFromParcel(parcel: Parcel): Splash {
            // Reads the nine strings in write order; a new property needs a matching write and
            // read in the same slot.
            return Splash(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Splash?> {
            return arrayOfNulls(size)
        }
    }
}
