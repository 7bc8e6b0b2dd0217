/*
 * A banner slider subclass with no members; it behaves exactly like LeImageSliderBanner.
 */
package belberex.com.lanrovel.data.component

import android.content.Context
import android.util.AttributeSet

class LeImageSliderClubeMinhaLe(context: Context, attrs: AttributeSet? = null) : LeImageSliderBanner(context, attrs)
