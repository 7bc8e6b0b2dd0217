package br.com.lanrovel.api.data.model.requests

/**
 * Body of api/Users (PUT): the user's data as edited.
 */
data class UpdateUserBody(
    val id: String,
    val fistName: String,
    val lastName: String,
    val email: String,
    val cpf: String,
    val phone: String,
    val password: String,
    val confirmPassword: String,
    val birthDate: String,
    val allowsOffers: Boolean,
    val pushDeviceIds: String
)
