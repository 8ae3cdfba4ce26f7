package ru.garnetix.dialog

import androidx.fragment.app.Fragment

class ChangeStartOfWeekDialog : Fragment() {
    companion object {
        fun newInstance() = ChangeStartOfWeekDialog()
    }
}
