/*
 * Holds the caller's worker list by reference. setWorkers redraws every row, while removeItem
 * deletes one entry in place and animates only that row.
 */
package ru.garnetix.adapter.multientry

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.garnetix.R
import ru.garnetix.listener.SimpleItemClickListener
import ru.garnetix.model.Worker

/** The chosen workers in the action mode's drop-down; a row click reaches [listener]. */
class DropDownWorkersAdapter(private val listener: SimpleItemClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var workers = ArrayList<Worker>()

    fun setWorkers(workers: ArrayList<Worker>) {
        this.workers = workers
        notifyDataSetChanged()
    }

    fun removeItem(position: Int) {
        // Removes the entry from the very list passed to setWorkers, so the caller's list shrinks
        // too. A position outside 0 until size throws.
        workers.removeAt(position)
        // Only the removed row is announced; later rows shift up, and each of their positions
        // drops by one.
        notifyItemRemoved(position)
    }

    override fun getItemCount() = workers.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_drop_down_worker, parent, false)) {}
        // The position is read at click time, so after a removal a click still reports the row's
        // current index.
        holder.itemView.setOnClickListener { listener.onItemClick(it, holder.adapterPosition) }
        return holder
    }

    /**
     * The row layout's root must be a TextView.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = workers[position].username
    }
}
