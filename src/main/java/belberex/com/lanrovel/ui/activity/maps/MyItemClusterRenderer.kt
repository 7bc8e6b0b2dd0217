/*
 * Draws MyItem markers with the default renderer, changing only the rule for when nearby items
 * merge into one cluster icon.
 */
package belberex.com.lanrovel.ui.activity.maps

import android.content.Context

import com.google.android.gms.maps.GoogleMap
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer

class MyItemClusterRenderer(
    context: Context,
    map: GoogleMap,
    manager: ClusterManager<MyItem>
) : DefaultClusterRenderer<MyItem>(context, map, manager) {
    /**
     * Agrupa os itens em cluster somente a partir de 5 itens
     */
    override fun shouldRenderAsCluster(cluster: Cluster<MyItem>?): Boolean {
        // A null cluster counts as size 0. Four items are drawn as separate markers, and five or
        // more become one cluster.
        return (cluster?.size ?: 0) >= 5
    }
}
