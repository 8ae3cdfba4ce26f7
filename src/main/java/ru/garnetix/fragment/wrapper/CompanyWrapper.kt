package ru.garnetix.fragment.wrapper

import android.os.Bundle
import androidx.fragment.app.Fragment
import ru.garnetix.fragment.CompanyFragmentV2

/** Hosts a company screen and the screens opened from it. */
class CompanyWrapper : WrapperFragment() {

    override fun createRootFragment(): Fragment =
        CompanyFragmentV2.newInstance(requireArguments().getInt("bsID"), requireArguments().getString("title"))

    companion object {
        fun newInstance(companyId: Int, name: String?) = CompanyWrapper().apply {
            arguments = Bundle().apply {
                putInt("bsID", companyId)
                putString("title", name)
            }
        }
    }
}
