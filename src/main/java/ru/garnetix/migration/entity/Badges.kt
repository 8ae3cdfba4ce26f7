package ru.garnetix.migration.entity

/** Unread counters shown as badges; chat is the number of unread chat messages. */
class Badges(val chat: Int)
