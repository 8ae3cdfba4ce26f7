package ru.garnetix.adapter.dashboard

import android.content.Intent
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.garnetix.view.dashboard.DashboardWidget

/** Shows ready-made widgets, one per position, and passes activity results on to them. */
class DashboardAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<DashboardWidget> = ArrayList()

    fun setItems(items: ArrayList<DashboardWidget>) {
        this.items = items
        notifyDataSetChanged()
    }

    fun performActivityResult(requestCode: Int, data: Intent?) {
        items.forEach { it.performActivityResult(requestCode, data) }
    }

    override fun getItemCount() = items.size

    // Each widget is its own view type, so a holder never gets another widget.
    override fun getItemViewType(position: Int) = position

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val widget = items[viewType]
        // A widget kept from an earlier view of the screen still sits in the old list.
        (widget.parent as? ViewGroup)?.removeView(widget)
        widget.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return object : RecyclerView.ViewHolder(widget) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
}
