package ru.garnetix.model

import ru.garnetix.migration.entity.JsonParcelable

/** An item known by id and name: a city, district, metro station or category. */
class SimpleItem(val id: Int, val name: String?) : JsonParcelable() {
    companion object {
        @JvmField
        val CREATOR = JsonParcelable.Creator(SimpleItem::class.java)
    }
}
