package ru.garnetix.migration.module.navigation.more

import android.os.Bundle
import android.view.View
import androidx.lifecycle.MutableLiveData
import ru.garnetix.R
import ru.garnetix.migration.common.core.BaseViewModel
import ru.garnetix.migration.entity.Badges
import ru.garnetix.migration.entity.User
import ru.garnetix.preferences.Preferences

/**
 * Loads the signed-in user for the More screen (null when signed out) and turns the badge
 * updates and row clicks into calls on the attached [MoreView].
 */
class MoreViewModel : BaseViewModel() {
    val user = MutableLiveData<User?>()
    /** True after a failed load; the error view then offers a retry. */
    val error = MutableLiveData(false)
    /** The screen's start arguments, passed on when chats are opened. */
    private var startArgs: Bundle? = null

    init {
        init()
    }

    fun init() {
        error.value = false
        if (Preferences.getInstance().token == null) user.value = null
        else executeQuery(repository.getUser(), {
            if (it.isError) error.value = true else user.value = it.data
        }, { error.value = true })
    }

    /** The model outlives the fragment's recreation and keeps no state of its own in the bundle. */
    fun restore(state: Bundle) {}

    fun readArguments(args: Bundle?) {
        startArgs = args
    }

    fun onUpdateBadge(badges: Badges) {
        (view as? MoreView)?.setupBadges(badges)
    }

    fun onUpdateCodeReceived() = init()

    /** A row click, by the row's id. */
    fun onClick(row: View) {
        val view = view as? MoreView ?: return
        when (row.id) {
            R.id.btnBalance -> view.openBalance()
            R.id.btnBonuses -> view.openBonuses()
            R.id.btnSocial -> view.openSocial()
            R.id.btnPromo -> view.openPromo()
            R.id.btnSignIn -> view.openAuth()
            R.id.btnShare -> view.openShareView()
            R.id.btnLanguages -> view.openLanguages()
            R.id.btnDiscounts -> view.openDiscounts()
            R.id.btnCertificates -> view.onCertificatesClicked()
            R.id.btnProfile -> view.openProfile()
            R.id.btnChats -> view.openChats(startArgs)
            R.id.btnHelp -> view.openHelp()
        }
    }
}
