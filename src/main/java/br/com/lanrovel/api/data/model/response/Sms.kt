package br.com.lanrovel.api.data.model.response

/**
 * Answer of api/Sms/send.
 */
data class Sms(
    var message: String?
)
