/*
 * Both tabs are added only on a fresh start; after recreation the fragment manager restores them
 * with their hidden state and lifecycle caps. Switching tabs runs one transaction: it hides the
 * old tab and caps it at STARTED, then shows and resumes the new one and makes it primary.
 */
package ru.garnetix.activity

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import ru.garnetix.R
import ru.garnetix.fragment.wrapper.TabWrapper
import ru.garnetix.migration.common.core.BaseActivity

/**
 * The launcher: two bottom tabs, the map catalog and More, each a [TabWrapper] kept alive; only the
 * shown one is resumed, so its screen sets the title and bars.
 */
class MainActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bottomNavigation.inflateMenu(R.menu.main_tabs)
        bottomNavigation.setOnItemSelectedListener {
            // Any item other than More opens the map, and returning true marks the tapped item as
            // selected.
            showTab(if (it.itemId == R.id.main_tab_more) TabWrapper.MORE else TabWrapper.MAP)
            true
        }
        // Skipped on recreation, where the restored fragments would otherwise be added a second
        // time.
        if (savedInstanceState == null) {
            val map = TabWrapper.newInstance(TabWrapper.MAP)
            val more = TabWrapper.newInstance(TabWrapper.MORE)
            // The More tab starts hidden and capped at STARTED, so only the map tab is resumed at
            // launch.
            supportFragmentManager.beginTransaction()
                .add(R.id.base_content, map, TAB + TabWrapper.MAP)
                .add(R.id.base_content, more, TAB + TabWrapper.MORE)
                .hide(more).setMaxLifecycle(more, Lifecycle.State.STARTED)
                .setPrimaryNavigationFragment(map).commit()
        }
    }

    private fun showTab(tab: Int) {
        val shown = supportFragmentManager.findFragmentByTag(TAB + tab)!!
        // The other tab is found as 1 - tab, so the two tab constants must be 0 and 1; any other
        // value finds no fragment and !! throws.
        val hidden = supportFragmentManager.findFragmentByTag(TAB + (1 - tab))!!
        supportFragmentManager.beginTransaction()
            .hide(hidden).setMaxLifecycle(hidden, Lifecycle.State.STARTED)
            .show(shown).setMaxLifecycle(shown, Lifecycle.State.RESUMED)
            .setPrimaryNavigationFragment(shown).commit()
    }

    companion object {
        /**
         * Each tab's tag is "tab" plus its tab constant; onCreate and showTab both build tags this
         * way.
         */
        private const val TAB = "tab"
    }
}
