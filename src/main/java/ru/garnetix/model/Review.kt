package ru.garnetix.model

import ru.garnetix.http.json.JSON
import ru.garnetix.migration.entity.JsonParcelable

/** A company review: its id, stars from 1 to 5, text and the author's name. */
class Review(val id: Int, val rating: Int, val text: String?, val name: String?) : JsonParcelable() {
    constructor(json: JSON) : this(json.getInt("id"), json.getInt("rating"), json.getString("text"), json.getString("name"))

    companion object {
        @JvmField
        val CREATOR = JsonParcelable.Creator(Review::class.java)
    }
}
