/*
 * setDescription wraps the text in a SpannableString and marks each address that Patterns.WEB_URL
 * finds with a ClickableSpan. Each span passes the matched text to the listener. The result goes
 * into one appended TextView, where LinkMovementMethod makes the spans react to taps.
 */
package ru.garnetix.view.company

import android.content.Context
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Patterns
import android.view.View
import android.widget.TextView
import ru.garnetix.R
import ru.garnetix.listener.company.LinkClickListener
import ru.garnetix.view.dashboard.DashboardWidget

/** The company's description; web addresses in it go to the link listener. */
class DescriptionWidget(context: Context, private val links: LinkClickListener?) :
    DashboardWidget(context, R.string.description) {

    fun setDescription(description: String?) {
        // A null description becomes an empty text with no links.
        val text = SpannableString(description.orEmpty())
        val matcher = Patterns.WEB_URL.matcher(text)
        while (matcher.find()) {
            val link = matcher.group()
            text.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    links?.onLinkClicked(link)
                }
            }, matcher.start(), matcher.end(), 0)
        }
        // Each call appends another TextView, so calling setDescription twice shows the
        // description twice.
        rows.addView(TextView(context).apply {
            this.text = text
            movementMethod = LinkMovementMethod.getInstance()
        })
    }
}
