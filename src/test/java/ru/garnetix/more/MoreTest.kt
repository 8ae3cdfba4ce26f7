/*
 * Robolectric tests for the More tab and the profile screen it opens, driven through the real
 * MainActivity against the test server from AppTestBase. openMore signs in, launches, answers the
 * map tab's permission request and switches tabs. top() then finds the screen inside the visible
 * tab's wrapper container, and tap, text and shown read or click views on it. Launches are checked
 * by popping them from the activity shadow, so every started activity must be consumed in order;
 * pickAndCrop plays back the permission, picker and crop results as the system would. Server
 * effects are checked by counting or reading received requests.
 */
package ru.garnetix.more

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.browser.customtabs.CustomTabsIntent
import androidx.fragment.app.Fragment
import com.soundcloud.android.crop.Crop
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import ru.garnetix.AppTestBase
import ru.garnetix.R
import ru.garnetix.activity.LoginActivity
import ru.garnetix.activity.MainActivity
import ru.garnetix.dialog.ChangeStartOfWeekDialog
import ru.garnetix.fragment.HelpFragment
import ru.garnetix.fragment.wrapper.BalanceWrapper
import ru.garnetix.fragment.wrapper.BonusesWrapper
import ru.garnetix.fragment.wrapper.DialogsWrapper
import ru.garnetix.fragment.wrapper.DiscountsWrapper
import ru.garnetix.migration.entity.Badges
import ru.garnetix.migration.module.auth.lang.ChangeLangFragment
import ru.garnetix.migration.module.navigation.more.MoreFragment
import ru.garnetix.migration.module.navigation.more.profile.DeleteProfileDialog
import ru.garnetix.migration.module.navigation.more.profile.ProfileFragment
import ru.garnetix.migration.module.navigation.more.profile.password.PasswordBottomDialog
import ru.garnetix.migration.util.BadgesHolder
import ru.garnetix.preferences.Preferences
import ru.garnetix.ui.certificates.certificates.CertificatesWrapper
import java.io.File

class MoreTest : AppTestBase() {

    /**
     * Reassigned by each openMore call, so a test that opens More twice works against the second
     * launch.
     */
    private lateinit var activity: MainActivity

    /** Starts the app and taps the More tab; waits for the user's name when signed in. */
    private fun openMore(token: String? = TOKEN, name: String? = "Anna Smirnova"): View {
        // Signing in before launch lets the first load see the token; a null token leaves the app
        // signed out, as the sign-in test needs.
        token?.let { signIn(it) }
        activity = launch()
        // Launching queues a permission request; answering it here pops it, so later reads of
        // started activities see only what the test itself triggers.
        answerPermission(ACCESS_FINE_LOCATION, false) // the map tab's question at the start
        activity.bottomNavigation.selectedItemId = R.id.main_tab_more
        idle()
        // With a null name nothing is awaited, for screens that show no user or only an error.
        name?.let { waitUntil(it) { it in texts(top().requireView()) } }
        return top().requireView()
    }

    /** The screen on top of the shown tab. */
    private fun top(): Fragment = activity.supportFragmentManager.fragments.single { it.isVisible }
        .childFragmentManager.findFragmentById(R.id.wrapper_container)!!

    /**
     * Clicks a view on the current top screen and then idles, so fragment transactions and posted
     * work started by the click have run before the caller checks top().
     */
    private fun tap(id: Int) {
        top().requireView().findViewById<View>(id).performClick()
        idle()
    }

    /**
     * Opens More and then the profile row; the profile screen is expected to show the same name
     * once its user has loaded.
     */
    private fun openProfile(name: String = "Anna Smirnova"): View {
        openMore(TOKEN, name)
        tap(R.id.btnProfile)
        assertTrue(top() is ProfileFragment)
        waitUntil("the profile") { name in texts(top().requireView()) }
        return top().requireView()
    }

    /**
     * Pops the next started activity, so each call consumes one launch; two calls in a row read
     * two different launches.
     */
    private fun started(): Intent = shadowOf(activity).nextStartedActivity

    /**
     * Compares only against VISIBLE, so INVISIBLE and GONE both count as not shown.
     */
    private fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Counts requests to this exact path over the whole test, including any made during launch.
     */
    private fun requests(path: String) = server.received().count { it.path() == path }

    @Test
    fun moreShowsInitialsOrIcon() {
        // A two-word name gives two capital initials, so the first account shows "AS"; initials
        // take the icon's place and the sign-in button is hidden.
        var view = openMore()
        assertEquals("AS", view.text(R.id.short_name))
        assertTrue(view.shown(R.id.short_name) && !view.shown(R.id.ivIcon) && !view.shown(R.id.btnSignIn))
        // A second launch with another account, which is expected to show the icon instead of
        // initials.
        view = openMore("token-oleg", "Oleg Ivanov")
        assertTrue(!view.shown(R.id.short_name) && view.shown(R.id.ivIcon))
    }

    @Test
    fun chatBadgeShownOnlyAboveZeroWhileResumed() {
        val view = openMore()
        BadgesHolder.setBadges(Badges(3))
        // While More is resumed, a count of 3 appears in the badge at once.
        assertEquals(listOf("3"), texts(view.findViewById(R.id.badge)))
        // Zero hides the badge rather than showing "0".
        BadgesHolder.setBadges(Badges(0))
        assertTrue(!view.shown(R.id.badge))
        // With the map tab selected, the More screen's badge is expected to ignore updates: 5
        // arrives, but the view still reads 3.
        activity.bottomNavigation.selectedItemId = R.id.main_tab_map
        idle()
        BadgesHolder.setBadges(Badges(5))
        assertEquals("3", view.text(R.id.badge))
        // Returning to More picks up the count that was set while away, so 5 shows.
        activity.bottomNavigation.selectedItemId = R.id.main_tab_more
        idle()
        assertEquals(listOf("5"), texts(view.findViewById(R.id.badge)))
        // BadgesHolder is used through static calls, so the count is reset to keep it from
        // carrying into later tests.
        BadgesHolder.setBadges(Badges(0))
    }

    @Test
    fun rowsOpenTheirScreens() {
        openMore()
        // Each row id maps to the screen class expected on top after that row is tapped.
        val rows = mapOf(R.id.btnBalance to BalanceWrapper::class, R.id.btnBonuses to BonusesWrapper::class,
            R.id.btnLanguages to ChangeLangFragment::class, R.id.btnDiscounts to DiscountsWrapper::class,
            R.id.btnCertificates to CertificatesWrapper::class, R.id.btnProfile to ProfileFragment::class,
            R.id.btnChats to DialogsWrapper::class, R.id.btnHelp to HelpFragment::class)
        for ((row, target) in rows) {
            tap(row)
            assertEquals(target, top()::class)
            // Back must return to More before the next row is tapped, because tap looks the row up
            // on the current top screen.
            activity.onBackPressed()
            idle()
        }
        // After all the rows, the More screen is on top again and still shows the user.
        assertTrue("Anna Smirnova" in texts(top().requireView()))
    }

    @Test
    fun socialPromoAndShareOpenTheirIntents() {
        // Set before launch because the language appears in the social link's query and in the
        // promo path.
        Preferences.getInstance().appLang = "ru"
        val view = openMore()
        tap(R.id.btnSocial)
        val social = started()
        // The social link carries the sign-in token, the language and mobile=1 on the test
        // server's base URL.
        assertEquals(server.baseUrl() + "/view/profile?token=token-anna&lang=ru&mobile=1", social.dataString)
        // The session extra marks the launch as a Custom Tab rather than a plain view intent.
        assertTrue(social.hasExtra(CustomTabsIntent.EXTRA_SESSION))
        assertTrue(view.shown(R.id.btnPromo))
        tap(R.id.btnPromo)
        assertEquals(server.baseUrl() + "/ru/db/promo", started().dataString)
        tap(R.id.btnShare)
        // Share wraps the send intent in a chooser; the inner intent's text is the hint_share
        // string.
        val chooser = started()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(activity.getString(R.string.hint_share), send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun signInOpensLoginAndResult12345Reloads() {
        // Signed out, with no token and no name to wait for.
        val view = openMore(null, null)
        assertTrue(view.shown(R.id.btnSignIn) && !view.shown(R.id.userBlock))
        // Without a token, the user is not requested at all.
        assertEquals(0, requests("/garnetix/v1/user"))
        tap(R.id.btnSignIn)
        // The login screen is started for a result with request code 1.
        val login = shadowOf(activity).nextStartedActivityForResult
        assertEquals(LoginActivity::class.java.name, login.intent.component!!.className)
        assertEquals(1, login.requestCode)
        // The token is stored before the result is delivered, so the reload that follows the OK
        // result can load the user.
        signIn()
        // Delivers an OK result under MoreFragment.UPDATE straight to the activity, as if login
        // had finished.
        activity.onActivityResult(MoreFragment.UPDATE, Activity.RESULT_OK, null)
        waitUntil("the user") { "Anna Smirnova" in texts(view) }
        assertTrue(!view.shown(R.id.btnSignIn))
    }

    @Test
    fun errorViewRetryReloads() {
        // A token the server does not accept; no name is awaited because the load is expected to
        // fail.
        val view = openMore("token-unknown", null)
        waitUntil("the error view") { view.shown(R.id.errorView) }
        // A valid sign-in is stored before the retry, so the second load succeeds.
        signIn()
        // Taps the error view's second child, which the test uses as its retry control.
        view.findViewById<android.view.ViewGroup>(R.id.errorView).getChildAt(1).performClick()
        waitUntil("the user") { "Anna Smirnova" in texts(view) }
        assertTrue(!view.shown(R.id.errorView))
        // Two user requests are expected: the failed first load and the retry.
        assertEquals(2, requests("/garnetix/v1/user"))
    }

    @Test
    fun profilePolicyByLanguage() {
        Preferences.getInstance().appLang = "ru"
        openProfile()
        tap(R.id.btnPolicy)
        assertEquals(server.baseUrl() + "/support/ru/knowledge-bases/4/articles/224-politika-konfidentsialnosti",
            started().dataString)
        // The language changes after the profile has opened and is still picked up, so the link is
        // built at tap time; a language other than ru gets the English article.
        Preferences.getInstance().appLang = "de"
        tap(R.id.btnPolicy)
        assertEquals(server.baseUrl() + "/support/en/knowledge-bases/6/articles/648-privacy-policy", started().dataString)
    }

    @Test
    fun profileOpensPasswordDialogAndStartOfWeek() {
        openProfile()
        tap(R.id.btnPassword)
        // The password dialog is added as a child of the profile fragment, not as a new top
        // screen.
        assertTrue(top().childFragmentManager.fragments.single() is PasswordBottomDialog)
        (top().childFragmentManager.fragments.single() as PasswordBottomDialog).dismiss()
        // Once the dialog is dismissed, the start-of-week row's dialog becomes the top screen in
        // the wrapper container.
        tap(R.id.btnWeekStart)
        assertTrue(top() is ChangeStartOfWeekDialog)
    }

    /** Answers the system's permission request as the user does. */
    private fun answerPermission(permission: String, grant: Boolean) {
        // Pops the pending permission request; it must be the next launch for a result, or the
        // assertion below fails.
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.action)
        // Granting on the application as well keeps later checkSelfPermission calls in line with
        // the answer; a denial leaves the permission as it was.
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission)
        val answer = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        // The result intent carries parallel arrays of names and results, one entry each here, in
        // the form a permission request answers with.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent()
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", arrayOf(permission))
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", intArrayOf(answer)))
        idle()
    }

    /** Taps the avatar, answers the permission request, the picker and the crop as the system would. */
    private fun pickAndCrop(grant: Boolean = true, pick: Int = Activity.RESULT_OK, crop: Int = Activity.RESULT_OK,
                            rationale: Boolean = false) {
        // Read before the tap: once an earlier call has granted storage, no request is made and
        // the picker starts at once, so the request steps are skipped.
        val asked = activity.checkSelfPermission(READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
        tap(R.id.userBlock)
        // When a rationale is expected, its dialog must come first, and nothing may be launched
        // until its positive button is pressed.
        if (rationale) {
            val why = ShadowDialog.getLatestDialog() as android.app.AlertDialog
            assertTrue(activity.getString(R.string.permission_rationale_external) in texts(why.window!!.decorView))
            assertNull(shadowOf(activity).peekNextStartedActivityForResult())
            why.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
            idle()
        }
        if (asked) {
            // Storage must be the only permission requested.
            assertEquals(READ_EXTERNAL_STORAGE, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
            answerPermission(READ_EXTERNAL_STORAGE, grant)
            // A denial ends the flow and no picker may start; returning the assertNull call keeps
            // the Unit result.
            if (!grant) return assertNull(shadowOf(activity).peekNextStartedActivityForResult())
        }
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Crop.REQUEST_PICK, picker.requestCode)
        // The picker returns a content URI in the result data, whatever the result code.
        shadowOf(activity).receiveResult(picker.intent, pick, Intent().setData(Uri.parse("content://media/external/images/media/7")))
        idle()
        // A cancelled pick must not lead to a crop.
        if (pick != Activity.RESULT_OK) return assertNull(shadowOf(activity).peekNextStartedActivityForResult())
        val cropping = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Crop.REQUEST_CROP, cropping.requestCode)
        // The crop request names its output URI; writing bytes to that path gives the app a file
        // to upload.
        val output = cropping.intent.getParcelableExtra<Uri>("output")!!
        File(output.path!!).writeBytes(byteArrayOf(1, 2, 3))
        // The error result carries the exception under "error"; the failure test expects its
        // message in a toast.
        val error = Intent().putExtra("error", IllegalStateException("crop failed"))
        // RESULT_ERROR sends back the error intent; any other code, OK or cancelled, sends back
        // the output URI.
        shadowOf(activity).receiveResult(cropping.intent, crop,
            if (crop == Crop.RESULT_ERROR) error else Intent().putExtra("output", output))
        idle()
    }

    @Test
    fun avatarPickCropUploadOnceStorageGranted() {
        val view = openProfile()
        // Before the upload, the profile shows initials and no icon.
        assertEquals("AS", view.text(R.id.short_name))
        pickAndCrop()
        waitUntil("the new icon") { view.shown(R.id.ivIcon) }
        assertTrue(!view.shown(R.id.short_name))
        // Exactly one upload and one user update are expected.
        val upload = server.received().single { it.path() == "/file/upload" }
        val update = server.received().single { it.path() == "/garnetix/v1/user/update" }
        assertEquals("cropped", upload.form()["file"]!!.single())
        // The update carries no name, so only the icon changes.
        assertNull(update.form()["name"])
        val icon = (top() as ProfileFragment).viewModel.user.value!!.icon!!
        // The loaded user's icon link is the server's file path for the id that was sent as the
        // icon.
        assertEquals(server.baseUrl() + "/file/" + update.form()["icon"]!!.single(), icon.link)
    }

    @Test
    fun profileStopsOnDenialCancelOrError() {
        openProfile()
        // Denied, so the flow stops before the picker.
        pickAndCrop(grant = false)
        // From here the system asks for a rationale; storage is still denied, so this call shows
        // the rationale and then grants.
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, true)
        pickAndCrop(pick = Activity.RESULT_CANCELED, rationale = true)
        // Storage is now granted, so this call and the later ones open the picker directly; a
        // cancelled crop ends without a message.
        pickAndCrop(crop = Activity.RESULT_CANCELED)
        pickAndCrop(crop = Crop.RESULT_ERROR)
        assertEquals("crop failed", ShadowToast.getTextOfLatestToast())
        // With the server stopped, the upload fails with the upload error toast and no upload is
        // recorded.
        server.stop()
        pickAndCrop()
        waitUntil("the upload error") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.more_upload_error) }
        assertEquals(0, requests("/file/upload"))
        // Saving the user also fails: a different toast appears and the edit dialog stays added.
        tap(R.id.btnUser)
        val dialog = top().childFragmentManager.fragments.single()
        dialog.requireView().findViewById<View>(R.id.btnSave).performClick()
        waitUntil("the save error") { ShadowToast.getTextOfLatestToast() != activity.getString(R.string.more_upload_error) }
        assertTrue(dialog.isAdded)
    }

    @Test
    fun deleteAccountConfirmOpensTheProfileDeleteDialog() {
        openProfile()
        tap(R.id.btnDelete)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        // Cancelling the first alert opens no delete dialog.
        assertTrue(top().childFragmentManager.fragments.none { it is DeleteProfileDialog })
        tap(R.id.btnDelete)
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        // The second attempt checks the first alert's text before confirming.
        assertTrue(texts(confirm.window!!.decorView).contains(activity.getString(R.string.deactive_account_first_alert)))
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // Confirming adds the delete dialog as a child of the profile fragment.
        assertTrue(top().childFragmentManager.fragments.any { it is DeleteProfileDialog })
    }

    @Test
    fun userSaveReloadsTheUser() {
        openProfile()
        tap(R.id.btnUser)
        // The edit dialog is the profile's only child and starts with the current name.
        val dialog = top().childFragmentManager.fragments.single()
        val name = dialog.requireView().findViewById<EditText>(R.id.etName)
        assertEquals("Anna Smirnova", name.text.toString())
        name.setText("Anna Petrova")
        dialog.requireView().findViewById<View>(R.id.btnSave).performClick()
        waitUntil("the new name") { "Anna Petrova" in texts(top().requireView()) }
        // A successful save shows the new name on the profile and closes the dialog.
        assertTrue(top().childFragmentManager.fragments.isEmpty())
    }
}
