package ru.garnetix.model

import org.json.JSONObject

/**
 * A company link: its kind ("site", "social" ...) and value as the company wrote it.
 * fullLink is the value as an address to open, with "http://" added when it has no scheme.
 */
class Link(val type: String?, val value: String?) {
    constructor(json: JSONObject) : this(json.optString("type", null), json.optString("value", null))

    val fullLink: String
        get() = value?.takeIf { "://" in it } ?: "http://$value"
}
