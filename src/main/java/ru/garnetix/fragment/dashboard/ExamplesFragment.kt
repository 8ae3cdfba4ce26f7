package ru.garnetix.fragment.dashboard

import android.os.Bundle
import androidx.fragment.app.Fragment
import ru.garnetix.migration.entity.Company

class ExamplesFragment : Fragment() {
    companion object {
        fun newInstance(company: Company?) = ExamplesFragment().apply {
            arguments = Bundle().apply { putParcelable("beauty_shop", company) }
        }
    }
}
