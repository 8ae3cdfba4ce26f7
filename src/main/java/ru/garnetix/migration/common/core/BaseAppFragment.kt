package ru.garnetix.migration.common.core

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import ru.garnetix.Garnetix
import ru.garnetix.R
import ru.garnetix.fragment.wrapper.WrapperFragment

/**
 * Base of the app's screens inside a [WrapperFragment]. On resume it sets the activity's
 * navigation icon (a back arrow unless it is the root of every host stack), bottom navigation
 * (shown on such a root by default) and collapsing header.
 */
abstract class BaseAppFragment : Fragment() {

    abstract val viewModel: BaseViewModel

    val parent: WrapperFragment
        get() = parentFragment as WrapperFragment

    var navigationIcon: Drawable? = null
        @JvmName("assignNavigationIcon") set(value) {
            field = value
            if (isResumed) context.setNavigationIcon(value)
        }

    var bottomNavigationEnabled = false
        @JvmName("assignBottomNavigationEnabled") set(value) {
            field = value
            if (isResumed) context.setBottomNavigationEnabled(value)
        }

    /** Whether this screen shows its [getInsertCollapsingLayout] header. */
    var collapsible = false

    override fun getContext(): BaseActivity = super.getContext() as BaseActivity

    fun setNavigationIcon(icon: Drawable?) {
        navigationIcon = icon
    }

    fun setBottomNavigationEnabled(enabled: Boolean) {
        bottomNavigationEnabled = enabled
    }

    fun enableCollapsing(enable: Boolean) = context.enableCollapsing(enable)

    /** The layout put into the activity's collapsing header; 0 means none. */
    open fun getInsertCollapsingLayout(): Int = 0

    fun showMessage(message: String?) = Garnetix.showToast(message)

    fun showMessage(message: Int) = Garnetix.showToast(message)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bottomNavigationEnabled = isRoot()
        viewModel.attachView(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context.setCollapsingLayout(if (collapsible) getInsertCollapsingLayout() else 0)
    }

    override fun onResume() {
        super.onResume()
        context.setCollapsingLayout(if (collapsible) getInsertCollapsingLayout() else 0)
        navigationIcon = if (isRoot()) null else Garnetix.getDrwbl(R.drawable.ic_arrow_back_black_24dp)
        context.setBottomNavigationEnabled(bottomNavigationEnabled)
    }

    override fun onDestroy() {
        viewModel.detachView()
        super.onDestroy()
    }

    /** True when no host stack above this screen has an entry to go back to. */
    private fun isRoot(): Boolean {
        var fragment: Fragment? = this
        while (fragment != null) {
            if (fragment.parentFragmentManager.backStackEntryCount > 0) return false
            fragment = fragment.parentFragment
        }
        return true
    }
}
