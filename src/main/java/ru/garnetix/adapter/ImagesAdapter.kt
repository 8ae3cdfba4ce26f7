/*
 * setModel keeps the caller's path list and redraws every cell. The cell count is one more than
 * the number of paths, and the last position shows the add icon instead of a file.
 */
package ru.garnetix.adapter

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import ru.garnetix.listener.SimpleItemClickListener
import java.io.File

/**
 * The picked images of a review, then one "add" cell; a tap on any cell hands it and its position
 * to the listener.
 */
class ImagesAdapter(private val listener: SimpleItemClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var paths: List<String> = emptyList()

    fun setModel(paths: ArrayList<String>) {
        this.paths = paths
        notifyDataSetChanged()
    }

    /**
     * Example: 3 paths give 4 cells; positions 0 to 2 load files and position 3 is the add cell.
     * An empty list still shows the add cell.
     */
    override fun getItemCount() = paths.size + 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Converts 80dp to pixels, e.g. 160 at density 2.0; the cells are plain square ImageViews
        // built without a layout file.
        val size = (80 * parent.resources.displayMetrics.density).toInt()
        val view = ImageView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(size, size)
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView as ImageView
        if (position < paths.size) {
            Glide.with(view).load(File(paths[position])).into(view)
        } else {
            // Clears any load still running for a recycled image cell, so it cannot replace the
            // add icon.
            Glide.with(view).clear(view)
            view.setImageResource(android.R.drawable.ic_input_add)
        }
        // The position is read at click time, so it stays correct after items move.
        view.setOnClickListener { listener.onItemClick(it, holder.bindingAdapterPosition) }
    }
}
