package ru.garnetix.listener.company

import ru.garnetix.listener.dashboard.DashboardEvent

/** item is the clicked row's id; classTag names the widget (or the row action) it came from. */
fun interface ItemClickListener : DashboardEvent {
    fun onItemClicked(item: Int, classTag: String)
}
