/*
 * Lays out, in code alone, a centered column with a fixed error text above a retry button.
 */
package ru.garnetix.migration.common

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import ru.garnetix.R

/** A loading-error message with a retry button that asks [listener] to load again. */
class ErrorView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    var listener: ErrorListener? = null

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(TextView(context).apply { setText(R.string.core_loading_error) })
        addView(Button(context).apply {
            setText(R.string.core_retry)
            // With no listener set, a tap does nothing.
            setOnClickListener { listener?.onReloadView() }
        })
    }

    /**
     * Implemented by the screen that owns the view and reloads its content when retry is tapped.
     */
    interface ErrorListener {
        fun onReloadView()
    }
}
