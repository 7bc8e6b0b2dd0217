/*
 * Password reset request body with a CPF, a new password and its confirmation, sent by Gson under
 * the annotated keys. As a Parcelable it writes the three strings in declaration order, and
 * CREATOR reads them back in that same order.
 */
package br.com.lanrovel.api.data.model.requests

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class RedefinirPassowordBody(
    @SerializedName("cpf")
    val cpf:String,
    @SerializedName("newPassword")
    val newPassword:String,
    @SerializedName("confirmPassword")
    val confirmPassword:String
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cpf)
        parcel.writeString(newPassword)
        parcel.writeString(confirmPassword)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RedefinirPassowordBody> {
        override fun createFromParcel(parcel: Parcel): RedefinirPassowordBody {
            // A null string read from the parcel throws at !! rather than producing an object.
            return RedefinirPassowordBody(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<RedefinirPassowordBody?> {
            return arrayOfNulls(size)
        }
    }
}
