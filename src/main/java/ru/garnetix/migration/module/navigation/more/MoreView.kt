package ru.garnetix.migration.module.navigation.more

import android.os.Bundle
import ru.garnetix.migration.entity.Badges

/** What the More screen does for [MoreViewModel]: open each row's target and show the badges. */
interface MoreView {
    fun openBalance()
    fun openBonuses()
    fun openSocial()
    fun openPromo()
    fun openAuth()
    fun setupBadges(badges: Badges)
    fun openShareView()
    fun openLanguages()
    fun openDiscounts()
    fun onCertificatesClicked()
    fun openProfile()
    fun openChats(startArgs: Bundle?)
    fun openHelp()
}
