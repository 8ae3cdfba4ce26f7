package ru.garnetix.http

import android.app.ProgressDialog
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONObject
import ru.garnetix.R
import ru.garnetix.listener.HttpResponseListener
import java.io.IOException

/**
 * One request to the server: GET without a body, POST with one. The answer reaches [listener] on
 * the main thread: an answer with "error" goes to onError with its "code", a failed request to
 * onError with -1, any other answer to onAnswerReceived. A non-null [message] is shown in a
 * progress dialog on [activity] while the request runs.
 */
class OkHttpQuery(
    private val url: String,
    private val activity: AppCompatActivity?,
    private val listener: HttpResponseListener,
    private val body: RequestBody? = null,
    private val message: String? = null
) {
    private var view: View? = null

    /** The [view]'s loading progress is shown while the request runs and its error view hidden. */
    constructor(url: String, listener: HttpResponseListener, body: RequestBody, view: View?) :
            this(url, null, listener, body) {
        this.view = view
    }

    fun execute() {
        val dialog = if (message == null) null else ProgressDialog(activity).apply {
            setMessage(message)
            show()
        }
        val progress = view?.findViewById<View>(R.id.progress_bar)
        progress?.visibility = View.VISIBLE
        view?.findViewById<View>(R.id.error_view)?.visibility = View.GONE
        val request = Request.Builder().url(url)
        if (body != null) request.post(body)
        client.newCall(request.build()).enqueue(object : Callback {
            fun deliver(answer: () -> Unit) {
                Handler(Looper.getMainLooper()).post {
                    dialog?.dismiss()
                    progress?.visibility = View.GONE
                    answer()
                }
            }

            override fun onFailure(call: Call, e: IOException) = fail(e)

            fun fail(e: Exception) = deliver { listener.onError(e.message ?: e.toString(), -1) }

            override fun onResponse(call: Call, response: Response) {
                val json = try {
                    JSONObject(response.body()!!.string())
                } catch (e: Exception) {
                    return fail(e)
                }
                deliver {
                    if (json.has("error")) listener.onError(json.getString("error"), json.optInt("code"))
                    else listener.onAnswerReceived(json)
                }
            }
        })
    }

    companion object {
        /** The one client every request of the app goes through. */
        val client = OkHttpClient()
    }
}
