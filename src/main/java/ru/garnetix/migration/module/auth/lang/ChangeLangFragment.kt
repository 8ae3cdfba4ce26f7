/*
 * An empty fragment with no view, created through its newInstance factory.
 */
package ru.garnetix.migration.module.auth.lang

import androidx.fragment.app.Fragment

class ChangeLangFragment : Fragment() {
    companion object {
        fun newInstance() = ChangeLangFragment()
    }
}
