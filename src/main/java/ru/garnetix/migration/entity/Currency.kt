package ru.garnetix.migration.entity

/** A company's currency: its id and the sign shown after prices. */
class Currency(val id: Int, val symbol: String?) : JsonParcelable() {
    companion object {
        @JvmField
        val CREATOR = JsonParcelable.Creator(Currency::class.java)
    }
}
