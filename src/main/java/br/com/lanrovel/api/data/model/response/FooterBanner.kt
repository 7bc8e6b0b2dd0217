package br.com.lanrovel.api.data.model.response

/**
 * Banner of the home footer list.
 */
data class FooterBanner(
    var imageUrl: String?,
    var link: String?,
    var id: String?
)
