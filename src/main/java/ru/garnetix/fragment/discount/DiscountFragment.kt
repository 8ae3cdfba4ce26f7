package ru.garnetix.fragment.discount

import android.os.Bundle
import androidx.fragment.app.Fragment

class DiscountFragment : Fragment() {
    companion object {
        fun newInstance(discountId: Int) = DiscountFragment().apply {
            arguments = Bundle().apply { putInt("discount_id", discountId) }
        }
    }
}
