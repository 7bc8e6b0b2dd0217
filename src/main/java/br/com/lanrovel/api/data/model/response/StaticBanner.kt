package br.com.lanrovel.api.data.model.response

/**
 * Banner of the home slider; a tap opens its link.
 */
data class StaticBanner(
    var imageUrl: String?,
    var link: String?,
    var id: String?
)
