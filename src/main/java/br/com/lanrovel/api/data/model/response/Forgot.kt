/*
 * Wraps a single nullable message string as a Parcelable. writeToParcel writes just that string,
 * and CREATOR reads it back, null included.
 */
package br.com.lanrovel.api.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class Forgot(
    var message: String?
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(message)
        }
    }

    companion object CREATOR : Parcelable.Creator<Forgot> {
        override fun createFromParcel(parcel: Parcel): Forgot {
            return parcel.run {
                Forgot(
                    readString()
                )
            }
        }

        /**
         * Supplies null-filled arrays of the requested size for the framework.
         */
        override fun newArray(size: Int): Array<Forgot?> {
            return arrayOfNulls(size)
        }
    }
}
