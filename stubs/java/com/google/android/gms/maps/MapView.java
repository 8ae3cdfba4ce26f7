// Stand-in for com.google.android.gms.maps.MapView of Google Play services (maps). The library's map
// draws and answers getMapAsync only with the Play services app of a device; this one draws no tiles:
// it places each marker's icon as a child view at the marker's point as seen from the camera.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private GoogleMap map;
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle savedInstanceState) {
        map = new GoogleMap(this);
        LatLng target = savedInstanceState == null ? null : savedInstanceState.getParcelable("camera");
        if (target != null) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(target, savedInstanceState.getFloat("zoom")));
        }
        for (OnMapReadyCallback callback : waiting) getMapAsync(callback);
        waiting.clear();
    }

    /** Answers on the main looper once created, unless destroyed first. */
    public void getMapAsync(OnMapReadyCallback callback) {
        GoogleMap ready = map;
        if (ready == null) {
            waiting.add(callback);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (map == ready) callback.onMapReady(ready);
            });
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("camera", map.getCameraPosition().target);
        outState.putFloat("zoom", map.getCameraPosition().zoom);
    }

    /** No tiles are drawn, so there is nothing to resume, pause or free. */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
        removeAllViews();
        map = null;
    }

    /** Web Mercator: the world is 256 dp wide at zoom 0 and twice as wide at each next zoom. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (map == null) return;
        CameraPosition camera = map.getCameraPosition();
        double scale = 256 * Math.pow(2, camera.zoom) * getResources().getDisplayMetrics().density;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LatLng point = ((Marker) child.getTag()).getPosition();
            int x = getWidth() / 2 + (int) ((x(point) - x(camera.target)) * scale);
            int y = getHeight() / 2 + (int) ((y(point) - y(camera.target)) * scale);
            int half = child.getMeasuredWidth() / 2;
            child.layout(x - half, y - child.getMeasuredHeight(), x + half, y);
        }
    }

    private static double x(LatLng point) {
        return (point.longitude + 180) / 360;
    }

    private static double y(LatLng point) {
        double sin = Math.sin(Math.toRadians(point.latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
