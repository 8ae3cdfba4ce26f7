package ru.garnetix.migration.common.recycler

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Even [margin] (px) around and between the items of a list laid out in [spanCount] columns. */
class LayoutMarginDecoration(private val spanCount: Int, private val margin: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount
        outRect.left = margin - column * margin / spanCount
        outRect.right = (column + 1) * margin / spanCount
        if (position < spanCount) outRect.top = margin
        outRect.bottom = margin
    }
}
