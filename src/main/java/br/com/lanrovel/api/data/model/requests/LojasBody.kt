/*
 * Request body carrying a latitude, longitude, state and city, which Gson sends under the keys
 * lat, lng, state and city, and which can be passed as a Parcelable.
 */
package br.com.lanrovel.api.data.model.requests

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class LojasBody(
    @SerializedName("lat")
    val lat: Double,
    @SerializedName("lng")
    val lng: Double,
    @SerializedName("state")
    val state: String,
    @SerializedName("city")
    val city: String
) :Parcelable{

    /**
     * The two doubles go first and the two strings after them. createFromParcel reads in exactly
     * this order, so moving any write without moving its read would misalign every field that
     * follows.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(lat)
        parcel.writeDouble(lng)
        parcel.writeString(state)
        parcel.writeString(city)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LojasBody> {
        override fun createFromParcel(parcel: Parcel): LojasBody {
            return LojasBody(
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<LojasBody?> {
            return arrayOfNulls(size)
        }
    }
}
