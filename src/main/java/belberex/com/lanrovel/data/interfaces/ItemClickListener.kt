/*
 * Receives the position of the banner page the user tapped.
 */
package belberex.com.lanrovel.data.interfaces

interface ItemClickListener {
    fun onItemSelected(position: Int)
}
