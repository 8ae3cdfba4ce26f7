package ru.garnetix

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import ru.garnetix.activity.MainActivity
import ru.garnetix.fragment.dashboard.MapCatalogFragment

class StartTest : AppTestBase() {

    @Test
    fun launcherStartsOnTheCatalogTab() {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        waitUntil("the first catalog page") { server.received().any { it.path().contains("company/list") } }

        val tabs = activity.bottomNavigation
        assertEquals(2, tabs.menu.size())
        assertEquals(R.id.main_tab_map, tabs.selectedItemId)
        assertEquals(app.getString(R.string.map), activity.currentTitle)
        val shown = activity.supportFragmentManager.fragments.single { it.isVisible }
        assertTrue(shown.childFragmentManager.fragments.single() is MapCatalogFragment)
    }
}
