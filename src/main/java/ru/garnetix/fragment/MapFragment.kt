package ru.garnetix.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import ru.garnetix.migration.entity.Company

class MapFragment : Fragment() {
    companion object {
        fun newInstance(company: Company?) = MapFragment().apply {
            arguments = Bundle().apply { putParcelable("beauty_shop", company) }
        }
    }
}
