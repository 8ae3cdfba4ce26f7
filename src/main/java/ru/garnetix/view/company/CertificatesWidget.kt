/*
 * Adds no rows of its own. It passes the certificates title, the more listener and the item
 * listener straight to DashboardWidget.
 */
package ru.garnetix.view.company

import android.content.Context
import ru.garnetix.R
import ru.garnetix.listener.company.ItemClickListener
import ru.garnetix.listener.company.MoreClickListener
import ru.garnetix.view.dashboard.DashboardWidget

class CertificatesWidget(context: Context, click: ItemClickListener?, more: MoreClickListener?) :
    DashboardWidget(context, R.string.company_certificates, more, click)
