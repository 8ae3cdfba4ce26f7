package ru.garnetix.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import ru.garnetix.R

/** Asks to confirm a deletion; only the confirm button reports to the parent fragment, as result 777. */
class DeleteDialog : DialogFragment() {
    private var header: String? = null
    private var message: String? = null

    fun setHeader(header: String) {
        this.header = header
    }

    fun setMessage(message: String) {
        this.message = message
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(header)
            .setMessage(message)
            .setPositiveButton(R.string.company_delete) { _, _ ->
                parentFragment?.onActivityResult(777, Activity.RESULT_OK, null)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
}
