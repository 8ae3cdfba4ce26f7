package ru.garnetix.util

import android.util.Log
import androidx.fragment.app.Fragment

/** Screen views; there is no analytics service, so each name is logged and kept in [views]. */
object AnalyticsHelper {

    val views = ArrayList<String>()

    fun sendView(name: String, fragment: Fragment) {
        views.add(name)
        Log.i("AnalyticsHelper", name + " (" + fragment.javaClass.simpleName + ")")
    }
}
