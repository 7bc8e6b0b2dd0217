/*
 * Holds the id, cpf and updateAt strings of an update response and makes them Parcelable.
 * createFromParcel reads the three strings in the order writeToParcel writes them. Reordering
 * either side would put each value into the wrong field.
 */
package br.com.lanrovel.api.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class UpdateUserResponse(
        var id: String?,
        var cpf: String?,
        var updateAt: String?
): Parcelable {
    companion object CREATOR : Parcelable.Creator<UpdateUserResponse> {
        override fun createFromParcel(parcel: Parcel): UpdateUserResponse {
            return UpdateUserResponse(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<UpdateUserResponse?> {
            return arrayOfNulls<UpdateUserResponse>(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * writeString accepts null, so each nullable field reads back as null unchanged.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(cpf)
        parcel.writeString(updateAt)
    }
}
