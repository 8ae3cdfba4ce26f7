/*
 * setAll keeps the caller's list. The sticky-header library asks getHeaderId for each row and
 * starts a new header where the id changes, so rows of one category must sit next to each other.
 * The selection is a list of worker ids changed through ActionModeSelection.Selection. Each bind
 * sets the checkbox from that list, so the selection survives reordering as long as the ids stay
 * the same.
 */
package ru.garnetix.adapter.multientry

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter
import ru.garnetix.R
import ru.garnetix.listener.SimpleItemClickListener
import ru.garnetix.migration.common.ActionModeSelection
import ru.garnetix.model.Worker

/**
 * Workers (sorted by category by the caller) under a sticky header per category. A row click and
 * an info_icon click reach [listener] with the row's position; the selection is kept by worker id.
 */
class CategoryWorkerAdapter(private val listener: SimpleItemClickListener) :
    RecyclerView.Adapter<CategoryWorkerAdapter.Holder>(), StickyRecyclerHeadersAdapter<CategoryWorkerAdapter.Holder>,
    ActionModeSelection.Selection {

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    private var workers = ArrayList<Worker>()
    /**
     * Holds worker ids, not positions, so an entry stays with its worker when rows move.
     */
    override val selectedItems = ArrayList<Int>()

    fun setAll(workers: ArrayList<Worker>) {
        this.workers = workers
        notifyDataSetChanged()
    }

    fun isSelected(id: Int) = selectedItems.contains(id)

    override fun toggleSelection(id: Int) {
        // remove returns false when the id was absent, and then the id is added. A second toggle
        // of the same id removes it, so no id is ever held twice.
        if (!selectedItems.remove(id)) selectedItems.add(id)
        // Every row is redrawn, because the row holding this id is not looked up.
        notifyDataSetChanged()
    }

    override fun getItemCount() = workers.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val holder = Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_category_worker, parent, false))
        // One listener, created per holder, serves both the row and its info icon; the listener
        // tells the two apart by the view it passes. It reads the position at click time, so it
        // still reports the right row after a rebind.
        val click = View.OnClickListener { listener.onItemClick(it, holder.adapterPosition) }
        holder.itemView.setOnClickListener(click)
        holder.itemView.findViewById<View>(R.id.info_icon).setOnClickListener(click)
        return holder
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.worker_name).text = workers[position].username
        // The check comes from the id selection on every bind, so a recycled holder never keeps
        // another worker's state.
        holder.itemView.findViewById<CheckBox>(R.id.worker_check).isChecked = isSelected(workers[position].id)
    }

    /** Non-negative, as the library takes a negative id for "no header". */
    override fun getHeaderId(position: Int) = workers[position].category.hashCode().toLong() and 0xFFFFFFFFL

    override fun onCreateHeaderViewHolder(parent: ViewGroup) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_category_header, parent, false))

    /**
     * The header layout's root must be a TextView; it shows the category of the row at the given
     * position.
     */
    override fun onBindHeaderViewHolder(holder: Holder, position: Int) {
        (holder.itemView as TextView).text = workers[position].category
    }
}
