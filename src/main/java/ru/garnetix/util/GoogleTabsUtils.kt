package ru.garnetix.util

import android.app.Activity
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent

object GoogleTabsUtils {

    /** Opens the page in a custom tab (or the browser when no tab provider is there). */
    fun openGoogleTabs(activity: Activity, url: String) {
        CustomTabsIntent.Builder().build().launchUrl(activity, Uri.parse(url))
    }
}
