/*
 * Holds a title, content, id and the create, update and inactivation fields as nullable strings,
 * with the same eight fields and Parcel layout as MinhaLe, so Android can pass it between
 * components.
 */
package br.com.lanrovel.api.data.model.response

import android.os.Parcel
import android.os.Parcelable

/**
 * Data class que representa um objeto para a API.
 *
 */
data class RegulamentoMinhaLe(
    var title: String?,
    var content: String?,
    var id: String?,
    var createAt: String?,
    var createBy: String?,
    var updateAt: String?,
    var updateBy: String?,
    var inativeAt: String?
) : Parcelable {

    /**
     * Writes in constructor order, and createFromParcel depends on this exact sequence, so a new
     * field has to be added at the same position in both places.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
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

    companion object CREATOR : Parcelable.Creator<RegulamentoMinhaLe> {
        override fun createFromParcel(parcel: Parcel): RegulamentoMinhaLe {
            return RegulamentoMinhaLe(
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

        /**
         * Android calls this when unparceling arrays; every slot starts as null until the
         * framework fills it.
         */
        override fun newArray(size: Int): Array<RegulamentoMinhaLe?> {
            return arrayOfNulls(size)
        }
    }
}
