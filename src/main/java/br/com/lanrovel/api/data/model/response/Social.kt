/*
 * Holds a social entry with an image URL, a link, validity strings and audit fields, and moves it
 * through an Android Parcel. writeToParcel and CREATOR.createFromParcel must list the ten strings
 * in the same order, because a Parcel stores values by position only.
 */
package br.com.lanrovel.api.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class Social(
    var imageUrl: String?,
    var link: String?,
    var validFrom: String?,
    var validTo: String?,
    var id: String?,
    var createAt: String?,
    var createBy: String?,
    var updateAt: String?,
    var updateBy: String?,
    var inativeAt: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This order sets the layout; swapping two writes without swapping the matching reads
        // silently exchanges those field values.
        parcel.writeString(imageUrl)
        parcel.writeString(link)
        parcel.writeString(validFrom)
        parcel.writeString(validTo)
        parcel.writeString(id)
        parcel.writeString(createAt)
        parcel.writeString(createBy)
        parcel.writeString(updateAt)
        parcel.writeString(updateBy)
        parcel.writeString(inativeAt)
    }

    /**
     * Zero means the parcel holds no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Social> {
        override fun createFromParcel(parcel: Parcel): Social {
            return Social(
                parcel.readString(),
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

        override fun newArray(size: Int): Array<Social?> {
            return arrayOfNulls(size)
        }
    }
}
