/*
 * Each item adds one image, taken from its "image" field, straight into rows.
 */
package ru.garnetix.view.company

import android.content.Context
import org.json.JSONObject
import ru.garnetix.R
import ru.garnetix.listener.dashboard.ExamplesClickListener
import ru.garnetix.view.dashboard.DashboardWidget

/** Images of the company's work; a click opens the examples screen. */
class ExamplesWidget(context: Context, private val listener: ExamplesClickListener?) :
    DashboardWidget(context, R.string.company_examples) {

    init {
        // Rows are laid out horizontally, so the images sit side by side. Every image makes the
        // same call with no arguments, whatever its position.
        rows.orientation = HORIZONTAL
    }

    override fun addRow(item: JSONObject, position: Int) {
        addImage(rows, item.optString("image")) { listener?.onExamplesClicked() }
    }
}
