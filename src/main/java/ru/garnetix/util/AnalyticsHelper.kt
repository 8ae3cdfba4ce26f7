package ru.garnetix.util

import android.util.Log
import androidx.fragment.app.Fragment

/** Screen views; there is no analytics service, so each name is logged here. */
object AnalyticsHelper {

    fun sendView(name: String, fragment: Fragment) {
        Log.i("AnalyticsHelper", name + " (" + fragment.javaClass.simpleName + ")")
    }
}
