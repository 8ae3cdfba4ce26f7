package ru.garnetix.migration.entity

/** The signed-in user; an icon with id 0 is the default one, shown as initials. */
class User(val id: Int, val name: String?, val icon: ServerImage?)
