// Stand-in for Google Maps (Play services, not runnable here): the map draws nothing, so a camera
// move carries nothing.
package com.google.android.gms.maps;

public final class CameraUpdate {
    CameraUpdate() {}
}
