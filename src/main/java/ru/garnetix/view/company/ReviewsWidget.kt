/*
 * Shows a company's rating and its review rows in a dashboard block, and keeps the rating and
 * count in step as reviews are added or deleted. setModel passes each JSON item to addRow, which
 * builds a Review row and stores the Review in the row's tag so a later deletion result can find
 * it. performActivityResult recomputes the average from the stored rating and the base class's
 * total, so setRating must run before setCount changes that total.
 */
package ru.garnetix.view.company

import android.content.Context
import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import org.json.JSONObject
import ru.garnetix.R
import ru.garnetix.fragment.review.AddReviewFragment
import ru.garnetix.http.json.JSON
import ru.garnetix.listener.company.MoreClickListener
import ru.garnetix.listener.company.ReviewClickListener
import ru.garnetix.model.Review
import ru.garnetix.util.StringUtils
import ru.garnetix.view.dashboard.DashboardWidget

/**
 * The company's rating and latest reviews, with buttons to add a review or complain about the
 * company. Each review can be complained about; the user's own ("own" in the answer, or just
 * added) can be deleted. Results 88 (added) and 8 (deleted) update the rows, count and rating.
 */
class ReviewsWidget(context: Context, private val listener: ReviewClickListener?, more: MoreClickListener?) :
    DashboardWidget(context, R.string.company_reviews, more) {

    private val ratingView = TextView(context)
    private var rating = 0f

    init {
        header.addView(ratingView, 1)
        // Index 1 puts the button row between the header and the rows, which the base constructor
        // has already added.
        addView(LinearLayout(context).apply {
            addView(button(R.string.add_review) { listener?.addReview() })
            addView(button(R.string.complaint) { listener?.addComplaint() })
        }, 1)
    }

    fun setRating(rating: Float) {
        this.rating = rating
        ratingView.text = "★ ${StringUtils.getDecimalFormat(rating)}"
    }

    override fun addRow(item: JSONObject, position: Int) {
        addReview(Review(JSON(item)), item.optBoolean("own"))
    }

    private fun addReview(review: Review, own: Boolean, index: Int = -1) {
        val actions = listOfNotNull<Pair<Int, () -> Any?>>(
            R.string.complaint to { listener?.onComplaintClicked(review) },
            if (own) R.string.company_delete to { listener?.onDeleteClicked(review) } else null
        )
        addLine("${review.name} ★${review.rating}\n${review.text.orEmpty()}",
            { listener?.onItemClicked(rows.indexOfChild(it)) }, actions, index).tag = review
    }

    override fun performActivityResult(requestCode: Int, data: Intent?) {
        val review: Review = data?.getParcelableExtra("review") ?: return
        if (requestCode == AddReviewFragment.ADD_REVIEW_CODE) {
            addReview(review, true, 0)
            // Example: a rating of 4.5 over 2 reviews plus a new 3 gives (9 + 3) / 3 = 4.
            setRating((rating * total + review.rating) / (total + 1))
            setCount(total + 1)
        }
        if (requestCode == 8) {
            (0 until rows.childCount).map(rows::getChildAt).find { (it.tag as Review).id == review.id }
                ?.let(rows::removeView)
            // Example: a rating of 4 over 3 reviews minus a 3 gives (12 - 3) / 2 = 4.5. With a
            // total of 1 or less, the rating becomes 0 instead of dividing by zero.
            setRating(if (total > 1) (rating * total - review.rating) / (total - 1) else 0f)
            setCount(total - 1)
        }
    }
}
