package ru.garnetix.view.dashboard

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import org.json.JSONObject
import ru.garnetix.R
import ru.garnetix.http.json.JSONArr
import ru.garnetix.listener.company.ItemClickListener
import ru.garnetix.listener.company.MoreClickListener
import ru.garnetix.migration.entity.Currency
import ru.garnetix.util.StringUtils

/**
 * A block of the company screen: a title row (title, count and, given a more listener, a "more"
 * button) above one row per item of its model. Listeners get the widget's class name as its tag.
 */
abstract class DashboardWidget(
    context: Context, title: Int, more: MoreClickListener? = null, private val click: ItemClickListener? = null
) : LinearLayout(context) {

    private val titleView = TextView(context)
    private val countView = TextView(context)
    protected val header = LinearLayout(context)
    protected val rows = LinearLayout(context)
    private var priceCurrency: Currency? = null
    private var counted = false
    protected var total = 0
    val classTag: String = javaClass.simpleName

    init {
        orientation = VERTICAL
        rows.orientation = VERTICAL
        titleView.setText(title)
        header.addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        header.addView(countView)
        if (more != null) header.addView(button(R.string.more) { more.onMoreClicked(classTag) })
        addView(header)
        addView(rows)
    }

    fun setTitle(title: String?) {
        if (title != null) titleView.text = title
    }

    fun setCurrency(currency: Currency?) {
        priceCurrency = currency
    }

    fun setCount(count: Int) {
        total = count
        counted = true
        countView.text = count.toString()
    }

    /** Adds a row per item; the count is the number of items unless setCount gave a total. */
    fun setModel(model: JSONArr) {
        if (!counted) setCount(model.size())
        for (i in 0 until model.size()) addRow(model.getJSONObject(i), i)
    }

    /** By default a priced item row (services, certificates). */
    protected open fun addRow(item: JSONObject, position: Int) {
        addItem(priced(item), item)
    }

    /** Gets the activity results the adapter passes on. */
    open fun performActivityResult(requestCode: Int, data: Intent?) {}

    protected fun button(text: Int, action: () -> Any?) =
        Button(context).apply { setText(text); setOnClickListener { action() } }

    /** Adds a row of text and action buttons at [index] (-1: at the end); a text click gets the row. */
    protected fun addLine(text: CharSequence?, click: (View) -> Unit, actions: List<Pair<Int, () -> Any?>> = listOf(), index: Int = -1): View {
        val line = LinearLayout(context)
        line.addView(TextView(context).apply { this.text = text; setOnClickListener { click(line) } }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        for ((label, action) in actions) line.addView(button(label, action))
        rows.addView(line, index)
        return line
    }

    /** A row that reports its item's id and this widget's tag to the item listener. */
    protected fun addItem(text: CharSequence, item: JSONObject) =
        addLine(text, { click?.onItemClicked(item.optInt("id"), classTag) })

    /** The item's name and its price with the currency sign. */
    protected fun priced(item: JSONObject) =
        "${item.optString("name")} · ${StringUtils.getDecimalFormat(item.optDouble("price"))} ${priceCurrency?.symbol.orEmpty()}".trim()

    protected fun addImage(parent: LinearLayout, link: String?, click: () -> Unit) {
        val size = (80 * resources.displayMetrics.density).toInt()
        parent.addView(ImageView(context).apply {
            Glide.with(this).load(link).into(this)
            setOnClickListener { click() }
        }, LayoutParams(size, size))
    }
}
