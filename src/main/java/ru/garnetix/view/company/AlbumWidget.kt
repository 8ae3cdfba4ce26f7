/*
 * Each row item is an album object. Its "images" array is parsed with the shared Gson into one
 * list, and the name line opens the album at index 0. A new LinearLayout, horizontal by default,
 * then gets one image per entry.
 */
package ru.garnetix.view.company

import android.content.Context
import android.widget.LinearLayout
import org.json.JSONObject
import ru.garnetix.R
import ru.garnetix.listener.company.CollectionClickListener
import ru.garnetix.migration.data.network.RetrofitManager
import ru.garnetix.migration.entity.ServerImage
import ru.garnetix.view.dashboard.DashboardWidget

/** One row per album (its name, then its images); a click opens the album at the image. */
class AlbumWidget(context: Context, private val listener: CollectionClickListener?) :
    DashboardWidget(context, R.string.company_albums) {

    override fun addRow(item: JSONObject, position: Int) {
        val images = RetrofitManager.getGson()
            .fromJson(item.getJSONArray("images").toString(), Array<ServerImage>::class.java).toCollection(ArrayList())
        addLine(item.optString("name"), { listener?.onCollectionClicked(0, images) })
        val strip = LinearLayout(context)
        // Each click passes its own index i together with the same list, so the album opens at the
        // image that was tapped.
        images.forEachIndexed { i, image -> addImage(strip, image.link) { listener?.onCollectionClicked(i, images) } }
        rows.addView(strip)
    }
}
