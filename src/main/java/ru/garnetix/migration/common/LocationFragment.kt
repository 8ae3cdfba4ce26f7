/*
 * Ties GPS listening to the resume and pause cycle. onResume and a later permission answer both go
 * through startUpdates, which checks the permission again, and onPause removes the same listener,
 * so no updates arrive while the screen is paused. Subclasses get each fix through
 * onLocationChanged.
 */
package ru.garnetix.migration.common

import android.Manifest
import android.content.Context
import android.location.Address
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import androidx.core.app.ActivityCompat
import com.google.android.gms.maps.model.LatLng
import ru.garnetix.migration.common.core.BaseAppFragment
import ru.garnetix.preferences.Preferences
import ru.garnetix.util.PermissionUtils
import java.util.Locale

/**
 * A screen that follows the user: it asks the activity for the fine location permission (request
 * code 1) and, once granted, listens to GPS updates while resumed: each is kept as myLastLocation
 * and Preferences.lastGeoPoint and handed on as an Address.
 */
abstract class LocationFragment : BaseAppFragment() {
    var myLastLocation: Location? = null
        private set

    /**
     * One listener instance is kept so that removeUpdates cancels the very registration that
     * requestLocationUpdates made.
     */
    private val listener = LocationListener { location ->
        myLastLocation = location
        Preferences.getInstance().lastGeoPoint = LatLng(location.latitude, location.longitude)
        // The Address carries only the coordinates; its other fields stay unset.
        onLocationChanged(Address(Locale.getDefault()).apply {
            latitude = location.latitude
            longitude = location.longitude
        })
    }

    abstract fun onLocationChanged(location: Address)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!PermissionUtils.isLocationGranted()) {
            ActivityCompat.requestPermissions(context, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 1)
        }
    }

    override fun onResume() {
        super.onResume()
        startUpdates()
    }

    override fun onPause() {
        super.onPause()
        locationManager().removeUpdates(listener)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // The grant results are not read, because startUpdates checks the permission itself. The
        // isResumed check keeps an answer that arrives while paused from starting updates that no
        // onPause would remove.
        if (requestCode == 1 && isResumed) startUpdates()
    }

    private fun startUpdates() {
        if (PermissionUtils.isLocationGranted()) {
            // A minimum time and distance of zero ask for every GPS fix.
            locationManager().requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, listener)
        }
    }

    private fun locationManager() = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
}
