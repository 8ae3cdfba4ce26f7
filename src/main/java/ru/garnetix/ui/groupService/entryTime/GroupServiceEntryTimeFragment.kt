/*
 * newInstance stores the company under "beauty_shop" and the group service id, a string, under
 * "group_service_id". The fragment itself defines no view or behaviour.
 */
package ru.garnetix.ui.groupService.entryTime

import android.os.Bundle
import androidx.fragment.app.Fragment
import ru.garnetix.migration.entity.Company

class GroupServiceEntryTimeFragment : Fragment() {
    companion object {
        fun newInstance(company: Company, groupServiceId: String) = GroupServiceEntryTimeFragment().apply {
            arguments = Bundle().apply {
                putParcelable("beauty_shop", company)
                putString("group_service_id", groupServiceId)
            }
        }
    }
}
