package ru.garnetix.migration.entity

/**
 * Several bookings at one company: its entries and, by the same position, the service list
 * chosen for each, kept apart from the entries.
 */
class MultiEntry(
    val company: Company?,
    private val entries: ArrayList<Entry>,
    private val services: ArrayList<ArrayList<Service>>
) {
    /** Null past the last entry. */
    fun getEntryAt(position: Int): Entry? = entries.getOrNull(position)

    fun getServicesAt(position: Int): ArrayList<Service> = services[position]
}
