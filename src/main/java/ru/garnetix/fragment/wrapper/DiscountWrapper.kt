package ru.garnetix.fragment.wrapper

import android.os.Bundle
import androidx.fragment.app.Fragment

class DiscountWrapper : Fragment() {
    companion object {
        fun newInstance(companyId: Int) = DiscountWrapper().apply {
            arguments = Bundle().apply { putInt("bsID", companyId) }
        }
    }
}
