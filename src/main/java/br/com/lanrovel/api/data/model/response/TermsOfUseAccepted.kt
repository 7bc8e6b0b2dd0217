/*
 * Carries a user's terms-of-use acceptance state so it can be passed through an Android Parcel.
 * writeToParcel and createFromParcel must use the same field order: userId, the acceptance flag,
 * dateAccepted, message. A Parcel is read back in sequence with no field names.
 */
package br.com.lanrovel.api.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class TermsOfUseAccepted(
    var userId: String?,
    var isTermOfUseAccepted :Boolean?,
    var dateAccepted : String?,
    var message: String?
    ) : Parcelable{
    companion object CREATOR : Parcelable.Creator<TermsOfUseAccepted> {
        override fun createFromParcel(parcel: Parcel): TermsOfUseAccepted {
            // Reads fields in write order. A first int of 0 gives a null boolean; otherwise a
            // second int decides the value. So true is stored as 1,1, false as 1,0 and null as a
            // single 0.
            return TermsOfUseAccepted(
                parcel.readString(),
                if(parcel.readInt() != 0) parcel.readInt() != 0 else null,
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<TermsOfUseAccepted?> {
            return arrayOfNulls<TermsOfUseAccepted>(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userId)
        // A presence flag precedes the value when the boolean is set
        if(isTermOfUseAccepted != null) {
            parcel.writeInt(1)
            parcel.writeInt(if(isTermOfUseAccepted!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(dateAccepted)
        parcel.writeString(message)
    }
}
