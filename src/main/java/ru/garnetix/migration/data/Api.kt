package ru.garnetix.migration.data

/**
 * Server addresses. Each is computed on every read from the system property "garnetix.api"
 * (the host, default "http://localhost:8080"), so a run can point the app at any server.
 */
object Api {
    private val host: String get() = System.getProperty("garnetix.api", "http://localhost:8080")
    val legacy: String get() = "$host/legacy/"
    val garnetix: String get() = "$host/garnetix/"
    val chat: String get() = "$host/chat/"
    val login: String get() = "$host/login/"
    val main: String get() = host
    val support: String get() = "$host/support/"
    val file: String get() = "$host/file/upload"
}
