/*
 * Guards actions that need a signed-in user. checkAuth passes when a token is stored; otherwise it
 * shows AuthDialog, whose positive button starts LoginActivity. Callers go on only when the result
 * is true.
 */
package ru.garnetix.util

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import ru.garnetix.R
import ru.garnetix.activity.LoginActivity
import ru.garnetix.preferences.Preferences

object GarnetixUtils {

    /** True when signed in; otherwise shows [AuthDialog] and gives false. */
    fun checkAuth(manager: FragmentManager): Boolean {
        // Both a null token and an empty one count as signed out here.
        if (!Preferences.getInstance().token.isNullOrEmpty()) return true
        AuthDialog().show(manager, "AuthDialog")
        return false
    }
}

/** Asks to sign in; its button opens [LoginActivity]. */
class AuthDialog : DialogFragment() {

    /**
     * Built from requireActivity, so it needs an attached activity. Cancel only dismisses the
     * dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireActivity())
        .setMessage(R.string.core_sign_in_needed)
        .setPositiveButton(R.string.core_sign_in) { _, _ -> startActivity(Intent(requireActivity(), LoginActivity::class.java)) }
        .setNegativeButton(android.R.string.cancel, null)
        .create()
}
