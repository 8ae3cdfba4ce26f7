/*
 * Dashboard widget callback that is handed the clicked link as a string.
 */
package ru.garnetix.listener.company

import ru.garnetix.listener.dashboard.DashboardEvent

fun interface LinkClickListener : DashboardEvent {
    fun onLinkClicked(link: String)
}
