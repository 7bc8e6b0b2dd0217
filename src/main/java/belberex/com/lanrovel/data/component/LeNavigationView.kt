/*
 * Every view inside the bar is rebuilt from items, badges, selectedIndex and fullBadgeText by
 * layoutItems. It runs after each change to any of them, so no child is edited in place. Item taps
 * go through select, which compares the item's index with selectedIndex to choose between
 * onItemClick and onItemReselected. Long presses and the centre button call the listeners
 * directly. Badges are keyed by LeItem.index, not by the item's position in the list.
 */
package belberex.com.lanrovel.data.component

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import belberex.com.lanrovel.R

/**
 * The bottom bar: its items split in two halves around a centre button. A tap on an item selects
 * it (a second tap reselects it), and an item can carry a badge with a count.
 */
class LeNavigationView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val items = ArrayList<LeItem>()
    /**
     * A count stays stored even when no item has that index; it shows only once such an item is
     * added.
     */
    private val badges = HashMap<Int, Int>()
    private var selectedIndex = -1
    private var fullBadgeText = false
    private var centreIconFiltered = false
    private var clickListener: LeOnClickListener? = null
    private var longClickListener: LeOnLongClickListener? = null

    /**
     * Created once and re-added on every layout, so its icon, color filter and listeners survive
     * rebuilds; the listeners are looked up at click time.
     */
    val centreButton = ImageButton(context).apply {
        setOnClickListener { clickListener?.onCentreButtonClick() }
        // Returning true consumes the long press.
        setOnLongClickListener { longClickListener?.onCentreButtonLongClick(); true }
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary))
        // Items are still empty here: half is (0 + 1) / 2 = 0, equal to the size, so only the
        // centre button is added.
        layoutItems()
    }

    fun initWithSaveInstanceState(savedInstanceState: Bundle?) {
        layoutItems()
    }

    fun addSpaceItem(item: LeItem) {
        items.add(item)
        layoutItems()
    }

    fun changeCenterButtonIcon(iconRes: Int) {
        centreButton.setImageResource(iconRes)
        // Reapplies the current filter setting to the new icon.
        applyCentreFilter()
    }

    fun setCentreButtonIconColorFilterEnabled(enabled: Boolean) {
        centreIconFiltered = enabled
        applyCentreFilter()
    }

    fun shouldShowFullBadgeText(full: Boolean) {
        fullBadgeText = full
        layoutItems()
    }

    fun changeBadgeTextAtIndex(index: Int, count: Int) {
        badges[index] = count
        layoutItems()
    }

    fun setLeOnClickListener(listener: LeOnClickListener) {
        clickListener = listener
    }

    fun setLeOnLongClickListener(listener: LeOnLongClickListener) {
        longClickListener = listener
    }

    private fun applyCentreFilter() {
        if (centreIconFiltered) centreButton.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY)
        else centreButton.clearColorFilter()
    }

    /**
     * Example: a count of 12 shows "9+" unless full text is on, and then shows "12"; counts below
     * 10 show as digits either way.
     */
    private fun badgeText(count: Int) = if (fullBadgeText || count < 10) count.toString() else "9+"

    private fun layoutItems() {
        removeAllViews()
        // Rounds up, so the left side gets the extra item: 5 items give half 3, placing items 0 to
        // 2, then the centre button, then items 3 and 4.
        val half = (items.size + 1) / 2
        items.forEachIndexed { position, item ->
            if (position == half) addView(centreButton, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            // An item with a badge shows as "name (3)"; without one, it shows just its name.
            val label = badges[item.index]?.let { "${item.name} (${badgeText(it)})" } ?: item.name
            addView(TextView(context).apply {
                text = label
                gravity = Gravity.CENTER
                setTextColor(if (item.index == selectedIndex) Color.YELLOW else Color.WHITE)
                setCompoundDrawablesWithIntrinsicBounds(0, item.iconRes, 0, 0)
                setOnClickListener { select(item) }
                setOnLongClickListener { longClickListener?.onItemLongClick(item.index, item.name); true }
            }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        // Reached only when the loop never hit half, which happens for 0 or 1 items ((1 + 1) / 2 =
        // 1); the centre button then goes last.
        if (half == items.size) addView(centreButton, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    private fun select(item: LeItem) {
        // A repeat tap changes nothing and skips the rebuild.
        if (item.index == selectedIndex) {
            clickListener?.onItemReselected(item.index, item.name)
        } else {
            selectedIndex = item.index
            // Rebuilds first, so the new highlight is in place before the listener is told.
            layoutItems()
            clickListener?.onItemClick(item.index, item.name)
        }
    }
}
