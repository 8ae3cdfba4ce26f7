/*
 * Robolectric tests for writing reviews and complaints from a catalog company's screen, run
 * through MainActivity against the test server. The helpers walk the whole view tree and fragment
 * tree, so screens are found by type (shown) and buttons by their string resource text (tap), not
 * by their position in a container. openAurora signs in, launches and opens the company screen,
 * then returns its reviews widget; addReview and openComplaintDialog continue from there. pick
 * plays back the image picker's result with files the test writes and waits for their uploads.
 * sent and uploaded read the requests and the stored files back from the server.
 */
package ru.garnetix.review

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.MenuItem
import android.widget.EditText
import android.widget.ListView
import android.widget.RatingBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import ru.garnetix.AppTestBase
import ru.garnetix.R
import ru.garnetix.activity.MainActivity
import ru.garnetix.fragment.AlbumFragment
import ru.garnetix.fragment.review.AddComplaintBottomDialog
import ru.garnetix.fragment.review.AddReviewFragment
import ru.garnetix.fragment.review.ComplaintBottomDialog
import ru.garnetix.fragment.review.ComplaintFragment
import ru.garnetix.view.company.ReviewsWidget
import java.io.File
import java.net.URL
import java.time.Duration

class ReviewTest : AppTestBase() {
    /**
     * Set by openAurora or by the test itself; every helper reads it.
     */
    private lateinit var act: MainActivity
    /**
     * The application, looked up again on each access.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * A pre-order list of a view and all its descendants, hidden ones included.
     */
    private fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else listOf()

    /**
     * Every fragment, each followed by its own children, depth first.
     */
    private fun frags(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + frags(it.childFragmentManager) }

    /**
     * The last resumed match in that order, so a dialog added later wins over an earlier screen of
     * the same type; null when none is resumed.
     */
    private inline fun <reified T : Fragment> shown(): T? = frags(act.supportFragmentManager).filterIsInstance<T>().lastOrNull { it.isResumed }

    /**
     * Only shown TextViews whose text equals the resource string count; index picks among equal
     * labels, and a missing one throws.
     */
    private fun tap(root: View, text: Int, index: Int = 0) =
        views(root).filter { it is TextView && it.isShown && it.text == app.getString(text) }[index].performClick()

    /**
     * The first shown reviews widget anywhere in the window, or null while the company screen is
     * not up.
     */
    private fun reviews() = views(act.window.decorView).filterIsInstance<ReviewsWidget>().firstOrNull { it.isShown }

    /**
     * Trailing slashes are dropped before comparing, so a path sent with a final slash still
     * matches.
     */
    private fun sent(path: String) = server.received().filter { it.path().trimEnd('/') == path }

    /** The names of the files the server stored under these ids (each file holds its name). */
    private fun uploaded(ids: List<String>) = ids.map { URL("${server.baseUrl()}/file/$it").readText() }

    private fun toast() = ShadowToast.getTextOfLatestToast()

    /** Signs in, starts the app and taps Aurora's card in the catalog; the company screen opens. */
    private fun openAurora(): ReviewsWidget {
        // Signs in with the default token before launch.
        signIn()
        act = launch()
        waitUntil("Aurora's card") { card() != null }
        // The card's ripple layout hands a tap to its child, which holds the click listener.
        (card() as ViewGroup).getChildAt(0).performClick()
        // Waits until the widget is actually shown, not just created.
        waitUntil("the company screen") { reviews() != null }
        return reviews()!!
    }

    /**
     * The card is matched by its id and by the company's name among its texts.
     */
    private fun card() = views(act.window.decorView).firstOrNull { it.id == R.id.card_view && "Aurora" in texts(it) }

    private fun typeInto(view: View, id: Int, text: String) = view.findViewById<EditText>(id).setText(text)

    /**
     * Opens the company and taps its add-review label, then returns the resumed review screen.
     */
    private fun addReview(): AddReviewFragment {
        tap(openAurora(), R.string.add_review)
        idle()
        return shown()!!
    }

    private fun images(f: AddReviewFragment): RecyclerView {
        // Runs main-looper work posted up to 100 ms ahead before the list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return f.requireView().findViewById(R.id.images_list)
    }

    /**
     * The last child is the add cell, after any picked images.
     */
    private fun addCell(f: AddReviewFragment) = images(f).let { it.getChildAt(it.childCount - 1) }

    private fun choose(id: Int) {
        // The popup menu is read from the latest popup window, whose content is a ListView of
        // MenuItems.
        val menu = shadowOf(app).latestPopupWindow.contentView as ListView
        // Clicks the position whose item has the given id, so menu order does not matter; an
        // absent id throws.
        menu.performItemClick(null, (0 until menu.count).first { (menu.adapter.getItem(it) as MenuItem).itemId == id }, 0)
        idle()
    }

    /** Taps "add" and picks the named files (made in the cache dir); waits for their upload. */
    private fun pick(f: AddReviewFragment, vararg names: String): Intent {
        // Granting first skips the rationale and the request, so the tap starts the picker at
        // once.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE)
        addCell(f).performClick()
        // Pops the picker launch; its intent is returned so tests can check its extras.
        val picker = shadowOf(act).nextStartedActivityForResult.intent
        // Each file is written with its own name as its content, which uploaded later reads back.
        val paths = names.map { File(act.cacheDir, it).apply { writeText(it) }.path }
        // The target count of upload requests: those already made plus one per picked file.
        val uploads = sent("/file/upload").size + names.size
        shadowOf(act).receiveResult(picker, Activity.RESULT_OK,
            Intent().putStringArrayListExtra("extra_result_selection_path", ArrayList(paths)))
        // Done once every upload has reached the server and no progress dialog is still showing.
        waitUntil("the uploads") { sent("/file/upload").size == uploads && ShadowDialog.getLatestDialog()?.isShowing != true }
        return picker
    }

    @Test
    fun counterFallsAsTheReviewIsTyped() {
        // The catalog card's popup also opens the review screen.
        signIn()
        act = launch()
        waitUntil("Aurora's card") { card() != null }
        // Opens the card's popup and picks its add-review item.
        card()!!.findViewById<View>(R.id.popup).performClick()
        choose(R.id.add_review)
        val f = shown<AddReviewFragment>()!!
        val remain = f.requireView().findViewById<TextView>(R.id.remain)
        // The counter starts at 600 and drops by one per character: "Lovely place" has 12, so 588
        // remain.
        assertEquals(app.getString(R.string.remain_symbols, "600"), remain.text.toString())
        typeInto(f.requireView(), R.id.review_edit, "Lovely place")
        assertEquals(app.getString(R.string.remain_symbols, "588"), remain.text.toString())
    }

    @Test
    fun shortTextNoStarsAndErrorsAreRefused() {
        val v = addReview().requireView()
        typeInto(v, R.id.review_edit, "Good")
        // Four characters are refused with the must-be-over-5 message.
        tap(v, R.string.send)
        assertEquals(app.getString(R.string.must_be_over_symbols, "5"), toast())
        typeInto(v, R.id.review_edit, "Good work")
        // The text is now long enough, but zero stars is refused next.
        v.findViewById<RatingBar>(R.id.rating_bar).rating = 0f
        tap(v, R.string.send)
        assertEquals(app.getString(R.string.must_rate), toast())
        idle()
        // Neither refusal sent a save request.
        assertTrue(sent("/legacy/reviews/save").isEmpty())
        // An error answer keeps the screen open with its message.
        signIn("token-expired")
        v.findViewById<RatingBar>(R.id.rating_bar).rating = 4f
        tap(v, R.string.send)
        waitUntil("the answer") { toast() == "unknown token" }
        // The request was sent once, and the screen stayed open.
        assertEquals(1, sent("/legacy/reviews/save").size)
        assertTrue(shown<AddReviewFragment>() != null)
    }

    @Test
    fun reviewWithStarsAndImagesIsPostedAndShown() {
        val widget = openAurora()
        // The widget's second text is the rating summary before the new review.
        assertEquals("★ 4.5", texts(widget)[1])
        tap(widget, R.string.add_review)
        idle()
        val f = shown<AddReviewFragment>()!!
        val v = f.requireView()
        pick(f, "a.png", "b.png")
        // The progress dialog's last message counts 2 of 2 loaded.
        assertEquals(app.getString(R.string.loading_count, "2", "2"), shadowOf(ShadowDialog.getLatestDialog() as ProgressDialog).message)
        typeInto(v, R.id.review_edit, "Lovely place")
        v.findViewById<RatingBar>(R.id.rating_bar).rating = 3f
        tap(v, R.string.send)
        // Waits for the new review's author, stars and text on the company screen.
        waitUntil("the review on the company screen") { reviews()?.let { "Anna Smirnova ★3\nLovely place" in texts(it) } == true }
        val form = sent("/legacy/reviews/save").single().form()
        // The save form names company 1, the typed text and the 3 stars.
        assertEquals(listOf("1", "Lovely place", "3"), listOf(form["company"]!![0], form["text"]!![0], form["stars"]!![0]))
        // The files[] ids resolve to the picked files, in pick order.
        assertEquals(listOf("a.png", "b.png"), uploaded(form["files[]"]!!))
        // After the review, the widget's second and third texts read "★ 4" and "3".
        assertEquals(listOf("★ 4", "3"), texts(reviews()!!).subList(1, 3))
        // The add-review screen has closed.
        assertNull(shown<AddReviewFragment>())
    }

    private fun complain(root: View, text: String) {
        typeInto(root, R.id.complaint_text, text)
        // The counter is checked for this text; for example, "Rude staff" has 10 characters, so
        // 590 remain.
        root.findViewById<View>(R.id.remain).let { assertEquals(app.getString(R.string.remain_symbols, "${600 - text.length}"), (it as TextView).text) }
        tap(root, R.string.send)
    }

    private fun openComplaintDialog(widget: ReviewsWidget, type: Int): AddComplaintBottomDialog {
        // The second complaint label on the widget opens the complaint type dialog; the first
        // opens the company complaint screen.
        tap(widget, R.string.complaint, 1)
        idle()
        // Tapping a type label in that dialog opens the dialog for writing the complaint, which is
        // returned.
        tap(shown<ComplaintBottomDialog>()!!.requireView(), type)
        idle()
        return shown()!!
    }

    @Test
    fun complaintsReachTheServerAndClose() {
        val widget = openAurora()
        tap(widget, R.string.complaint)
        idle()
        val f = shown<ComplaintFragment>()!!
        // The company's name appears exactly once on the complaint screen.
        assertEquals(listOf("Aurora"), texts(f.requireView()).filter { it == "Aurora" })
        complain(f.requireView(), "Rude staff")
        waitUntil("the complaint screen to close") { shown<ComplaintFragment>() == null }
        // mapOf keeps insertion order, so the complaints go out as review, user, company.
        val types = mapOf("review" to R.string.company_complaint_review, "user" to R.string.company_complaint_user,
            "company" to R.string.company_complaint_company)
        for ((type, label) in types) {
            val d = openComplaintDialog(reviews()!!, label)
            complain(d.requireView(), "Spam $type")
            waitUntil("the $type complaint dialog to close") { !d.isAdded }
        }
        val forms = sent("/garnetix/v1/complaint").map { it.form() }
        // The first complaint, from the company screen, has type company and review_id 0; the
        // three from the dialog carry review id 2.
        assertEquals(listOf("company", "review", "user", "company"), forms.map { it["type"]!![0] })
        assertEquals(listOf("0", "2", "2", "2"), forms.map { it["review_id"]!![0] })
        // All four complaints name company 1.
        assertTrue(forms.all { it["company_id"]!![0] == "1" })
    }

    @Test
    fun complaintErrorKeepsTheScreenOpen() {
        val widget = openAurora()
        // Switches to a token the server refuses, after the company screen has loaded.
        signIn("token-expired")
        val d = openComplaintDialog(widget, R.string.company_complaint_review)
        complain(d.requireView(), "Spam review")
        waitUntil("the answer") { toast() == "unknown token" }
        // The dialog stays open after the error.
        assertTrue(d.isAdded)
        d.dismiss()
        idle()
        tap(reviews()!!, R.string.complaint)
        idle()
        val f = shown<ComplaintFragment>()!!
        complain(f.requireView(), "Bad")
        // "Bad" has three characters and is refused before any request is made.
        assertEquals(app.getString(R.string.must_be_over_symbols, "5"), toast())
        complain(f.requireView(), "Rude staff")
        waitUntil("the answer") { toast() == "unknown token" }
        // The same complaint screen instance is still shown.
        assertTrue(shown<ComplaintFragment>() === f)
        // Two complaints reached the server, the dialog's and the second screen attempt; the short
        // one did not.
        assertEquals(2, sent("/garnetix/v1/complaint").size)
    }

    @Test
    fun picker_opensOnlyOnceStorageIsGranted() {
        val f = addReview()
        // The class name of the picker activity the tests expect.
        val matisse = "com.zhihu.matisse.ui.MatisseActivity"
        // When the system says so, the rationale comes first; its OK asks for the permission.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, true)
        addCell(f).performClick()
        val rationale = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(app.getString(R.string.permission_rationale_external), shadowOf(rationale).message)
        // Before the rationale's OK, storage has not been requested.
        assertFalse(READ_EXTERNAL_STORAGE in shadowOf(act).lastRequestedPermission.requestedPermissions)
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        val asked = shadowOf(act).lastRequestedPermission
        assertEquals(listOf(READ_EXTERNAL_STORAGE), asked.requestedPermissions.toList())
        // Pops the permission request launch, which must not be the picker.
        assertTrue(shadowOf(act).nextStartedActivityForResult.intent.component?.className != matisse)
        // A denial opens nothing and does not ask again.
        act.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        // After the denial, no new request was made and nothing was started.
        assertTrue(asked === shadowOf(act).lastRequestedPermission)
        assertNull(shadowOf(act).nextStartedActivityForResult)
        // Granted, the picker opens for up to 5 images.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE)
        // The grant is delivered under the same request code the app used.
        act.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        val picker = shadowOf(act).nextStartedActivityForResult.intent
        // The picker allows up to 5 images.
        assertEquals(listOf(matisse, "5"), listOf(picker.component!!.className, "${picker.getIntExtra("max_selectable", 0)}"))
    }

    @Test
    fun pickedImages_viewRemoveAndPickAgainMatchTheReview() {
        val f = addReview()
        pick(f, "a.png", "b.png")
        // "View" on the second image opens the album at it.
        images(f).getChildAt(1).performClick()
        choose(R.id.overview)
        val album = shown<AlbumFragment>()!!.requireArguments()
        // clicked_pos is the tapped index 1, and paths hold both files in order; the spaces from
        // joinToString are stripped before comparing.
        assertEquals(listOf("1", "a.png,b.png"), listOf("${album.getInt("clicked_pos")}", album.getStringArrayList("paths")!!.joinToString { File(it).name }.replace(" ", "")))
        // Back returns from the album to the add-review screen.
        act.onBackPressed()
        idle()
        // A new pick replaces the images, again up to 5; removing one leaves its upload out.
        assertEquals(5, pick(f, "c.png", "d.png").getIntExtra("max_selectable", 0))
        // Removes the first of the new images, so one image and the add cell remain.
        images(f).getChildAt(0).performClick()
        choose(R.id.ivCheckbox)
        assertEquals(2, images(f).childCount)
        typeInto(f.requireView(), R.id.review_edit, "Lovely place")
        tap(f.requireView(), R.string.send)
        waitUntil("the review") { sent("/legacy/reviews/save").isNotEmpty() }
        // Only the remaining image's upload id is sent with the review.
        assertEquals(listOf("d.png"), uploaded(sent("/legacy/reviews/save")[0].form()["files[]"]!!))
    }
}
