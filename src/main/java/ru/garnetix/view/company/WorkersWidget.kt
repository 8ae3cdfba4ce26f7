/*
 * Lists a company's workers by username with no more button; a row click reports the item's id and
 * this widget's tag.
 */
package ru.garnetix.view.company

import android.content.Context
import org.json.JSONObject
import ru.garnetix.R
import ru.garnetix.listener.company.ItemClickListener
import ru.garnetix.view.dashboard.DashboardWidget

class WorkersWidget(context: Context, click: ItemClickListener?) :
    DashboardWidget(context, R.string.company_workers, click = click) {

    override fun addRow(item: JSONObject, position: Int) {
        addItem(item.optString("username"), item)
    }
}
