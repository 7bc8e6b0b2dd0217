/*
 * Holds a message, id, cpf and createAt as nullable strings and makes the object Parcelable;
 * writeToParcel and createFromParcel handle the four fields in the same order.
 */
package br.com.lanrovel.api.data.model.response

import android.os.Parcel
import android.os.Parcelable

/**
 * Data class que representa um objeto para a API.
 *
 */
data class Resgistro(
    var message: String?,
    var id: String?,
    var cpf: String?,
    var createAt: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(message)
        parcel.writeString(id)
        parcel.writeString(cpf)
        parcel.writeString(createAt)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Resgistro> {
        override fun createFromParcel(parcel: Parcel): Resgistro {
            // The order here must match writeToParcel (message, id, cpf, createAt); a mismatch
            // would put the cpf value into id or the reverse.
            return Resgistro(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Resgistro?> {
            return arrayOfNulls(size)
        }
    }
}
