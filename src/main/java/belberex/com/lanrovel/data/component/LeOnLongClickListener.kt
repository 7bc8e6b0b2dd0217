/*
 * Receives long presses on the centre button and on the items of LeNavigationView.
 */
package belberex.com.lanrovel.data.component

interface LeOnLongClickListener {
    fun onCentreButtonLongClick()
    fun onItemLongClick(itemIndex: Int, itemName: String)
}
