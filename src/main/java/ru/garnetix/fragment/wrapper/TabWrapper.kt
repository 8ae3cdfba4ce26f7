package ru.garnetix.fragment.wrapper

import android.os.Bundle
import androidx.fragment.app.Fragment
import ru.garnetix.fragment.dashboard.MapCatalogFragment
import ru.garnetix.migration.module.navigation.more.MoreFragment

/** Host of one bottom tab: the map catalog (tab 0) or More (tab 1). */
class TabWrapper : WrapperFragment() {

    override fun createRootFragment(): Fragment =
        if (requireArguments().getInt("tab") == MAP) MapCatalogFragment.newInstance() else MoreFragment.newInstance(null)

    companion object {
        const val MAP = 0
        const val MORE = 1

        fun newInstance(tab: Int) = TabWrapper().apply { arguments = Bundle().apply { putInt("tab", tab) } }
    }
}
