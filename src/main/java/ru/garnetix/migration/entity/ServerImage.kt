package ru.garnetix.migration.entity

/** An image stored on the server: the id that requests refer to it by, and its address. */
class ServerImage(val id: Int, override val link: String?) : JsonParcelable(), ImageAdapter {
    companion object {
        @JvmField
        val CREATOR = JsonParcelable.Creator(ServerImage::class.java)
    }
}
