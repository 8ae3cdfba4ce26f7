package ru.garnetix.fragment.wrapper

import androidx.fragment.app.Fragment

class BonusesWrapper : Fragment() {
    companion object {
        fun newInstance() = BonusesWrapper()
    }
}
