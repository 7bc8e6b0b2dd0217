/*
 * Carries one nullable content string through a Parcel, written by writeToParcel and rebuilt by
 * CREATOR.
 */
package br.com.lanrovel.api.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class ContactContentResponse(
        var content: String?
        ) : Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                // writeString accepts null, so a missing content comes back as null without a
                // separate presence flag.
                parcel.writeString(content)
        }

        override fun describeContents(): Int {
                return 0
        }

        companion object CREATOR : Parcelable.Creator<ContactContentResponse> {
                override fun createFromParcel(parcel: Parcel): ContactContentResponse {
                        return ContactContentResponse(
                                parcel.readString())
                }

                override fun newArray(size: Int): Array<ContactContentResponse?> {
                        return arrayOfNulls(size)
                }
        }
}
