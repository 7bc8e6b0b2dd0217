package br.com.lanrovel.api.data.model.response

/**
 * Plain answer of the server: password change, contact message.
 */
data class Message(
    var message: String?
)
