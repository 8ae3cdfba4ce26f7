package ru.garnetix.fragment

import androidx.fragment.app.Fragment

class HelpFragment : Fragment() {
    companion object {
        fun newInstance() = HelpFragment()
    }
}
