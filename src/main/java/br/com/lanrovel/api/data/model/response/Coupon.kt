/*
 * Carries a coupon record's strings and its used flag, and flattens it into an Android Parcel so
 * it can be passed between components. writeToParcel and the Parcel constructor must handle the
 * same fields in the same order. CREATOR rebuilds single instances and arrays from parcels.
 */
package br.com.lanrovel.api.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class Coupon(
    var idCampaignImported: String?,
    var idCouponImported: String?,
    var source: String?,
    var codeCoupon: String?,
    var usedDate: String?,
    var purchaseCode: String?,
    var isUsed: Boolean?,
    var generateDate: String?,
    var deletedAtImported: String?,
    var createdAtImported: String?,
    var updatedAtImported: String?,
    var id: String?,
    var createAt: String?,
    var createBy: String?,
    var updateAt: String?,
    var updateBy: String?,
    var inativeAt: String?
) : Parcelable {
    /**
     * Reads fields strictly in the order writeToParcel wrote them. Adding, removing or reordering
     * a field on only one side shifts every later read and corrupts the object.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        // presence flag followed by the value when present
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(idCampaignImported)
        parcel.writeString(idCouponImported)
        parcel.writeString(source)
        parcel.writeString(codeCoupon)
        parcel.writeString(usedDate)
        parcel.writeString(purchaseCode)
        // A nullable Boolean has no direct Parcel form, so it takes two ints when set and one when
        // null. For example, false writes 1 then 0, and null writes just 0. When the constructor
        // reads that 0, it skips the value int.
        if (isUsed != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isUsed == true) 1 else 0)
        }
        else parcel.writeInt(0)
        parcel.writeString(generateDate)
        parcel.writeString(deletedAtImported)
        parcel.writeString(createdAtImported)
        parcel.writeString(updatedAtImported)
        parcel.writeString(id)
        parcel.writeString(createAt)
        parcel.writeString(createBy)
        parcel.writeString(updateAt)
        parcel.writeString(updateBy)
        parcel.writeString(inativeAt)
    }

    /**
     * Returns 0 because no field carries a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Coupon> {
        override fun createFromParcel(parcel: Parcel): Coupon {
            return Coupon(parcel)
        }

        override fun newArray(size: Int): Array<Coupon?> {
            return arrayOfNulls(size)
        }
    }

}
