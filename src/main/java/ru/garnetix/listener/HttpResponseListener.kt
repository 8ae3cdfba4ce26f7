package ru.garnetix.listener

import org.json.JSONObject

/** Receives the answer of an OkHttpQuery on the main thread. */
interface HttpResponseListener {
    fun onAnswerReceived(obj: JSONObject)

    /** [code] is the server's error code, or -1 when the request itself failed. */
    fun onError(message: String, code: Int)
}
