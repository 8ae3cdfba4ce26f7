package ru.garnetix.util

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

object ColorUtils {

    private val colors = intArrayOf(
        0xFFE57373.toInt(), 0xFF64B5F6.toInt(), 0xFF81C784.toInt(),
        0xFFFFB74D.toInt(), 0xFFBA68C8.toInt(), 0xFF4DB6AC.toInt()
    )

    /** A solid circle whose colour is fixed by the id, so one user always gets the same one. */
    fun createFixedBackground(id: Int): Drawable = GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        setColor(ColorUtils.colors[Math.floorMod(id, ColorUtils.colors.size)])
    }
}
