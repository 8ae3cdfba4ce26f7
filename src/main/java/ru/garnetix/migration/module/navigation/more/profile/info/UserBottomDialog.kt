/*
 * Builds the name editor from dialog_user by hand. When the dialog is a child of a
 * ProfileFragment, it fills the editor from that screen's loaded user. The save click runs
 * updateUser through this dialog's own BlankViewModel, with the typed name and a null second
 * argument.
 */
package ru.garnetix.migration.module.navigation.more.profile.info

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import ru.garnetix.R
import ru.garnetix.migration.common.BlankViewModel
import ru.garnetix.migration.common.core.BaseBottomDialog
import ru.garnetix.migration.module.navigation.more.profile.ProfileFragment

/**
 * Edits the user's name. Save stores it on the server, then sends the activity-wide fragment
 * result "USER_SAVE" and closes; an error keeps the dialog open with its message.
 */
class UserBottomDialog : BaseBottomDialog() {
    override val viewModel by lazy { ViewModelProvider(this).get(BlankViewModel::class.java) }
    override var isToolbar = false
    override val title = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_user, container, false)
        val name = view.findViewById<EditText>(R.id.etName)
        // Prefilled only on first creation, because after recreation the EditText restores what
        // was typed and a prefill would overwrite it. With no ProfileFragment parent or no loaded
        // user, the field starts empty.
        if (savedInstanceState == null) name.setText((parentFragment as? ProfileFragment)?.viewModel?.user?.value?.name)
        view.findViewById<View>(R.id.btnSave).setOnClickListener {
            viewModel.executeQuery(viewModel.repository.updateUser(name.text.toString(), null), {
                if (it.isError) showMessage(it.error) else {
                    // Sent through the activity's fragment manager, so a listener registered there
                    // for "USER_SAVE" gets an empty bundle that carries no data.
                    requireActivity().supportFragmentManager.setFragmentResult("USER_SAVE", Bundle())
                    closeDialog()
                }
            }, { showMessage(it.message) })
        }
        return view
    }

    companion object {
        fun newInstance() = UserBottomDialog()
    }
}
