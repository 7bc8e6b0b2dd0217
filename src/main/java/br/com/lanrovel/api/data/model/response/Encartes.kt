/*
 * Describes one insert entry by its title, image and file URLs, expiry and audit fields, all of
 * them nullable strings, and makes it Parcelable. writeToParcel and CREATOR.createFromParcel
 * handle the ten strings by position, so both must follow the constructor's order.
 */
package br.com.lanrovel.api.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class Encartes(
    var title: String?,
    var imageUrl: String?,
    var fileUrl: String?,
    var expireIn: String?,
    var id: String?,
    var createAt: String?,
    var createBy: String?,
    var updateAt: String?,
    var updateBy: String?,
    var inativeAt: String?
) : Parcelable {

    /**
     * Returns the title as text. A null title becomes the four-letter string "null" instead of
     * throwing.
     */
    fun getNames(): String{
        return title.toString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(title)
            writeString(imageUrl)
            writeString(fileUrl)
            writeString(expireIn)
            writeString(id)
            writeString(createAt)
            writeString(createBy)
            writeString(updateAt)
            writeString(updateBy)
            writeString(inativeAt)
        }
    }

    companion object CREATOR : Parcelable.Creator<Encartes> {
        /**
         * Reads back exactly ten strings in constructor order. Reading one more or one fewer would
         * shift every later field.
         */
        override fun createFromParcel(parcel: Parcel): Encartes {
            return parcel.run {
                Encartes(
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString()
                )
            }
        }

        override fun newArray(size: Int): Array<Encartes?> {
            return arrayOfNulls(size)
        }
    }
}
