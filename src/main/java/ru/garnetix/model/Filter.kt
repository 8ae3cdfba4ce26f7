package ru.garnetix.model

import ru.garnetix.migration.entity.JsonParcelable

/**
 * The catalog filter: the sort order and the chosen districts, metro stations and categories.
 * isAllChecked means salons and individual workers alike; otherwise isCompanyChecked picks salons.
 */
class Filter : JsonParcelable() {
    var sortType: String = "rating"
    val districts = ArrayList<SimpleItem>()
    val metros = ArrayList<SimpleItem>()
    val categories = ArrayList<SimpleItem>()
    var isAllChecked = true
    var isCompanyChecked = false

    companion object {
        @JvmField
        val CREATOR = JsonParcelable.Creator(Filter::class.java)
    }
}
