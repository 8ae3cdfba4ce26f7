package ru.garnetix.activity

import android.os.Bundle
import ru.garnetix.R
import ru.garnetix.migration.common.core.BaseActivity

/** Stand-in for the sign-in screen, which is not rebuilt: it only opens and shows its title. */
class LoginActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCurrentTitle(R.string.core_sign_in)
    }
}
