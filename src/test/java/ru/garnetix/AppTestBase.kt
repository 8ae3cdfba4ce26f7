package ru.garnetix

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.garnetix.activity.MainActivity
import ru.garnetix.model.SimpleItem
import ru.garnetix.preferences.Preferences
import standin.server.StandInServer

/**
 * Starts the server stand-in on a free port, points the app at it, stores the chosen [city] (none
 * for a fresh start) and launches the app as its launcher does. Answers arrive on other threads, so
 * [waitUntil] runs the main looper until they land.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {

    lateinit var server: StandInServer

    open val city: SimpleItem? = SimpleItem(1, "Moscow")

    @Before
    fun startServer() {
        server = StandInServer.start(0)
        System.setProperty("garnetix.api", server.baseUrl())
        city?.let { Preferences.getInstance().city = it }
    }

    @After
    fun stopServer() = server.stop()

    fun signIn(token: String = TOKEN) {
        Preferences.getInstance().token = token
    }

    fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    fun waitUntil(what: String = "condition", condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    companion object {
        const val TOKEN = "token-anna"

        /** The texts of every shown TextView under [view], in tree order. */
        fun texts(view: View): List<String> = when {
            !view.isShown -> emptyList()
            view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
    }
}
