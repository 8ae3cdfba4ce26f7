// Stand-in for com.google.android.gms.maps.CameraUpdate of Google Play services (maps): see MapView.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/** A camera move made by CameraUpdateFactory: a new target and, unless NaN, a new zoom. */
public final class CameraUpdate {
    private final LatLng target;
    private final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    CameraPosition apply(CameraPosition from) {
        return CameraPosition.fromLatLngZoom(target, Float.isNaN(zoom) ? from.zoom : zoom);
    }
}
