/*
 * Each class only forwards the context and XML attributes to its platform parent, so the layouts
 * that name them get plain platform behaviour. The two-argument constructor is the one layout
 * inflation calls.
 */
package ru.garnetix.view

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar

/** Plain subclasses of the platform views that the layouts name. */
class CircularProgressBar(context: Context, attrs: AttributeSet?) : ProgressBar(context, attrs)

class JournalTabBar(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs)

class QuadImageView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs)

class RoundedImageView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs)

class SlidingTabLayout(context: Context, attrs: AttributeSet?) : HorizontalScrollView(context, attrs)
