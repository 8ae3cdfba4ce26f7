package ru.garnetix.fragment.wrapper

import androidx.fragment.app.Fragment

class DiscountsWrapper : Fragment() {
    companion object {
        fun newInstance() = DiscountsWrapper()
    }
}
