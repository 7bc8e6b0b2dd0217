/*
 * A LeImageSliderBanner subclass with no members; all its behavior is inherited.
 */
package belberex.com.lanrovel.data.component

import android.content.Context
import android.util.AttributeSet

class LeImageSliderOfertas(context: Context, attrs: AttributeSet? = null) : LeImageSliderBanner(context, attrs)
