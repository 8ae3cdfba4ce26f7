package ru.garnetix.util

import android.Manifest
import android.app.AlertDialog
import android.content.pm.PackageManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import ru.garnetix.Garnetix

/** Runtime permissions; requests go through the activity, which hands answers to its fragments. */
object PermissionUtils {

    /** As its callers read it: true while the permission is not granted, so a request is still needed. */
    fun isGranted(activity: AppCompatActivity, permission: String): Boolean =
        ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED

    /** Asks for the permission, first explaining why when the system says it should. */
    fun requestPermission(activity: AppCompatActivity, requestCode: Int, permission: String, rationale: String) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            AlertDialog.Builder(activity).setMessage(rationale)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    ActivityCompat.requestPermissions(activity, arrayOf(permission), requestCode)
                }
                .setNegativeButton(android.R.string.cancel, null).show()
        } else {
            ActivityCompat.requestPermissions(activity, arrayOf(permission), requestCode)
        }
    }

    fun isLocationGranted(): Boolean = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        .any { ContextCompat.checkSelfPermission(Garnetix.getInstance(), it) == PackageManager.PERMISSION_GRANTED }

    fun isPermissionGranted(permissions: Array<out String>, grantResults: IntArray, permission: String): Boolean {
        val index = permissions.indexOf(permission)
        return index >= 0 && grantResults[index] == PackageManager.PERMISSION_GRANTED
    }
}
