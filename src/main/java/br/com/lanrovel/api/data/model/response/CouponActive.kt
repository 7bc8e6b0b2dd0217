/*
 * Describes whether a coupon is active and allowed, with a denial reason and a discount, plus the
 * related campaign and coupon, all nullable. Each nullable non-string field is written as a
 * presence int followed by its value. The Parcel constructor reads them back in exactly the same
 * order.
 */
package br.com.lanrovel.api.data.model.response

import android.os.Parcel
import android.os.Parcelable

class CouponActive(
    var campaing: Campaign?,
    var coupon: Coupon?,
    var isCouponActive: Boolean?,
    var isCouponAllowed: Boolean?,
    var reasonCouponDenied: String?,
    var discountPercentage : Int?
) : Parcelable {
    /**
     * Nested objects are read inline from the same parcel through their CREATOR, right after the
     * flag. Their own fields therefore follow with no length prefix.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) Campaign.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) Coupon.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        parcel.readString(),
        if (parcel.readInt() != 0)parcel.readInt() else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (campaing!=null) {
            parcel.writeInt(1)
            campaing?.writeToParcel(parcel, 0)
        }
        else parcel.writeInt(0)

        if (coupon!=null) {
            parcel.writeInt(1)
            coupon?.writeToParcel(parcel, 0)
        }
        else parcel.writeInt(0)

        if (isCouponActive != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isCouponActive == true) 1 else 0)
        }
        else parcel.writeInt(0)

        if (isCouponAllowed != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isCouponAllowed == true) 1 else 0)
        }
        else parcel.writeInt(0)

        // writeString handles null itself, so no presence flag is needed here.
        parcel.writeString(reasonCouponDenied)

        // Example: a discount of 15 writes 1 then 15. Null writes only 0, and the reader then
        // returns null without a second read.
        if (discountPercentage != null ) {
            parcel.writeInt(1)
            parcel.writeInt(discountPercentage!!)
        }
        else parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CouponActive> {
        override fun createFromParcel(parcel: Parcel): CouponActive {
            return CouponActive(parcel)
        }

        override fun newArray(size: Int): Array<CouponActive?> {
            return arrayOfNulls(size)
        }
    }
}
