// Stand-in for com.zhihu.matisse.engine.ImageEngine of the Matisse image picker (not served by any
// registry here): the image loader the picker shows its thumbnails with.
package com.zhihu.matisse.engine;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageEngine {
    /** Loads the image at uri into imageView as a resize x resize square. */
    void loadThumbnail(Context context, int resize, ImageView imageView, Uri uri);
}
