/*
 * Login request body made of a CPF and a senha. It has no annotations, so Gson uses the property
 * names as JSON keys. The parcel holds cpf and then senha, and CREATOR reads them back in that
 * order.
 */
package br.com.lanrovel.api.data.model.requests

import android.os.Parcel
import android.os.Parcelable

data class LoginBody(
    val cpf: String,
    val senha: String
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cpf)
        parcel.writeString(senha)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LoginBody> {
        override fun createFromParcel(parcel: Parcel): LoginBody {
            return LoginBody(
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<LoginBody?> {
            return arrayOfNulls(size)
        }
    }
}
