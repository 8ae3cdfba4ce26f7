package ru.garnetix.migration.entity

/**
 * Several bookings at one company: its entries and, by the same position, the service list
 * chosen for each, kept apart from the entries.
 */
class MultiEntry @JvmOverloads constructor(
    val company: Company?,
    private val entries: ArrayList<Entry> = ArrayList(),
    private val services: ArrayList<ArrayList<Service>> = ArrayList()
) {
    /** Null past the last entry. */
    fun getEntryAt(position: Int): Entry? = entries.getOrNull(position)

    fun getServicesAt(position: Int): ArrayList<Service> = services[position]
}
