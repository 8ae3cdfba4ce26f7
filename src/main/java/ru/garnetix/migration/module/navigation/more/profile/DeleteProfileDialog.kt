/*
 * A bottom dialog over BaseBottomDialog with a fragment-scoped BlankViewModel, no toolbar and an
 * empty title. newInstance creates it with no arguments.
 */
package ru.garnetix.migration.module.navigation.more.profile

import androidx.lifecycle.ViewModelProvider
import ru.garnetix.migration.common.BlankViewModel
import ru.garnetix.migration.common.core.BaseBottomDialog

/** The account deletion dialog; here it is only opened. */
class DeleteProfileDialog : BaseBottomDialog() {
    override val viewModel by lazy { ViewModelProvider(this).get(BlankViewModel::class.java) }
    override var isToolbar = false
    override val title = ""

    companion object {
        fun newInstance() = DeleteProfileDialog()
    }
}
