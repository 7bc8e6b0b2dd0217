/*
 * Campaign carries a campaign's data as nullable fields and implements Parcelable so it can be
 * written to and rebuilt from an Android Parcel. writeToParcel writes every field in constructor
 * order, and CREATOR.createFromParcel reads them back in that same order, so any field added,
 * removed or reordered must change in both places. Strings go in directly, while nullable numbers
 * and booleans use a flag-plus-value layout.
 */
package br.com.lanrovel.api.data.model.response

import android.os.Parcel
import android.os.Parcelable

/**
 * Every property is nullable, so a missing value survives a parcel round trip as null rather than
 * as a default.
 */
data class Campaign (
    var idCampaignImported: String?,
    var name: String?,
    var text: String?,
    var startDate: String?,
    var endDate: String?,
    var limitCouponDate: String?,
    var status: String?,
    var isMaxCouponEnabled: Boolean?,
    var maxCoupon: Int?,
    var leCasamento: Int?,
    var title: String?,
    var releaseType: Int?,
    var isSignup: Boolean?,
    var deletedAtImported: String?,
    var createdAtImported: String?,
    var updatedAtImported: String?,
    var minCoupon: Int?,
    var categories: String?,
    var releaseAmount: Int?,
    var couponReleaseDate: String?,
    var imageNameCard: String?,
    var id: String?,
    var createAt: String?,
    var createBy: String?,
    var updateAt: String?,
    var updateBy: String?,
    var inativeAt: String?
) : Parcelable {

    // Nullable numbers and booleans are written as a presence flag followed by the value
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Parcel.writeString accepts null and readString returns it, so string fields need no
        // presence flag.
        parcel.writeString(idCampaignImported)
        parcel.writeString(name)
        parcel.writeString(text)
        parcel.writeString(startDate)
        parcel.writeString(endDate)
        parcel.writeString(limitCouponDate)
        parcel.writeString(status)
        // A Boolean becomes ints: true writes 1 then 1, false writes 1 then 0, and null writes
        // only 0. The elvis branch runs only for null, because the let block ends in writeInt and
        // yields Unit, which is non-null.
        isMaxCouponEnabled?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        // For example, maxCoupon = 5 writes 1 then 5, while null writes only 0, so the reader must
        // consume one or two ints.
        maxCoupon?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        leCasamento?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(title)
        releaseType?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        isSignup?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        parcel.writeString(deletedAtImported)
        parcel.writeString(createdAtImported)
        parcel.writeString(updatedAtImported)
        minCoupon?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(categories)
        releaseAmount?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(couponReleaseDate)
        parcel.writeString(imageNameCard)
        parcel.writeString(id)
        parcel.writeString(createAt)
        parcel.writeString(createBy)
        parcel.writeString(updateAt)
        parcel.writeString(updateBy)
        parcel.writeString(inativeAt)
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Parcelable
     * unmarshalling looks up.
     */
    companion object CREATOR : Parcelable.Creator<Campaign> {
        override fun createFromParcel(parcel: Parcel): Campaign {
            // Kotlin evaluates these arguments left to right, matching the write order. Each
            // flagged entry reads the flag first and reads the value only when the flag is
            // non-zero.
            return Campaign(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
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
         * Supplies a null-filled array of the requested size for reading Campaign arrays.
         */
        override fun newArray(size: Int): Array<Campaign?> {
            return arrayOfNulls(size)
        }
    }
}
