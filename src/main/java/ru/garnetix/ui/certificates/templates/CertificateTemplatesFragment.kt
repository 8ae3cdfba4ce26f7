/*
 * newInstance stores the company as a parcelable under "beauty_shop" in the arguments. The
 * fragment itself defines no view.
 */
package ru.garnetix.ui.certificates.templates

import android.os.Bundle
import androidx.fragment.app.Fragment
import ru.garnetix.migration.entity.Company

class CertificateTemplatesFragment : Fragment() {
    companion object {
        fun newInstance(company: Company) = CertificateTemplatesFragment().apply {
            arguments = Bundle().apply { putParcelable("beauty_shop", company) }
        }
    }
}
