package ru.garnetix.fragment.wrapper

import android.os.Bundle
import androidx.fragment.app.Fragment

class DialogsWrapper : Fragment() {
    companion object {
        fun newInstance(args: Bundle?) = DialogsWrapper().apply { arguments = args }
    }
}
