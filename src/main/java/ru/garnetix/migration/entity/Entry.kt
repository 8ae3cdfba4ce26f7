package ru.garnetix.migration.entity

import com.google.gson.annotations.SerializedName

/** One booking in the making: a worker and the services booked with them; id 0 is a new one. */
class Entry(
    @SerializedName("worker_id") var workerID: Int,
    val services: ArrayList<Service> = ArrayList(),
    val id: Int = 0
) : JsonParcelable() {
    companion object {
        @JvmField
        val CREATOR = JsonParcelable.Creator(Entry::class.java)
    }
}
