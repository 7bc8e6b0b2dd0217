/*
 * Carries a nullable title and email through a Parcel, and the write and read sides must keep the
 * same field order.
 */
package br.com.lanrovel.api.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class ContactSubjectsResponse(
        var title: String?,
        var email: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(email)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ContactSubjectsResponse> {
        override fun createFromParcel(parcel: Parcel): ContactSubjectsResponse {
            // Title is read before email; because both are strings, swapping the order on one side
            // would silently exchange the two values.
            return ContactSubjectsResponse(
                    parcel.readString(),
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<ContactSubjectsResponse?> {
            return arrayOfNulls(size)
        }
    }
}
