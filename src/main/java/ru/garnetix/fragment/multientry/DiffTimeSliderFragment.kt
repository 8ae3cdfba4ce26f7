package ru.garnetix.fragment.multientry

import androidx.fragment.app.Fragment

/** The "different times" tab's child in TimeTypeFragment. */
class DiffTimeSliderFragment : Fragment()
