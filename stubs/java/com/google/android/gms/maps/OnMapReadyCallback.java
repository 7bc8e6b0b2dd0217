// Stand-in for Google Maps (Play services, not runnable here): keeps what the app hands it.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
