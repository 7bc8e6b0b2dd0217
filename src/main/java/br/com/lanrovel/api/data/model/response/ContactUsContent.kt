/*
 * Carries seven nullable strings through a Parcel, each written with writeString and read back by
 * CREATOR in the same sequence.
 */
package br.com.lanrovel.api.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class ContactUsContent (
                var content:String?,
                var id:String?,
                var createAt:String?,
                var createBy:String?,
                var updateAt:String?,
                var updateBy:String?,
                var inativeAt:String?
        ) : Parcelable
{

        // Only the seven strings are written, in constructor order, with no tags; a new field must
        // go at the matching position in both methods.
        override fun writeToParcel(parcel: Parcel, flags: Int) {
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

        companion object CREATOR : Parcelable.Creator<ContactUsContent> {
                override fun createFromParcel(parcel: Parcel): ContactUsContent {
                        // Each readString takes the next string, so the n-th read fills the n-th
                        // parameter, from content first to inativeAt last.
                        return ContactUsContent(
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readString())
                }

                override fun newArray(size: Int): Array<ContactUsContent?> {
                        return arrayOfNulls(size)
                }
        }
}
