package ru.garnetix.migration.common

import ru.garnetix.migration.common.core.BaseViewModel

/** The view model of screens that need only the base requests. */
class BlankViewModel : BaseViewModel()
