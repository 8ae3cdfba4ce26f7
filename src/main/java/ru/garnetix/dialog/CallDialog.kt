package ru.garnetix.dialog

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import ru.garnetix.R

/** Shows a phone number with a button that opens the dialer with it. */
class CallDialog : DialogFragment() {
    private var phone: String? = null

    fun setPhone(phone: String) {
        this.phone = phone
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(phone)
            .setPositiveButton(R.string.company_call) { _, _ ->
                startActivity(Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null)))
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
}
