/*
 * Runs the "More" navigation screen: the layout is data-bound to a fragment-scoped MoreViewModel,
 * and the MoreView callbacks open the chosen section. Most sections replace the current fragment
 * through the parent. The social and promo pages open in a browser tab instead. Badge counts come
 * from BadgesHolder only while the fragment is resumed, because it subscribes in onResume and
 * unsubscribes in onPause. The callback passes each update to viewModel.onUpdateBadge. In
 * onCreate, any saved state is restored before the fragment arguments are read.
 */
package ru.garnetix.migration.module.navigation.more

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.databinding.BindingAdapter
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import kotlin.jvm.JvmStatic
import ru.garnetix.Garnetix
import ru.garnetix.R
import ru.garnetix.activity.LoginActivity
import ru.garnetix.databinding.FragmentMoreBinding
import ru.garnetix.fragment.HelpFragment
import ru.garnetix.fragment.wrapper.BalanceWrapper
import ru.garnetix.fragment.wrapper.BonusesWrapper
import ru.garnetix.fragment.wrapper.DialogsWrapper
import ru.garnetix.fragment.wrapper.DiscountsWrapper
import ru.garnetix.migration.common.ErrorView
import ru.garnetix.migration.common.core.BaseAppFragment
import ru.garnetix.migration.data.Api
import ru.garnetix.migration.entity.Badges
import ru.garnetix.migration.entity.User
import ru.garnetix.migration.module.auth.lang.ChangeLangFragment
import ru.garnetix.migration.module.navigation.more.profile.ProfileFragment
import ru.garnetix.migration.util.BadgesHolder
import ru.garnetix.preferences.Preferences
import ru.garnetix.ui.certificates.certificates.CertificatesWrapper
import ru.garnetix.util.AnalyticsHelper
import ru.garnetix.util.ColorUtils
import ru.garnetix.util.FormatUtils
import ru.garnetix.util.GoogleTabsUtils

class MoreFragment : BaseAppFragment(), MoreView, ErrorView.ErrorListener {

    /** Вью модель */
    override val viewModel: MoreViewModel by lazy {
        // ViewModelProvider(this) scopes the model to this fragment. The lazy delegate creates it
        // on first access, which can be from onCreate or from the binding.
        ViewModelProvider(this).get(MoreViewModel::class.java)
    }
    /** Биндинг */
    private lateinit var binding: FragmentMoreBinding

    /**
     * Kept as a field so the same instance goes to both subscribeProject and unsubscribeProject.
     */
    private val badgesCallback = object : BadgesHolder.BadgesCallback {
        override fun onCountChanged(badges: Badges) {
            viewModel.onUpdateBadge(badges)
        }
    }

    override fun onResume() {
        super.onResume()
        context.setCurrentTitle(R.string.more)
        setNavigationIcon(null)
        AnalyticsHelper.sendView("Еще", this)
        // Paired with the unsubscribe in onPause, so badge updates stop while the fragment is not
        // resumed.
        BadgesHolder.subscribeProject(badgesCallback)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setBottomNavigationEnabled(true)
        // Restore runs only on recreation, and readArguments always runs after it.
        if (savedInstanceState != null) {
            viewModel.restore(savedInstanceState)
        }
        viewModel.readArguments(arguments)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.fragment_more, container, false)
        // The !! requires fragment_more to be a data-binding layout. Setting lifecycleOwner lets
        // bound LiveData refresh the views.
        binding = DataBindingUtil.bind(view)!!
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val btnPromo: RelativeLayout = view.findViewById(R.id.btnPromo)
        // The promo button shows only when isBrand() is false.
        if (!Garnetix.isBrand()) {
            btnPromo.visibility = View.VISIBLE

        } else {
            btnPromo.visibility = View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the UPDATE request code is acted on here. Other results are passed to super and
        // ignored.
        if (requestCode == UPDATE) {
            viewModel.onUpdateCodeReceived()
        }
    }

    override fun openBalance() {
        parent.replaceFragment(BalanceWrapper.newInstance())
    }

    override fun openBonuses() {
        parent.replaceFragment(BonusesWrapper.newInstance())
    }

    override fun openSocial() {
        // The query string carries the stored token, the app language and mobile=1, appended to
        // Api.main plus "/view/profile".
        GoogleTabsUtils.openGoogleTabs(context, Api.main + "/view/profile" +
                "?token=" + Preferences.getInstance().token + "&lang=" + Preferences.getInstance().appLang + "&mobile=1")
    }

    override fun openPromo() {
        GoogleTabsUtils.openGoogleTabs(context, Api.main + "/" + Preferences.getInstance().appLang + "/db/promo")
    }

    override fun openAuth() {
        // Starts LoginActivity through context with request code 1.
        context.startActivityForResult(Intent(context, LoginActivity::class.java), 1)
    }

    override fun setupBadges(badges: Badges) {
        // The text is written only for a positive count, and the same test controls visibility.
        // For example, chat=3 shows "3", while chat=0 hides the badge and leaves its old text.
        if (badges.chat > 0) {
            view!!.findViewById<TextView>(R.id.badge).text = badges.chat.toString()
        }
        view!!.findViewById<TextView>(R.id.badge).visibility = if (badges.chat > 0) View.VISIBLE else View.GONE

    }

    override fun openShareView() {
        // Brand builds format the share hint with the app name and a fixed link. Other builds use
        // the plain hint.
        if (Garnetix.isBrand()) {
            Garnetix.shareUserAction(Garnetix.getStr(R.string.hint_share_brand,
                    Garnetix.getStr(R.string.app_name), "https://share.example/app/brand"), context)
        } else {
            Garnetix.shareUserAction(Garnetix.getStr(R.string.hint_share), context)
        }
    }

    override fun openLanguages() {
        parent.replaceFragment(ChangeLangFragment.newInstance())
    }

    override fun openDiscounts() {
        parent.replaceFragment(DiscountsWrapper.newInstance())
    }

    override fun onCertificatesClicked() {
        parent.replaceFragment(CertificatesWrapper.newInstance())
    }

    override fun openProfile() {
        parent.replaceFragment(ProfileFragment.newInstance())
    }

    override fun openChats(startArgs: Bundle?) {
        parent.replaceFragment(DialogsWrapper.newInstance(startArgs))
    }

    override fun openHelp() {
        parent.replaceFragment(HelpFragment.newInstance())
    }

    override fun onPause() {
        super.onPause()
        BadgesHolder.unsubscribeProject(badgesCallback)
    }

    override fun onReloadView() {
        viewModel.init()
    }

    companion object {

        /**
         * Shows initials in place of the avatar when the user's icon id is 0. hasDefaultIcon is
         * true only when both user and icon are non-null, so user!! cannot fail inside that
         * branch. A null user or icon takes the Glide branch with a null link.
         */
        @BindingAdapter(value = ["bind:image"])
        @JvmStatic
        fun bind(icon: RelativeLayout?, user: User?) {
            var imageView: ImageView? = null

            if (icon != null) {
                imageView = icon.findViewById(net.garnetix.westudio.R.id.ivIcon)
            }
            val textView = icon?.findViewById<TextView>(R.id.short_name)
            val hasDefaultIcon = user?.icon?.id == 0
            icon?.findViewById<TextView>(R.id.short_name)?.visibility = if (hasDefaultIcon) View.VISIBLE else View.GONE
            imageView?.visibility = if (hasDefaultIcon) View.GONE else View.VISIBLE
            if (hasDefaultIcon) {
                textView?.text = FormatUtils.getShortName(user!!.name, 2)
                // The background is derived from user.id.
                textView?.background = ColorUtils.createFixedBackground(user.id)
            } else if (imageView != null)
                // Glide loads the icon link into imageView with a circle crop. This only happens
                // when the layout contains ivIcon.
                Glide.with(imageView.context)
                        .applyDefaultRequestOptions(RequestOptions.circleCropTransform()).load(user?.icon?.link)
                        .into(imageView)
        }

        /**
         * Request code checked in onActivityResult to trigger onUpdateCodeReceived.
         */
        const val UPDATE = 12345

        /**
         * args may be null. They are read by viewModel.readArguments in onCreate.
         */
        fun newInstance(args: Bundle?): Fragment {
            val fragment = MoreFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
