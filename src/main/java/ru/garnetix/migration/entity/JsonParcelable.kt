package ru.garnetix.migration.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/**
 * A Parcelable written as its Gson form, the same JSON the server sends; each subclass only
 * declares `CREATOR = JsonParcelable.Creator(ItsClass::class.java)`.
 */
abstract class JsonParcelable : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(gson.toJson(this))

    open class Creator<T>(private val type: Class<T>) : Parcelable.Creator<T> {
        override fun createFromParcel(source: Parcel): T = gson.fromJson(source.readString(), type)

        @Suppress("UNCHECKED_CAST")
        override fun newArray(size: Int) = java.lang.reflect.Array.newInstance(type, size) as Array<T?>
    }

    private companion object {
        val gson = Gson()
    }
}
