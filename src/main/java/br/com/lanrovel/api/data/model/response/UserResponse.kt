package br.com.lanrovel.api.data.model.response

/**
 * User read from api/Users/{id}.
 */
data class UserResponse(
    var id: String?,
    var fistName: String?,
    var lastName: String?,
    var email: String?,
    var cpf: String?,
    var phone: String?,
    var password: String?,
    var birthDate: String?,
    var allowsOffers: Boolean?
)
