/*
 * Process-wide holder for a menu list and a flag that says whether it was loaded.
 */
package belberex.com.lanrovel.data.pesistence

import br.com.lanrovel.api.data.model.response.Menu

object LeMenuSingleton {

    var loadedMenu = false
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var menu: List<Menu>
}
