package ru.garnetix.migration.module.navigation.more.profile

/** What the profile screen does for [ProfileViewModel]: the dialogs and pages its rows open. */
interface ProfileView {
    fun showPasswordDialog()
    fun openPolicy()
    fun openWeekStartSettings()
    fun showLogo()
    fun showDeleteDialog()
    fun showUserDialog()
}
