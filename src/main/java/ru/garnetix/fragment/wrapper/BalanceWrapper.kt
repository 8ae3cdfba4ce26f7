package ru.garnetix.fragment.wrapper

import androidx.fragment.app.Fragment

class BalanceWrapper : Fragment() {
    companion object {
        fun newInstance() = BalanceWrapper()
    }
}
