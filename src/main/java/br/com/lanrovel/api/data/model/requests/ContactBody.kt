/*
 * Holds a contact message (title, reply email, subject and content) as a request body that Gson
 * writes under the annotated keys, and that Android can pass between components as a Parcelable.
 * writeToParcel and CREATOR handle the four strings in the same order.
 */
package br.com.lanrovel.api.data.model.requests

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ContactBody(
    @SerializedName("title")
    val title:String,
    @SerializedName("email")
    val email: String,
    @SerializedName("emailSubject")
    val emailSubject: String,
    @SerializedName("content")
    val content: String,

    ): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(email)
        parcel.writeString(emailSubject)
        parcel.writeString(content)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ContactBody> {
        override fun createFromParcel(parcel: Parcel): ContactBody {
            // Each !! throws if the parcel yields a null string, rather than building an object
            // with a null field.
            return ContactBody(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ContactBody?> {
            return arrayOfNulls(size)
        }
    }

}
