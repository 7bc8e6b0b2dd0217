/*
 * A fixed map point for the clustering library, whose cluster manager and renderer read its
 * position, title and snippet through the ClusterItem getters.
 */
package belberex.com.lanrovel.ui.activity.maps

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem

class MyItem(
    position: LatLng, title: String,
    snippet: String
) : ClusterItem {

    private val mPosition: LatLng = position
    private val mTitle: String = title
    private val mSnippet: String = snippet

    override fun getSnippet(): String {
        return mSnippet
    }

    override fun getPosition(): LatLng {
        return mPosition
    }

    override fun getTitle(): String {
        return mTitle
    }
}
