package ru.garnetix.fragment.review

import android.os.Bundle
import androidx.fragment.app.Fragment
import ru.garnetix.migration.entity.Company

class ReviewsFragment : Fragment() {
    companion object {
        fun newInstance(company: Company, position: Int) = ReviewsFragment().apply {
            arguments = Bundle().apply {
                putParcelable("beauty_shop", company)
                putInt("position", position)
            }
        }
    }
}
