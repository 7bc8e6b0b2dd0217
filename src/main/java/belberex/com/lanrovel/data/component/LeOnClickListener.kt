/*
 * Receives centre-button taps and first or repeated item taps from LeNavigationView.
 */
package belberex.com.lanrovel.data.component

interface LeOnClickListener {
    fun onCentreButtonClick()
    fun onItemClick(itemIndex: Int, itemName: String)
    fun onItemReselected(itemIndex: Int, itemName: String)
}
