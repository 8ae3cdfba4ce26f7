package ru.garnetix.migration.common

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRatingBar

/** The star rating bar of the review form. */
class RatingBarSvg(context: Context, attrs: AttributeSet?) : AppCompatRatingBar(context, attrs)
