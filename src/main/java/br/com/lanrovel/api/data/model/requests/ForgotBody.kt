/*
 * Request body holding a single CPF, which Gson sends under the key cpf; as a Parcelable it writes
 * and reads back that one string.
 */
package br.com.lanrovel.api.data.model.requests

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ForgotBody(
    @SerializedName("cpf")
    val cpf: String
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cpf)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ForgotBody> {
        override fun createFromParcel(parcel: Parcel): ForgotBody {
            // The !! turns a null string read from the parcel into an exception.
            return ForgotBody(
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ForgotBody?> {
            return arrayOfNulls(size)
        }
    }
}
