package ru.garnetix.preferences

import android.content.Context
import android.content.SharedPreferences
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import ru.garnetix.Garnetix
import ru.garnetix.model.SimpleItem
import java.util.Locale

/**
 * The app's stored settings, kept in the application's shared preferences. A null token means
 * no user is signed in.
 */
class Preferences private constructor(private val prefs: SharedPreferences) {

    var token: String?
        get() = prefs.getString("token", null)
        set(value) = prefs.edit().putString("token", value).apply()

    /** The chosen city; id 0 until one is chosen. */
    var city: SimpleItem
        get() = Gson().fromJson(prefs.getString("city", null), SimpleItem::class.java) ?: SimpleItem(0, null)
        set(value) = prefs.edit().putString("city", Gson().toJson(value)).apply()

    /** The last known position of the user; 0,0 until one is known. */
    var lastGeoPoint: LatLng
        get() = LatLng(Double.fromBits(prefs.getLong("lat", 0)), Double.fromBits(prefs.getLong("lng", 0)))
        set(value) = prefs.edit().putLong("lat", value.latitude.toRawBits())
            .putLong("lng", value.longitude.toRawBits()).apply()

    /** The app's language code; the device language until the user picks one. */
    var appLang: String
        get() = prefs.getString("app_lang", null) ?: Locale.getDefault().language
        set(value) = prefs.edit().putString("app_lang", value).apply()

    var checkedCountryCode: String?
        get() = prefs.getString("country", null)
        set(value) = prefs.edit().putString("country", value).apply()

    /** Set when the user declined to leave a review of the app. */
    var userChooseNoReview: Boolean
        get() = prefs.getBoolean("no_review", false)
        set(value) = prefs.edit().putBoolean("no_review", value).apply()

    companion object {
        @JvmStatic
        fun getInstance() =
            Preferences(Garnetix.getInstance().getSharedPreferences("garnetix", Context.MODE_PRIVATE))
    }
}
