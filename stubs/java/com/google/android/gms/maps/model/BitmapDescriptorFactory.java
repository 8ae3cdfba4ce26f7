// Stand-in for com.google.android.gms.maps.model.BitmapDescriptorFactory of Google Play services (maps): see MapView.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
