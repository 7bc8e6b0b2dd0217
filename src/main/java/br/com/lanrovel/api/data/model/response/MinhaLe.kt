/*
 * Carries a title, content, id and the create, update and inactivation fields as nullable strings,
 * and makes the object Parcelable so Android can pass it between components. writeToParcel and
 * createFromParcel must list the eight fields in the same order.
 */
package br.com.lanrovel.api.data.model.response

import android.os.Parcel
import android.os.Parcelable

/**
 * Data class que representa um objeto para a API.
 *
 */
data class MinhaLe(
    var title: String?,
    var content: String?,
    var id: String?,
    var createAt: String?,
    var createBy: String?,
    var updateAt: String?,
    var updateBy: String?,
    var inativeAt: String?
) : Parcelable {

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

    companion object CREATOR : Parcelable.Creator<MinhaLe> {
        override fun createFromParcel(parcel: Parcel): MinhaLe {
            // Values are matched by position only: the first string read becomes title and the
            // second content, so a reordered read would silently swap fields.
            return MinhaLe(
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

        override fun newArray(size: Int): Array<MinhaLe?> {
            return arrayOfNulls(size)
        }
    }
}
