/*
 * Carries a coupon activation result: a nullable activated flag, a message and the coupon code. It
 * is written to a Parcel and read back by CREATOR in the same field order.
 */
package br.com.lanrovel.api.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class CouponAtivo(
    var hasBeenActivated: Boolean?,
    var message: String?,
    var codeCoupon: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            // presence flag, then the value only when not null
            hasBeenActivated?.let {
                writeInt(1)
                writeInt(if (it) 1 else 0)
            } ?: writeInt(0)
            writeString(message)
            writeString(codeCoupon)
        }
    }

    companion object CREATOR : Parcelable.Creator<CouponAtivo> {
        /**
         * The first int says whether a flag follows. A 0 gives null without another read, so
         * message is read next. Any other value reads the flag int, where a non-zero value means
         * true.
         */
        override fun createFromParcel(parcel: Parcel): CouponAtivo {
            return parcel.run {
                CouponAtivo(
                    if (readInt() != 0) readInt() != 0 else null,
                    readString(),
                    readString()
                )
            }
        }

        override fun newArray(size: Int): Array<CouponAtivo?> {
            return arrayOfNulls(size)
        }
    }

}
