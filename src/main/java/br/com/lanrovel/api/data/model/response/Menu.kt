package br.com.lanrovel.api.data.model.response

/**
 * Menu entry of api/MainApp: the menu buttons take their title and visibility by position.
 */
data class Menu(
    var title: String?,
    var visible: Boolean?
)
