// Stand-in for the maps-utils clustering library (its map is the GoogleMap stand-in).
package com.google.maps.android.clustering.view;

import com.google.maps.android.clustering.ClusterItem;

public interface ClusterRenderer<T extends ClusterItem> {
}
