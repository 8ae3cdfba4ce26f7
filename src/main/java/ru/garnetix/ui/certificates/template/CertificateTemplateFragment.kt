/*
 * newInstance puts the company, which may be null, under "beauty_shop" and the template id under
 * "template_id" in the arguments. The fragment defines no view.
 */
package ru.garnetix.ui.certificates.template

import android.os.Bundle
import androidx.fragment.app.Fragment
import ru.garnetix.migration.entity.Company

class CertificateTemplateFragment : Fragment() {
    companion object {
        fun newInstance(company: Company?, templateId: Int) = CertificateTemplateFragment().apply {
            arguments = Bundle().apply {
                putParcelable("beauty_shop", company)
                putInt("template_id", templateId)
            }
        }
    }
}
