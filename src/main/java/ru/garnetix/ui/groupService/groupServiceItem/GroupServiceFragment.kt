/*
 * Uses the same argument keys as the entry time screen, "beauty_shop" and "group_service_id", but
 * here the company may be null. No view is defined.
 */
package ru.garnetix.ui.groupService.groupServiceItem

import android.os.Bundle
import androidx.fragment.app.Fragment
import ru.garnetix.migration.entity.Company

class GroupServiceFragment : Fragment() {
    companion object {
        fun newInstance(company: Company?, groupServiceId: String) = GroupServiceFragment().apply {
            arguments = Bundle().apply {
                putParcelable("beauty_shop", company)
                putString("group_service_id", groupServiceId)
            }
        }
    }
}
