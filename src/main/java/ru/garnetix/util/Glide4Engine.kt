/*
 * Implements only the picker's thumbnail hook: each thumbnail is loaded at resize by resize pixels
 * and centre-cropped into the given ImageView.
 */
package ru.garnetix.util

import android.content.Context
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.zhihu.matisse.engine.ImageEngine

/** Loads the image picker's thumbnails with Glide. */
class Glide4Engine : ImageEngine {
    override fun loadThumbnail(context: Context, resize: Int, imageView: ImageView, uri: Uri) {
        Glide.with(context).load(uri).apply(RequestOptions().override(resize, resize).centerCrop()).into(imageView)
    }
}
