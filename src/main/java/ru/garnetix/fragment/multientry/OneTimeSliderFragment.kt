package ru.garnetix.fragment.multientry

import androidx.fragment.app.Fragment

/** The "one time" tab's child in TimeTypeFragment. */
class OneTimeSliderFragment : Fragment()
