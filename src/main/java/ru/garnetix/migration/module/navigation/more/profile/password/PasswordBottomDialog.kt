/*
 * A bottom dialog over BaseBottomDialog with a fragment-scoped BlankViewModel, no toolbar and an
 * empty title. newInstance creates it without arguments.
 */
package ru.garnetix.migration.module.navigation.more.profile.password

import androidx.lifecycle.ViewModelProvider
import ru.garnetix.migration.common.BlankViewModel
import ru.garnetix.migration.common.core.BaseBottomDialog

/** The password change dialog; here it is only opened. */
class PasswordBottomDialog : BaseBottomDialog() {
    override val viewModel by lazy { ViewModelProvider(this).get(BlankViewModel::class.java) }
    override var isToolbar = false
    override val title = ""

    companion object {
        fun newInstance() = PasswordBottomDialog()
    }
}
