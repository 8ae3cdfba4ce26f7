/*
 * An empty fragment with no view, created through newInstance.
 */
package ru.garnetix.ui.certificates.certificates

import androidx.fragment.app.Fragment

class CertificatesWrapper : Fragment() {
    companion object {
        fun newInstance() = CertificatesWrapper()
    }
}
