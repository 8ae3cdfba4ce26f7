package ru.garnetix.migration.data.network

/** A server answer: {"data": ...} on success, {"error": "...", "code": n} on an error. */
class ApiResponse<T> {
    var error: String? = null
    var data: T? = null

    val isError: Boolean get() = error != null
}
