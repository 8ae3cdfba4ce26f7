package ru.garnetix.view.time

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager

/** Plain subclasses of the platform views that the layouts name. */
class MultiEntryTimeView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs)

class ResizableViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs)
