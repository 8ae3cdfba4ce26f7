package ru.garnetix.migration.module.auth.city

import androidx.fragment.app.Fragment

class ChooseCityFragment : Fragment()
