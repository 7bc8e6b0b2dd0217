// Stand-in for the maps-utils clustering library (its map is the GoogleMap stand-in).
package com.google.maps.android.clustering;

public interface Cluster<T extends ClusterItem> {
    int getSize();
}
