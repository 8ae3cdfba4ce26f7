package ru.garnetix.fragment.service

import android.os.Bundle
import androidx.fragment.app.Fragment
import ru.garnetix.migration.entity.Company

class ServicesFragment : Fragment() {
    companion object {
        fun newInstance(company: Company) = ServicesFragment().apply {
            arguments = Bundle().apply { putParcelable("beauty_shop", company) }
        }
    }
}
