/*
 * Dashboard widget callbacks for reviews: adding a review or complaint, and acting on one review.
 */
package ru.garnetix.listener.company

import ru.garnetix.listener.dashboard.DashboardEvent
import ru.garnetix.model.Review

interface ReviewClickListener : DashboardEvent {
    fun addReview()
    fun addComplaint()
    fun onDeleteClicked(review: Review)
    fun onComplaintClicked(review: Review)
    fun onItemClicked(position: Int)
}
