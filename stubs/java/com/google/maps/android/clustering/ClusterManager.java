// Stand-in for the maps-utils clustering library (its map is the GoogleMap stand-in).
package com.google.maps.android.clustering;

import android.content.Context;
import com.google.android.gms.maps.GoogleMap;
import com.google.maps.android.clustering.view.ClusterRenderer;

public class ClusterManager<T extends ClusterItem> {
    private ClusterRenderer<T> renderer;

    public ClusterManager(Context context, GoogleMap map) {}

    public ClusterRenderer<T> getRenderer() { return renderer; }
    public void setRenderer(ClusterRenderer<T> renderer) { this.renderer = renderer; }
}
