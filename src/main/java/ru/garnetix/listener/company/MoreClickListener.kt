package ru.garnetix.listener.company

import ru.garnetix.listener.dashboard.DashboardEvent

/** tag is the widget's class tag. */
fun interface MoreClickListener : DashboardEvent {
    fun onMoreClicked(tag: String)
}
