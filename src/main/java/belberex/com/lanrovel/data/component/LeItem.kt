package belberex.com.lanrovel.data.component

/**
 * An entry of the bottom bar: its position, label and icon.
 */
data class LeItem(val index: Int, val name: String, val iconRes: Int)
