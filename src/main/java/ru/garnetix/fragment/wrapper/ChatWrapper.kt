package ru.garnetix.fragment.wrapper

import android.os.Bundle
import androidx.fragment.app.Fragment

class ChatWrapper : Fragment() {
    companion object {
        /** dialogId is the id CreateDialogUtil's listener gives; it may be null there. */
        fun newInstance(dialogId: Int?) = ChatWrapper().apply {
            arguments = Bundle().apply { putSerializable("dialog_id", dialogId) }
        }
    }
}
