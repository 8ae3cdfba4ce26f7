package ru.garnetix.http

import android.os.Handler
import android.os.Looper
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject
import ru.garnetix.migration.data.network.RetrofitManager
import ru.garnetix.migration.entity.ServerImage
import java.io.File
import java.net.URLConnection

/**
 * Uploads files one by one as the multipart part "file". Progress goes to the loading wrapper and
 * the uploaded images, read from each answer's "data", to [listener]; null if any upload fails.
 * The callbacks run on the main thread.
 */
class FileLoader(private val paths: ArrayList<String>, private val listener: FilesLoadingListener) {
    private var wrapper: LoadingCallback? = null

    constructor(path: String, listener: FilesLoadingListener) : this(arrayListOf(path), listener)

    fun setLoadingWrapper(wrapper: LoadingCallback) {
        this.wrapper = wrapper
    }

    fun upload(url: String) {
        val main = Handler(Looper.getMainLooper())
        wrapper?.onCreate(paths.size)
        Thread {
            val images = try {
                paths.mapIndexedTo(ArrayList<ServerImage>()) { i, path ->
                    val file = File(path)
                    val type = MediaType.parse(URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream")
                    val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("file", file.name, RequestBody.create(type, file)).build()
                    val answer = OkHttpQuery.client.newCall(Request.Builder().url(url).post(body).build())
                        .execute().body()!!.string()
                    val data = JSONObject(answer).getJSONObject("data").toString()
                    main.post { wrapper?.onProgress(i + 1, paths.size) }
                    RetrofitManager.getGson().fromJson(data, ServerImage::class.java)
                }
            } catch (e: Exception) {
                null
            }
            main.post {
                wrapper?.onDestroy()
                listener.onFilesLoaded(images)
            }
        }.start()
    }

    interface FilesLoadingListener {
        fun onFilesLoaded(images: ArrayList<ServerImage>?)
    }

    interface LoadingCallback {
        fun onCreate(max: Int)
        fun onProgress(current: Int, max: Int)
        fun onDestroy()
    }
}
