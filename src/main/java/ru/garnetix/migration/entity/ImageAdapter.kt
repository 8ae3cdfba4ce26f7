package ru.garnetix.migration.entity

import android.os.Parcelable

/** An image that an album can show: its address. */
interface ImageAdapter : Parcelable {
    val link: String?
}
