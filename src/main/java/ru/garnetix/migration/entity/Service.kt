package ru.garnetix.migration.entity

/** A bookable service: its id and duration in minutes. */
class Service(val id: Int, val time: Int) : JsonParcelable() {
    companion object {
        @JvmField
        val CREATOR = JsonParcelable.Creator(Service::class.java)
    }
}
