package br.com.lanrovel.api.data.model.requests

/**
 * Body of api/Users (POST): a new account.
 */
data class RegistrarBody(
    val fistName: String,
    val lastName: String,
    val email: String,
    val cpf: String,
    val phone: String,
    val password: String,
    val confirmPassword: String,
    val birthDate: String,
    val allowsOffers: Boolean,
    val termOfUseAccepted: Boolean,
    val pushDeviceIds: String
)
