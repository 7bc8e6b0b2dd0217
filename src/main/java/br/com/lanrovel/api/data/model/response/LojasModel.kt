/*
 * Describes a place by title, phone, opening hours, address and coordinates, made Parcelable by
 * @Parcelize; its companion builds a fixed in-memory list of these entries.
 */
package br.com.lanrovel.api.data.model.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class LojasModel(
    val title: String?,
    val phone: String?,
    val destinationLatitude: Double?,
    val destinationLongitude: Double?,
    val openingHoursLabel: String?,
    val address: String?
):Parcelable {


    companion object{
        /**
         * Builds a new mutable list on each call, so callers can change it without affecting later
         * calls; it holds two identical entries.
         */
        fun getList() : MutableList<LojasModel> {
            val list = mutableListOf<LojasModel>()
            list.clear()

            // Coordinates are decimal degrees, and negative values put the point south of the
            // equator and west of Greenwich.
            list.add(
                LojasModel(
                title = "Rua Exemplo",
                address = "address",
                phone = "900000000",
                openingHoursLabel = "Seg a sex: 10h às 22h Sáb:10h às 22h Dom: 12h às 20h",
                destinationLatitude = -23.5489,
                destinationLongitude = -46.6388
            ))
            list.add(
                LojasModel(
                title = "Rua Exemplo",
                address = "address",
                phone = "900000000",
                openingHoursLabel = "Seg a sex: 10h às 22h Sáb:10h às 22h Dom: 12h às 20h",
                destinationLatitude = -23.5489,
                destinationLongitude = -46.6388
            ))
                return list
        }
    }
}
