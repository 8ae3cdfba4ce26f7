package ru.garnetix.factory

import android.content.Context
import ru.garnetix.listener.dashboard.DashboardEvent
import ru.garnetix.view.company.AlbumWidget
import ru.garnetix.view.company.CertificatesWidget
import ru.garnetix.view.company.DescriptionWidget
import ru.garnetix.view.company.DiscountsWidget
import ru.garnetix.view.company.ExamplesWidget
import ru.garnetix.view.company.GroupServicesWidget
import ru.garnetix.view.company.ReviewsWidget
import ru.garnetix.view.company.ServicesWidget
import ru.garnetix.view.company.WorkersWidget
import ru.garnetix.view.dashboard.DashboardWidget

/** Makes the widget for a key of the company answer, with the listeners it needs from [events]. */
class CompanyWidgetFactory(private val events: ArrayList<DashboardEvent>) {

    private inline fun <reified T> event(): T? = events.filterIsInstance<T>().firstOrNull()

    /** Null for a key that has no widget. */
    fun createWidget(key: String, context: Context): DashboardWidget? = when (key) {
        "description" -> DescriptionWidget(context, event())
        "workers" -> WorkersWidget(context, event())
        "services" -> ServicesWidget(context, event(), event())
        "group_services" -> GroupServicesWidget(context, event(), event())
        "reviews" -> ReviewsWidget(context, event(), event())
        "certificates" -> CertificatesWidget(context, event(), event())
        "discounts" -> DiscountsWidget(context, event(), event())
        "albums" -> AlbumWidget(context, event())
        "examples" -> ExamplesWidget(context, event())
        else -> null
    }
}
