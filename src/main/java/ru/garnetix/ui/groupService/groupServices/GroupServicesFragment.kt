/*
 * newInstance stores the non-null company under "beauty_shop". The fragment reads nothing and
 * shows no view of its own.
 */
package ru.garnetix.ui.groupService.groupServices

import android.os.Bundle
import androidx.fragment.app.Fragment
import ru.garnetix.migration.entity.Company

class GroupServicesFragment : Fragment() {
    companion object {
        fun newInstance(company: Company) = GroupServicesFragment().apply {
            arguments = Bundle().apply { putParcelable("beauty_shop", company) }
        }
    }
}
