/*
 * Builds a confirmation alert whose title and message come from the arguments that newInstance
 * stores. The positive button posts an empty result under "DELETE_SIGNAL" to the activity's
 * fragment manager, so a listener registered there for that key hears of it; the negative button
 * only closes the dialog.
 */
package ru.garnetix.migration.common

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import ru.garnetix.R

/** Asks to confirm a deletion; confirming sends the activity-wide fragment result "DELETE_SIGNAL". */
class DeleteDialog : DialogFragment() {

    /**
     * requireArguments throws if the dialog was not made through newInstance.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(requireArguments().getString("header"))
            .setMessage(requireArguments().getString("message"))
            .setPositiveButton(R.string.more_delete) { _, _ ->
                requireActivity().supportFragmentManager.setFragmentResult("DELETE_SIGNAL", Bundle())
            }
            .setNegativeButton(R.string.cancel, null)
            .create()

    fun show(manager: FragmentManager) = show(manager, "DeleteDialog")

    companion object {
        fun newInstance(header: String, message: String) = DeleteDialog().apply {
            arguments = Bundle().apply {
                putString("header", header)
                putString("message", message)
            }
        }
    }
}
