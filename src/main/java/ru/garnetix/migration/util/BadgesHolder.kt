package ru.garnetix.migration.util

import ru.garnetix.migration.entity.Badges

/**
 * Keeps the app's latest unread counts and hands them on to the subscribed screens: each new
 * count at once, and the latest one on subscribing.
 */
object BadgesHolder {
    private val callbacks = ArrayList<BadgesCallback>()
    private var badges: Badges? = null

    fun subscribeProject(callback: BadgesCallback) {
        callbacks.add(callback)
        badges?.let { callback.onCountChanged(it) }
    }

    fun unsubscribeProject(callback: BadgesCallback) {
        callbacks.remove(callback)
    }

    fun setBadges(badges: Badges) {
        this.badges = badges
        ArrayList(callbacks).forEach { it.onCountChanged(badges) }
    }

    interface BadgesCallback {
        fun onCountChanged(badges: Badges)
    }
}
