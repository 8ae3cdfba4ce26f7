package ru.garnetix.fragment.wrapper

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import ru.garnetix.R

/**
 * Hosts a stack of screens in its own container: the root from [createRootFragment], then each
 * [replaceFragment] on the back stack.
 */
abstract class WrapperFragment : Fragment() {

    abstract fun createRootFragment(): Fragment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = R.id.wrapper_container }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (childFragmentManager.findFragmentById(R.id.wrapper_container) == null) {
            childFragmentManager.beginTransaction().add(R.id.wrapper_container, createRootFragment()).commit()
        }
    }

    /** Shows the fragment on top; back returns to the one below (or pops a nested wrapper first). */
    open fun replaceFragment(fragment: Fragment) {
        childFragmentManager.beginTransaction().replace(R.id.wrapper_container, fragment)
            .setPrimaryNavigationFragment(fragment).addToBackStack(null).commit()
    }

    open fun popBackStack() {
        childFragmentManager.popBackStack()
    }
}
