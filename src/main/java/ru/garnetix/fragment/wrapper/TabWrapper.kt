package ru.garnetix.fragment.wrapper

import android.os.Bundle
import androidx.fragment.app.Fragment
import ru.garnetix.fragment.dashboard.MapCatalogFragment
import ru.garnetix.migration.module.auth.city.ChooseCityFragment
import ru.garnetix.migration.module.navigation.more.MoreFragment
import ru.garnetix.preferences.Preferences

/** Host of one bottom tab: the map catalog (tab 0; the city list while no city is chosen) or More (tab 1). */
class TabWrapper : WrapperFragment() {

    override fun createRootFragment(): Fragment = when {
        requireArguments().getInt("tab") != MAP -> MoreFragment.newInstance(null)
        Preferences.getInstance().city.id == 0 -> ChooseCityFragment()
        else -> MapCatalogFragment.newInstance()
    }

    companion object {
        const val MAP = 0
        const val MORE = 1

        fun newInstance(tab: Int) = TabWrapper().apply { arguments = Bundle().apply { putInt("tab", tab) } }
    }
}
