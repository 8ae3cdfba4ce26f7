/*
 * Drives the app's first launch with no stored city against the test server. It checks the city
 * list, what choosing a city does, and recovery after the list fails to load. start builds
 * MainActivity from the package's real launch intent. screen() reaches the single child fragment
 * of the one visible tab, so both tests read the current screen through that path.
 */
package ru.garnetix

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import ru.garnetix.activity.MainActivity
import ru.garnetix.fragment.dashboard.MapCatalogFragment
import ru.garnetix.migration.module.auth.city.ChooseCityFragment
import ru.garnetix.model.SimpleItem
import ru.garnetix.preferences.Preferences
import standin.server.StandInServer
import java.net.URI

/** A fresh start, as a new user has it: no city chosen. */
class StartTest : AppTestBase() {

    /**
     * With a null city the base class stores none, so the app opens its city chooser.
     */
    override val city: SimpleItem? = null

    private lateinit var activity: MainActivity

    private fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The app's own launch intent is used, and its target is checked before the activity is
        // built from it.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    /** The screen of the shown tab's stack. */
    private fun screen() = activity.supportFragmentManager.fragments.single { it.isVisible }.childFragmentManager.fragments.single()

    private fun cities() = screen().requireView().findViewById<RecyclerView>(R.id.rvCities)

    private fun waitForCities() {
        // The list fills only when the server's answer arrives on another thread, so the wait runs
        // the main looper until the adapter has rows.
        waitUntil("the cities") { (cities().adapter?.itemCount ?: 0) > 0 }
        idle()
    }

    @Test
    fun freshStartListsTheCitiesAndATapOpensThatCitysCatalog() {
        start()
        assertTrue(screen() is ChooseCityFragment)
        waitForCities()
        assertEquals(listOf("Moscow"), texts(cities()))
        cities().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        assertEquals(1 to "Moscow", Preferences.getInstance().city.let { it.id to it.name })
        waitUntil("the first catalog page") { server.received().any { it.path().contains("company/list") } }
        // The first catalog request carries the chosen city's id 1 as city_id.
        assertEquals(listOf("1"), server.received().single { it.path().contains("company/list") }.query()["city_id"])
        assertTrue(screen() is MapCatalogFragment)
        // A back stack count of zero means the catalog was not pushed on top of the chooser.
        assertEquals(0, screen().parentFragmentManager.backStackEntryCount)
        val tabs = activity.bottomNavigation
        assertEquals(2, tabs.menu.size())
        assertEquals(R.id.main_tab_map, tabs.selectedItemId)
    }

    @Test
    fun failedCityLoadShowsTheErrorViewWhoseRetryLoadsAgain() {
        // The port is kept so the restarted server listens at the address the app already uses.
        val port = URI(server.baseUrl()).port
        // Stopping the server before launch makes the first city request fail.
        server.stop()
        start()
        val error = screen().requireView().findViewById<View>(R.id.error_view)
        waitUntil("the error view") { error.isShown }
        server = StandInServer.start(port)
        screen().requireView().findViewById<View>(R.id.retry_button).performClick()
        waitForCities()
        assertFalse(error.isShown)
        assertEquals(listOf("Moscow"), texts(cities()))
    }
}
