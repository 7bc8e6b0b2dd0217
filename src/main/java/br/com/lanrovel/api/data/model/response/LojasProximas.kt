package br.com.lanrovel.api.data.model.response

/**
 * Store of api/StoreApp, nearest first.
 */
data class LojasProximas(
    var name: String?,
    var phone: String?,
    var lat: Double?,
    var lng: Double?,
    var openingHoursLabel: String?,
    var address: String?,
    var city: String?,
    var state: String?
)
