/*
 * The caller owns the checks list: setVisibilities keeps it by reference, and each box click
 * writes its state into it. The caller therefore reads the choices straight from that list.
 * setVisibilities alone does not redraw the rows.
 */
package ru.garnetix.adapter.multientry

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import ru.garnetix.R
import ru.garnetix.model.Worker

/** One checkable row per worker; a row's check is written into the list given to [setVisibilities]. */
class ChooseWorkerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var checks = ArrayList<Boolean>()
    private var workers = ArrayList<Worker>()

    fun setVisibilities(checks: ArrayList<Boolean>) {
        this.checks = checks
    }

    fun setWorkers(workers: ArrayList<Worker>) {
        this.workers = workers
        notifyDataSetChanged()
    }

    override fun getItemCount() = workers.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_choose_worker, parent, false)) {}
        val box = holder.itemView as CheckBox
        // Set once per holder; the position is read at click time, so the write goes to the row
        // the box shows now.
        box.setOnClickListener { checks[holder.adapterPosition] = box.isChecked }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val box = holder.itemView as CheckBox
        box.text = workers[position].username
        // checks must be at least as long as workers, or this lookup throws
        // IndexOutOfBoundsException.
        box.isChecked = checks[position]
    }
}
