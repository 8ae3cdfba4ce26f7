// Stand-in for com.google.android.gms.maps.model.BitmapDescriptor of Google Play services (maps): see MapView.
package com.google.android.gms.maps.model;

/** A marker image: the drawable resource it is made from. */
public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
