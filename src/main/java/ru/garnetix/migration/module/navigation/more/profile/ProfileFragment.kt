/*
 * Runs the profile settings screen: the layout is data-bound to ProfileViewModel, and ProfileView
 * callbacks open dialogs, the privacy page and week-start settings. Changing the avatar is a chain
 * of steps. showLogo leads to Crop.pickImage, and the pick result starts a square crop into a
 * cache file. The crop result is then uploaded by FileLoader to Api.file, with the view model
 * passed in. Two fragment-result keys on the activity's fragment manager link outside screens to
 * this one. "DELETE_SIGNAL" opens DeleteProfileDialog, and "USER_SAVE" reloads the model.
 */
package ru.garnetix.migration.module.navigation.more.profile

import android.Manifest.permission
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.databinding.BindingAdapter
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.soundcloud.android.crop.Crop
import java.io.File
import kotlin.jvm.JvmStatic
import ru.garnetix.Garnetix
import ru.garnetix.R
import ru.garnetix.databinding.FragmentProfileBinding
import ru.garnetix.dialog.ChangeStartOfWeekDialog
import ru.garnetix.http.FileLoader
import ru.garnetix.migration.common.DeleteDialog
import ru.garnetix.migration.common.core.BaseAppFragment
import ru.garnetix.migration.data.Api
import ru.garnetix.migration.entity.User
import ru.garnetix.migration.module.navigation.more.profile.info.UserBottomDialog
import ru.garnetix.migration.module.navigation.more.profile.password.PasswordBottomDialog
import ru.garnetix.preferences.Preferences
import ru.garnetix.util.ColorUtils
import ru.garnetix.util.FormatUtils
import ru.garnetix.util.GoogleTabsUtils
import ru.garnetix.util.PermissionUtils

class ProfileFragment : BaseAppFragment(), ProfileView {

    /** Вью модель */
    override val viewModel: ProfileViewModel by lazy {
        ViewModelProvider(this).get(ProfileViewModel::class.java)
    }
    /**
     * openPolicy chooses this page when the app language is "ru", and generalPrivacy for every
     * other language.
     */
    private val ruPrivacy = Api.support +
            "ru/knowledge-bases/4/articles/224-politika-konfidentsialnosti"

    private val generalPrivacy=Api.support +
            "en/knowledge-bases/6/articles/648-privacy-policy"

    /** Биндинг */
    private lateinit var binding: FragmentProfileBinding

    override fun onResume() {
        super.onResume()
        context.setCurrentTitle(R.string.prof_settings)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_profile, container, false)
        binding = DataBindingUtil.bind(view)!!
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both listeners are registered on the activity's fragment manager with this fragment as
        // lifecycle owner. Results are therefore handled only while this fragment's lifecycle
        // allows it, and the listeners end with it.
        requireActivity().supportFragmentManager.setFragmentResultListener("DELETE_SIGNAL", this) { _, _ ->
            DeleteProfileDialog.newInstance().show(childFragmentManager)
        }
        requireActivity().supportFragmentManager.setFragmentResultListener("USER_SAVE", this) { _, _ ->
            viewModel.init()
        }
    }


    private fun beginCrop(source: Uri?) {
        // The destination is a fixed file named "cropped" in the cache directory, so each crop
        // overwrites the previous one.
        val destination = Uri.fromFile(File(context.cacheDir, "cropped"))
        Crop.of(source, destination).asSquare().start(context)
    }

    private fun handleCrop(resultCode: Int, result: Intent?) {
        when (resultCode) {
            // On success, the output URI's path, if non-null, goes to a FileLoader built with the
            // view model and is uploaded to Api.file. A null path skips the upload. Result codes
            // other than OK and RESULT_ERROR are ignored.
            Activity.RESULT_OK -> Crop.getOutput(result).path?.let { FileLoader(it, viewModel) }?.upload(Api.file)
            Crop.RESULT_ERROR -> Garnetix.showToast(Crop.getError(result).message)

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A pick is followed up only on RESULT_OK, and data!! expects the intent to be present
        // then. A crop result is passed on whatever its result code.
        if (requestCode == Crop.REQUEST_PICK && resultCode == Activity.RESULT_OK) {
            beginCrop(data!!.data)
        } else if (requestCode == Crop.REQUEST_CROP) {
            handleCrop(resultCode, data)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // The chooser opens only when READ_EXTERNAL_STORAGE is reported granted for this request
        // code. A denial does nothing.
        if (requestCode == READ_EXTERNAL_LOGO) {
            if (PermissionUtils.isPermissionGranted(permissions, grantResults, permission.READ_EXTERNAL_STORAGE)) {
                startImageChooser()
            }
        }
    }


    override fun showPasswordDialog() {
        PasswordBottomDialog.newInstance().show(this.childFragmentManager)
    }

    override fun openPolicy() {
        GoogleTabsUtils.openGoogleTabs(context,
                (if (Preferences.getInstance().appLang == "ru") ruPrivacy else generalPrivacy))
    }

    override fun openWeekStartSettings() {
        parent.replaceFragment(ChangeStartOfWeekDialog.newInstance())
    }

    override fun showLogo() {
        // The request path returns through onRequestPermissionsResult under READ_EXTERNAL_LOGO,
        // and the other path opens the chooser at once.
        if (PermissionUtils.isGranted(context, permission.READ_EXTERNAL_STORAGE)) {
            PermissionUtils.requestPermission(context, READ_EXTERNAL_LOGO,
                    permission.READ_EXTERNAL_STORAGE, Garnetix.getStr(R.string.permission_rationale_external))
        } else {
            startImageChooser()
        }
    }


    override fun showDeleteDialog() {
        DeleteDialog.newInstance(Garnetix.getStr(R.string.attention),
                Garnetix.getStr(R.string.deactive_account_first_alert)).show(this.childFragmentManager)
    }


    override fun showUserDialog() {
        UserBottomDialog.newInstance().show(this.childFragmentManager)
    }

    private fun startImageChooser() {
        // The picked image comes back in onActivityResult under Crop.REQUEST_PICK.
        Crop.pickImage(context)
    }

    companion object {
        /**
         * Request code matched in onRequestPermissionsResult.
         */
        const val READ_EXTERNAL_LOGO = 55

        /**
         * Same initials-or-avatar logic as the bind:image adapter, but exposed under the
         * "bind:user" attribute. A zero icon id shows the short name on a background derived from
         * the user id. Otherwise Glide loads the link with a circle crop.
         */
        @BindingAdapter(value = ["bind:user"])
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
                textView?.background = ColorUtils.createFixedBackground(user.id)
            } else if (imageView != null)
                Glide.with(imageView.context).applyDefaultRequestOptions(RequestOptions.circleCropTransform()).load(user?.icon?.link).into(imageView)
        }

        /**
         * Always attaches an empty Bundle as arguments.
         */
        fun newInstance(): ProfileFragment {
            val args = Bundle()
            val fragment = ProfileFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
