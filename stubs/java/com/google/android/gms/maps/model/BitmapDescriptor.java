// Stand-in for Google Maps (Play services, not runnable here): the map draws nothing, so an icon
// carries nothing.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor() {}
}
