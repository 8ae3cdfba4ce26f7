package ru.garnetix.fragment.service

import android.os.Bundle
import androidx.fragment.app.Fragment
import ru.garnetix.migration.entity.Company
import ru.garnetix.migration.entity.Currency

class ServiceDescriptionFragment : Fragment() {
    companion object {
        fun newInstance(company: Company, currency: Currency?, serviceId: Int) = ServiceDescriptionFragment().apply {
            arguments = Bundle().apply {
                putParcelable("beauty_shop", company)
                putParcelable("currency", currency)
                putInt("service_id", serviceId)
            }
        }
    }
}
