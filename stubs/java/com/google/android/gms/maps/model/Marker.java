// Stand-in for com.google.android.gms.maps.model.Marker of Google Play services (maps): see MapView.
package com.google.android.gms.maps.model;

import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * A marker on the map, shown by the MapView as its child view; that view's tag is this marker.
 * Without an icon it shows a plain dot.
 */
public final class Marker {
    private final ImageView view;
    private LatLng position;
    private BitmapDescriptor icon;

    public Marker(ImageView view, MarkerOptions options) {
        this.view = view;
        view.setTag(this);
        position = options.getPosition();
        setIcon(options.getIcon());
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        view.requestLayout();
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        view.setImageResource(icon == null ? android.R.drawable.presence_online : icon.getResourceId());
    }

    /** The icon last given; tests read it, the library has no getter. */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void remove() {
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
    }
}
