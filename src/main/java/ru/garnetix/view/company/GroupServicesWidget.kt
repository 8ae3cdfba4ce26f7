/*
 * Each row's text comes from priced(item), and each row carries the item's "id", which is 0 when
 * missing.
 */
package ru.garnetix.view.company

import android.content.Context
import org.json.JSONObject
import ru.garnetix.R
import ru.garnetix.listener.company.ItemClickListener
import ru.garnetix.listener.company.MoreClickListener
import ru.garnetix.view.dashboard.DashboardWidget

/** Group services; a row opens its group service, its button books a place ("group_service_clicked"). */
class GroupServicesWidget(context: Context, private val click: ItemClickListener?, more: MoreClickListener?) :
    DashboardWidget(context, R.string.company_group_services, more, click) {

    override fun addRow(item: JSONObject, position: Int) {
        val id = item.optInt("id")
        // The line click reports the id with classTag and the book button reports it with
        // "group_service_clicked", so the listener tells the two actions apart by tag alone.
        addLine(priced(item), { click?.onItemClicked(id, classTag) },
            listOf(R.string.book to { click?.onItemClicked(id, "group_service_clicked") }))
    }
}
