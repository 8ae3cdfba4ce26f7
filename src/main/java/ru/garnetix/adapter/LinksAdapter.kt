/*
 * setLinks keeps the given list and redraws every cell; each cell is a TextView built in code that
 * shows the link's value.
 */
package ru.garnetix.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.garnetix.model.Link

/** One text cell per company link; a click hands the cell and its position to the callback. */
class LinksAdapter(private val callback: (View, Int) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var links: List<Link> = ArrayList()

    fun setLinks(links: List<Link>) {
        this.links = links
        notifyDataSetChanged()
    }

    override fun getItemCount() = links.size

    /**
     * setPadding takes pixels, so the 16 and 8 do not scale with screen density.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(16, 8, 16, 8) }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = links[position].value
        // The position is read when the cell is clicked, not when it is bound, so the callback
        // gets the cell's current place.
        holder.itemView.setOnClickListener { callback(it, holder.adapterPosition) }
    }
}
