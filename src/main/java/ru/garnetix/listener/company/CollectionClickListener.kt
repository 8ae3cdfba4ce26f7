/*
 * Dashboard widget callback for a click on one item of a collection of images.
 */
package ru.garnetix.listener.company

import ru.garnetix.listener.dashboard.DashboardEvent
import ru.garnetix.migration.entity.ImageAdapter

interface CollectionClickListener : DashboardEvent {
    fun onCollectionClicked(position: Int, collection: ArrayList<out ImageAdapter>)
}
