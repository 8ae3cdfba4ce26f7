/*
 * Exercises the company screen end to end against the test server: header data, dashboard widgets
 * and their click targets, favourites, sharing, calling, booking routes, reviews and complaints,
 * signed-out prompts and failed requests. open signs in and launches MainActivity. tap then pages
 * the catalog to the named card and returns the CompanyFragmentV2 on top of the first tab's
 * CompanyWrapper. The other helpers reach views through a, so open must run first. opened checks
 * the class of the screen a click pushed, pops it and returns its arguments. This lets one test
 * visit several targets in turn from the same company screen. Effects on the server side are
 * checked through the requests the server received.
 */
package ru.garnetix.company

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import ru.garnetix.AppTestBase
import ru.garnetix.R
import ru.garnetix.activity.EntryActivity
import ru.garnetix.activity.MainActivity
import ru.garnetix.fragment.CompanyFragmentV2
import ru.garnetix.fragment.review.AddComplaintBottomDialog
import ru.garnetix.fragment.review.AddReviewFragment
import ru.garnetix.fragment.wrapper.ChatWrapper
import ru.garnetix.fragment.wrapper.CompanyWrapper
import ru.garnetix.migration.entity.Company
import ru.garnetix.model.Review
import ru.garnetix.view.dashboard.DashboardWidget
import standin.server.StandInServer

class CompanyTest : AppTestBase() {

    /**
     * Set by open; every view helper reads through this activity.
     */
    lateinit var a: MainActivity

    /** Signs in (null: not), launches the app, taps the company's card. */
    fun open(name: String, token: String? = TOKEN, beforeTap: () -> Unit = {}): CompanyFragmentV2 {
        // A null token skips signing in, leaving the app signed out.
        token?.let { signIn(it) }
        a = launch()
        return tap(name, beforeTap)
    }

    /** Swipes the catalog's cards to the company and taps it, as a person does. */
    fun tap(name: String, beforeTap: () -> Unit = {}): CompanyFragmentV2 {
        val pager = a.findViewById<ViewPager>(R.id.company_pager)
        waitUntil("the catalog") { (pager.adapter?.count ?: 0) > 0 }
        var card: View? = null
        // Swipes at most once per card. If no card matches, card stays null and the tap below
        // fails.
        for (i in 0 until pager.adapter!!.count) {
            card = pager.children.find { it.findViewById<TextView>(R.id.name).text == name }
            if (card != null) break
            // Moves one page, then lets the looper run so the pager attaches the next pages.
            pager.currentItem++.also { idle() }
        }
        // Runs after the catalog has loaded but before the tap, so a test can stop the server just
        // for the company request.
        beforeTap()
        // The ripple layout hands its click listener to its child.
        card!!.findViewById<ViewGroup>(R.id.card_view).getChildAt(0).performClick()
        // Either the content or the error view ends the wait, so failed loads return too.
        waitUntil("the company") { shown(R.id.company_layout) || shown(R.id.error_view) }
        // Drops activities recorded during the tap, so started() later sees only those that the
        // test's own actions started.
        shadowOf(a).clearNextStartedActivities()
        return top() as CompanyFragmentV2
    }

    fun shown(id: Int) = a.findViewById<View>(id)?.isShown == true
    /**
     * The first tab's fragment is tagged tab0. Its CompanyWrapper hosts the pushed screens in its
     * own child manager.
     */
    fun wrapper() = a.supportFragmentManager.findFragmentByTag("tab0")!!.childFragmentManager
        .findFragmentById(R.id.wrapper_container) as CompanyWrapper
    fun top(): Fragment = wrapper().childFragmentManager.findFragmentById(R.id.wrapper_container)!!
    fun view(id: Int): View = a.findViewById(id)
    fun text(id: Int) = (view(id) as TextView).text.toString()
    fun widgets() = (view(R.id.company_widgets) as RecyclerView).children.map { it as DashboardWidget }.toList()
    /**
     * single() fails unless exactly one widget has that tag.
     */
    fun w(tag: String) = widgets().single { it.classTag == tag }
    /**
     * Every view under v, depth-first, including v itself.
     */
    fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.children?.flatMap { all(it) }?.toList() ?: listOf())
    fun click(root: View, text: String) =
        all(root).first { it is TextView && it.isShown && it.text.startsWith(text) }.performClick().also { idle() }
    fun popup() = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ListView
    fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
    fun toast(text: String) = waitUntil(text) { ShadowToast.getTextOfLatestToast() == text }
    /**
     * The most recent request whose path starts with the prefix.
     */
    fun sent(path: String) = server.received().last { it.path().startsWith(path) }
    /**
     * The drawable resource the favourite menu icon was created from.
     */
    fun likeIcon() = shadowOf(a.toolbar.menu.findItem(R.id.like).icon).createdFromResId
    fun company(args: Bundle) = args.getParcelable<Company>("beauty_shop")!!
    /**
     * Returns and removes the next activity started for a result, or null if there is none.
     */
    fun started() = shadowOf(a).nextStartedActivityForResult

    /** The screen now on top is of the class; goes back and gives its arguments. */
    fun opened(cls: String): Bundle {
        idle()
        val f = top()
        assertEquals(cls, f.javaClass.simpleName)
        // Pops and idles so the company screen is back on top before the next click.
        wrapper().childFragmentManager.popBackStack()
        idle()
        return f.requireArguments()
    }

    @Test
    fun showsHeaderWidgetsAndClientInfo() {
        open("Aurora")
        // The company info request sends company_id in its form body.
        assertEquals(listOf("1"), sent("/legacy/v1/company/info").form()["company_id"])
        assertEquals("Aurora", a.title.toString())
        assertEquals("Tverskaya st, 12", text(R.id.tvAddress))
        assertEquals("09:00-21:00", text(R.id.tvSchedule))
        assertEquals(3, (view(R.id.rvLinks) as RecyclerView).adapter!!.itemCount)
        view(R.id.llSchedule).performClick()
        idle()
        assertEquals(listOf("Mon-Fri 09:00-21:00", "Sat 10:00-20:00", "Sun 10:00-18:00"), texts(popup()))
        // Each widget's first child is its header. The More buttons are left out, and the reviews
        // header shows title, rating and count.
        assertEquals(listOf("Description", "Our stylists|3", "Price list|3", "Classes|3", "Certificates|2",
            "Discounts|2", "Photos|1", "Reviews|★ 4.5|2"),
            widgets().map { texts(it.getChildAt(0)).filter { t -> t != "More" }.joinToString("|") })
        assertEquals(listOf("320", "1,500.5", "up to 5%"), listOf(text(R.id.tv_bonus), text(R.id.tv_balance), text(R.id.tv_cashback)))
    }

    @Test
    fun companyWithoutClientInfoOrLinks() {
        open("Barber Nord")
        // This company's answer has no client info, so that block stays hidden.
        assertFalse(shown(R.id.rl_client_info))
        assertEquals(listOf("Discounts", "1"), texts(w("DiscountsWidget")).take(2))
        assertEquals(a.resources.getDimensionPixelSize(R.dimen.toolbar_company_height_2), view(R.id.base_header).layoutParams.height)
    }

    @Test
    fun failedLoadShowsErrorViewAndRetryLoads() {
        // The server stops after the catalog loads, so only the company request fails.
        open("Aurora") { server.stop() }
        assertFalse(shown(R.id.company_layout))
        server = StandInServer.start(0)
        // The new server has another port, so the property is updated before the retry.
        System.setProperty("garnetix.api", server.baseUrl())
        click(view(R.id.error_view), "Retry")
        waitUntil("the retry") { shown(R.id.company_layout) }
        // After the retry the same eight widgets appear as on a normal load.
        assertEquals(8, widgets().size)
    }

    @Test
    fun favouriteOnAndOffAndShare() {
        open("Aurora")
        assertEquals(R.drawable.ic_action_favorites_unchecked, likeIcon())
        view(R.id.like).performClick()
        toast("Added to favourites")
        // The bind request carries the company id and the token in its query.
        assertEquals(mapOf("company" to listOf("1"), "token" to listOf(TOKEN)), sent("/legacy/user/bind/").query())
        assertEquals(R.drawable.ic_action_favorites_checked, likeIcon())
        view(R.id.like).performClick()
        toast("Removed from favourites")
        assertEquals(listOf("1"), sent("/legacy/user/unbind/").query()["company"])
        assertEquals(R.drawable.ic_action_favorites_unchecked, likeIcon())
        view(R.id.share).performClick()
        val chooser = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The shared text is the server's base address followed by /c/ and the company id.
        assertEquals(Intent.ACTION_SEND to server.baseUrl() + "/c/1", send.action to send.getStringExtra(Intent.EXTRA_TEXT))
        // Back before the server answers: the answer finds the screen gone.
        synchronized(server) {
            view(R.id.like).performClick()
            a.onBackPressed()
            idle()
        }
        // Waits for the second bind request, then sleeps and idles so its answer is handled after
        // the screen has closed.
        waitUntil("the answer") { server.received().count { it.path().startsWith("/legacy/user/bind/") } == 2 }
        Thread.sleep(400)
        idle()
        // The catalog still being shown means the late answer left the app on the catalog.
        assertTrue(shown(R.id.company_pager))
    }

    @Test
    fun callMapChatAndLinks() {
        open("Aurora")
        click(view(R.id.btnCall), "Call")
        assertEquals(listOf("+7 (495) 123-45-67", "+7 (495) 123-45-68"), texts(popup()))
        // Picks the second phone number; the positive button then confirms the call.
        popup().let { it.performItemClick(it.getChildAt(1), 1, 1) }
        idle()
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        val dial = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL to "+7 (495) 123-45-68", dial.action to dial.data!!.schemeSpecificPart)
        click(view(R.id.btnMap), "Map")
        assertEquals(1, company(opened("MapFragment")).id)
        click(view(R.id.btnChat), "Chat")
        waitUntil("the chat") { top() is ChatWrapper }
        assertEquals(listOf("1"), sent("/chat/dialog/create").form()["company"])
        // The chat screen gets the dialog id from the create answer.
        assertEquals(10000, opened("ChatWrapper").getSerializable("dialog_id"))
        val links = view(R.id.rvLinks) as RecyclerView
        links.getChildAt(0).performClick()
        assertEquals("http://aurora-salon.example", shadowOf(a).nextStartedActivity.dataString)
        links.getChildAt(2).performClick()
        // The third link starts no activity.
        assertNull(shadowOf(a).nextStartedActivity)
    }

    /** Books the sheet's way; gives EntryActivity's intent. */
    fun book(button: Int, way: String): Intent? {
        // Opens the booking sheet and clicks the way whose text starts with the given label.
        view(button).performClick()
        idle()
        val sheet = (top() as CompanyFragmentV2).childFragmentManager.findFragmentByTag("CreateAppointmentBottomSheetFragment")!!
        click(sheet.requireView(), way)
        // Null when the way opens a screen inside the app instead of starting an activity.
        // Otherwise the started activity must carry request code 2002.
        return started()?.let { assertEquals(2002, it.requestCode); it.intent }
    }

    @Test
    fun bookingWaysOfACompany() {
        open("Aurora")
        val services = book(R.id.btnRecord, "Services")!!
        assertEquals(EntryActivity::class.java.name, services.component!!.className)
        // The Services way passes the company and mode 33, and the Specialists way passes mode 22.
        assertEquals(1 to 33, company(services.extras!!).id to services.getIntExtra("mode", 0))
        assertEquals(22, book(R.id.record_button, "Specialists")!!.getIntExtra("mode", 0))
        // Group services starts no activity; the group services screen opens in the company stack
        // instead.
        assertNull(book(R.id.btnRecord, "Group services"))
        assertEquals(1, company(opened("GroupServicesFragment")).id)
    }

    @Test
    fun workerCompanyBooksDirectlyAndResultsRelaunchBooking() {
        open("Maria Kuznetsova")
        // For a company that is one specialist, the schedule line shows this text.
        assertEquals("Individual specialist", text(R.id.tvSchedule))
        view(R.id.btnRecord).performClick()
        val entry = started()
        // The booking button starts EntryActivity at once, with mode 0.
        assertEquals(3 to 0, company(entry.intent.extras!!).id to entry.intent.getIntExtra("mode", -1))
        // Nothing in the program sends these results; they come as the activity would hand them on.
        a.onActivityResult(231, Activity.RESULT_OK, Intent())
        // A result with no extras relaunches booking with the company's own worker, 31.
        assertEquals(31, started().intent.getIntExtra("master_id", 0))
        a.onActivityResult(231, Activity.RESULT_OK, Intent().putExtra("master_id", 12).putExtra("discount_id", 62))
        // With extras, the given worker and discount ids are passed through.
        started().intent.let { assertEquals(12 to 62, it.getIntExtra("master_id", 0) to it.getIntExtra("discount_id", 0)) }
        a.onActivityResult(2212221, Activity.RESULT_OK, EntryActivity.getIntent(a, null, 33))
        // This result relaunches booking for the same company with request code 2002.
        started().let { assertEquals(3 to 2002, company(it.intent.extras!!).id to it.requestCode) }
        a.onActivityResult(22213, Activity.RESULT_OK, Intent().putExtra("service_id", 26))
        // This result opens the service description with the given service id.
        assertEquals(26, opened("ServiceDescriptionFragment").getInt("service_id"))
    }

    @Test
    fun widgetClicksOpenTheirTargets() {
        open("Aurora")
        click(w("DiscountsWidget"), "20%")
        assertEquals(61, opened("DiscountFragment").getInt("discount_id"))
        click(w("WorkersWidget"), "Irina")
        assertEquals(12, opened("WorkerWrapper").getInt("master_id"))
        click(w("ServicesWidget"), "Manicure")
        assertEquals(23, opened("ServiceDescriptionFragment").getInt("service_id"))
        click(w("GroupServicesWidget"), "Hair styling")
        assertEquals("42", opened("GroupServiceFragment").getString("group_service_id"))
        // The Book button of the group services widget opens the entry time screen for group
        // service 41.
        click(w("GroupServicesWidget"), "Book")
        assertEquals("41", opened("GroupServiceEntryTimeFragment").getString("group_service_id"))
        click(w("CertificatesWidget"), "Gift certificate · 5")
        assertEquals(52, opened("CertificateTemplateFragment").getInt("template_id"))
        // Each widget's More button opens its list screen; opened checks the screen and goes back
        // each time.
        mapOf("DiscountsWidget" to "DiscountWrapper", "ServicesWidget" to "ServicesFragment",
            "ReviewsWidget" to "ReviewsFragment", "GroupServicesWidget" to "GroupServicesFragment",
            "CertificatesWidget" to "CertificateTemplatesFragment"
        ).forEach { (tag, target) -> click(w(tag), "More"); opened(target) }
        all(w("AlbumWidget")).filterIsInstance<ImageView>()[1].performClick()
        // The second image gives clicked position 1 in a list of 2 images.
        opened("AlbumFragment").let { assertEquals(1 to 2, it.getInt("clicked_pos") to it.getParcelableArrayList<Parcelable>("images_list")!!.size) }
        a.onBackPressed()
        // After going back to the catalog, another company is tapped without relaunching.
        tap("Maria Kuznetsova")
        all(w("ExamplesWidget")).filterIsInstance<ImageView>()[0].performClick()
        assertEquals(3, company(opened("ExamplesFragment")).id)
    }

    /**
     * The first three texts are the widget's title, rating and count.
     */
    fun reviews() = texts(w("ReviewsWidget")).take(3)

    @Test
    fun addAndDeleteReviewUpdateTheRating() {
        // Signs in with another token so that the added review is that user's own.
        open("Aurora", "token-oleg")
        assertEquals(listOf("Reviews", "★ 4.5", "2"), reviews())
        click(w("ReviewsWidget"), "Add review")
        val add = top() as AddReviewFragment
        add.requireView().findViewById<EditText>(R.id.review_edit).setText("Lovely colouring")
        add.requireView().findViewById<RatingBar>(R.id.rating_bar).rating = 3f
        add.requireView().findViewById<View>(R.id.send_button).performClick()
        // Waits for the company screen to return and the count to reach 3.
        waitUntil("the new review") { top() is CompanyFragmentV2 && reviews()[2] == "3" }
        // (4.5 × 2 + 3) / 3 = 4, shown as ★ 4.
        assertEquals("★ 4", reviews()[1])
        click(w("ReviewsWidget"), "More")
        // The reviews list gets the company with the updated rating.
        assertEquals(4f, company(opened("ReviewsFragment")).rating)
        // Clicks the first Delete, which here belongs to the new review, added at the top.
        click(w("ReviewsWidget"), "Delete")
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil("the deletion") { reviews()[2] == "2" }
        // The remove request names the review id in its path and sends the token in its query.
        assertEquals(mapOf("token" to listOf("token-oleg")), sent("/legacy/reviews/remove/10000").query())
        // (4 × 3 − 3) / 2 = 4.5.
        assertEquals("★ 4.5", reviews()[1])
        assertFalse(texts(w("ReviewsWidget")).any { it.startsWith("Oleg Ivanov ★3") })
        click(w("ReviewsWidget"), "More")
        assertEquals(4.5f, company(opened("ReviewsFragment")).rating)
    }

    @Test
    fun complaintsAndTheReviewsListOpenWithTheirArguments() {
        open("Aurora")
        click(w("ReviewsWidget"), "Oleg Ivanov")
        // Clicking the second review's text opens the list at position 1.
        assertEquals(1, opened("ReviewsFragment").getInt("position"))
        click(w("ReviewsWidget"), "Complaint")
        // The first Complaint button is the widget's own, so the complaint is about company 1.
        assertEquals(1, opened("ComplaintFragment").getInt("bsID"))
        // Index 2 is the complaint button in the second review row; the widget's own button comes
        // first.
        all(w("ReviewsWidget")).filter { it is TextView && it.text == "Complaint" }[2].performClick()
        idle()
        val sheets = (top() as CompanyFragmentV2).childFragmentManager
        // The chosen option sends a complaint of type user about that review.
        click(sheets.fragments.last().requireView(), "About its author")
        val complaint = sheets.fragments.filterIsInstance<AddComplaintBottomDialog>().single().requireArguments()
        assertEquals(Triple("user", 1, 1), Triple(complaint.getString("type"), complaint.getParcelable<Review>("review")!!.id, complaint.getInt("bsID")))
    }

    @Test
    fun signedOutActionsAskToSignInAndSendNothing() {
        open("Aurora", null)
        // Image requests are left out of the count.
        fun requests() = server.received().count { !it.path().startsWith("/img") }
        val before = requests()
        // Each action taken while signed out asks to sign in. Its positive button then starts
        // LoginActivity.
        listOf(view(R.id.like), view(R.id.btnChat), view(R.id.btnRecord), all(w("GroupServicesWidget")).last { it is TextView && it.text == "Book" },
            all(w("ReviewsWidget")).first { it is TextView && it.text == "Add review" }).forEach {
            it.performClick()
            idle()
            (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(-1).performClick()
            idle()
            assertEquals("ru.garnetix.activity.LoginActivity", shadowOf(a).nextStartedActivity.component!!.className)
        }
        // None of these actions sent a request.
        assertEquals(before, requests())
    }

    @Test
    fun failedFavouriteOrDeletionChangesNothing() {
        // This company starts as a favourite, so the failed request must leave the icon checked.
        open("Barber Nord")
        server.stop()
        ShadowToast.reset()
        view(R.id.like).performClick()
        waitUntil("the error") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(R.drawable.ic_action_favorites_checked, likeIcon())
        ShadowToast.reset()
        click(w("ReviewsWidget"), "Delete")
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil("the error") { ShadowToast.getTextOfLatestToast() != null }
        // The rating and count stay at ★ 5 and 1 after the failed deletion.
        assertEquals(listOf("Reviews", "★ 5", "1"), reviews())
    }
}
