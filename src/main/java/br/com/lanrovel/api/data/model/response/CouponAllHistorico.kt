/*
 * Holds one coupon history entry of twenty-one nullable fields: twenty strings and the isUsed
 * flag. It implements Parcelable so Android can pass it between components. writeToParcel writes
 * the fields in constructor order, and CREATOR.createFromParcel rebuilds the object by reading
 * them back in that same order. Adding, removing or reordering a field therefore has to change
 * both lists together, or every later value lands in the wrong property.
 */
package br.com.lanrovel.api.data.model.response

import android.os.Parcel
import android.os.Parcelable

class CouponAllHistorico(
    var userId: String?,
    var idCampaignImported: String?,
    var name: String?,
    var text: String?,
    var startDate: String?,
    var endDate: String?,
    var imageNameCard: String?,
    var idCouponImported: String?,
    var codeCoupon: String?,
    var usedDate: String?,
    var purchaseCode: String?,
    var isUsed: Boolean?,
    var historyAt: String?,
    var historyDescription: String?,
    var createdAtImported: String?,
    var updatedAtImported: String?,
    var id: String?,
    var createAt: String?,
    var createBy: String?,
    var updateAt: String?,
    var updateBy: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * isUsed is the only field that is not a string, and it takes one or two ints between
     * purchaseCode and historyAt. Every other field goes through writeString, which also carries
     * null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(userId)
            writeString(idCampaignImported)
            writeString(name)
            writeString(text)
            writeString(startDate)
            writeString(endDate)
            writeString(imageNameCard)
            writeString(idCouponImported)
            writeString(codeCoupon)
            writeString(usedDate)
            writeString(purchaseCode)
            // presence flag, then the value only when not null
            isUsed?.let {
                writeInt(1)
                writeInt(if (it) 1 else 0)
            } ?: writeInt(0)
            writeString(historyAt)
            writeString(historyDescription)
            writeString(createdAtImported)
            writeString(updatedAtImported)
            writeString(id)
            writeString(createAt)
            writeString(createBy)
            writeString(updateAt)
            writeString(updateBy)
        }
    }

    companion object CREATOR : Parcelable.Creator<CouponAllHistorico> {
        /**
         * Each read takes the next value by position, and the twelfth argument decodes isUsed. For
         * example, false was written as 1, 0: the first read gives 1, so the second read gives 0,
         * which yields false. A null was written as a lone 0, so no second int is read and
         * historyAt comes next.
         */
        override fun createFromParcel(parcel: Parcel): CouponAllHistorico {
            return parcel.run {
                CouponAllHistorico(
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    if (readInt() != 0) readInt() != 0 else null,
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

        /**
         * Lets the framework allocate typed arrays of the requested size, filled with nulls.
         */
        override fun newArray(size: Int): Array<CouponAllHistorico?> {
            return arrayOfNulls(size)
        }
    }
}
