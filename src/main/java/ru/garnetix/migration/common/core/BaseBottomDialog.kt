package ru.garnetix.migration.common.core

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ru.garnetix.Garnetix

/**
 * Base of the bottom-sheet dialogs: its view model is attached while it exists. [isToolbar] and
 * [title] describe the header a subclass draws.
 */
abstract class BaseBottomDialog : BottomSheetDialogFragment() {

    abstract val viewModel: BaseViewModel

    abstract var isToolbar: Boolean

    abstract val title: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.attachView(this)
    }

    override fun onDestroy() {
        viewModel.detachView()
        super.onDestroy()
    }

    fun show(manager: FragmentManager) = show(manager, javaClass.simpleName)

    fun showMessage(message: String?) = Garnetix.showToast(message)

    fun closeDialog() = dismiss()

    /** A subclass may act on a closing code; nothing by default. */
    open fun closeDialog(code: Int) {}
}
