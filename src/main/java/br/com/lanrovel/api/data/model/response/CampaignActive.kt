/*
 * Moves a nullable campaign and a nullable coupon flag across Android Parcels. writeToParcel and
 * createFromParcel must keep one fixed order of ints and nested data, because the parcel carries
 * no field names.
 */
package br.com.lanrovel.api.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class CampaignActive(
        var campaign: Campaign?,
        var isCouponActive: Boolean?) : Parcelable {

        // Each nullable value is preceded by an int flag: 1 when present, 0 when null
        override fun writeToParcel(parcel: Parcel, flags: Int) {
                // The property is a mutable var, so it is copied into a local to let Kotlin
                // smart-cast it after the null check.
                val campaign = this.campaign
                if (campaign != null) {
                        parcel.writeInt(1)
                        // The nested campaign is written right after its flag, so createFromParcel
                        // must read it at the same spot.
                        campaign.writeToParcel(parcel, 0)
                } else {
                        parcel.writeInt(0)
                }
                val isCouponActive = this.isCouponActive
                if (isCouponActive != null) {
                        parcel.writeInt(1)
                        // A present flag takes two ints, 1 and then 1 for true or 0 for false;
                        // null takes a single 0.
                        parcel.writeInt(if (isCouponActive) 1 else 0)
                } else {
                        parcel.writeInt(0)
                }
        }

        override fun describeContents(): Int {
                return 0
        }

        companion object CREATOR : Parcelable.Creator<CampaignActive> {
                override fun createFromParcel(parcel: Parcel): CampaignActive {
                        // Arguments are read left to right in write order; for example, ints 0, 1,
                        // 1 give a null campaign and isCouponActive true.
                        return CampaignActive(
                                if (parcel.readInt() != 0) Campaign.CREATOR.createFromParcel(parcel) else null,
                                if (parcel.readInt() != 0) parcel.readInt() != 0 else null)
                }

                override fun newArray(size: Int): Array<CampaignActive?> {
                        return arrayOfNulls(size)
                }
        }
}
