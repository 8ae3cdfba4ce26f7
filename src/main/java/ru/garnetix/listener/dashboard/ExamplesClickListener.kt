/*
 * Dashboard callback, taking no arguments, run when examples are clicked.
 */
package ru.garnetix.listener.dashboard

fun interface ExamplesClickListener : DashboardEvent {
    fun onExamplesClicked()
}
