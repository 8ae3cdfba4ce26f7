/*
 * Drives the map catalog screen of MainActivity under Robolectric against the server object of
 * AppTestBase, covering card paging, map markers and the actions on each card. Markers are reached
 * through the map view's children, each of which holds its Marker as tag, and a marker's icon
 * resource shows whether it is selected, VIP or the own position. Company list requests are read
 * back from server.received() to check the paging parameters. Most tests call start() first, which
 * launches the app, waits for the first page and clears the activities started so far.
 */
package ru.garnetix.map

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import ru.garnetix.AppTestBase
import ru.garnetix.R
import ru.garnetix.activity.EntryActivity
import ru.garnetix.activity.MainActivity
import ru.garnetix.fragment.CompanyFragmentV2
import ru.garnetix.fragment.CreateAppointmentBottomSheetFragment
import ru.garnetix.fragment.dashboard.MapCatalogFragment
import ru.garnetix.fragment.review.AddReviewFragment
import ru.garnetix.fragment.wrapper.ChatWrapper
import ru.garnetix.fragment.wrapper.CompanyWrapper
import ru.garnetix.migration.entity.Company
import ru.garnetix.model.SimpleItem
import ru.garnetix.preferences.Preferences

class MapCatalogTest : AppTestBase() {

    /**
     * Set by start() or directly by a test; every helper below reaches the screen through it.
     */
    private lateinit var a: MainActivity

    /**
     * The first tab's fragment is found by its tag, and the screen shown in it sits in
     * wrapper_container.
     */
    private fun tabs() = a.supportFragmentManager.findFragmentByTag("tab0")!!.childFragmentManager
    private fun top() = tabs().findFragmentById(R.id.wrapper_container)!!
    /**
     * Resolved once, on first use, so it keeps naming that fragment instance even after top()
     * turns to another screen.
     */
    private val catalog by lazy { top() as MapCatalogFragment }
    private fun pager() = catalog.requireView().findViewById<ViewPager>(R.id.company_pager)
    private fun mapView() = catalog.requireView().findViewById<MapView>(R.id.vMap)
    /**
     * Each child of the map view stands for one marker through its tag, and the list keeps the
     * children's order.
     */
    private fun markers() = mapView().let { v -> (0 until v.childCount).map { v.getChildAt(it).tag as Marker } }
    /**
     * The own position is the only marker with icon_point_me; single() fails if there is none or
     * more than one.
     */
    private fun me() = markers().single { it.icon.resourceId == R.drawable.icon_point_me }
    /** The companies' markers, in the order they were added. */
    private fun points() = markers().filter { it.icon.resourceId != R.drawable.icon_point_me }
    /**
     * Matches the child whose tag is this very marker, clicks it and runs the looper so the
     * selection takes effect.
     */
    private fun tap(m: Marker) = mapView().let { v -> (0 until v.childCount).map { v.getChildAt(it) } }
        .single { it.tag === m }.performClick().also { idle() }
    /**
     * getMapAsync answers through the looper, so idle() must run before m is read; the !! fails if
     * no answer came.
     */
    private fun map(): GoogleMap { var m: GoogleMap? = null; mapView().getMapAsync { m = it }; idle(); return m!! }
    /**
     * Only company list calls count; image and other requests to the same server are ignored.
     */
    private fun lists() = server.received().filter { it.path().startsWith("/legacy/v2/company/list") }
    private fun count() = pager().adapter!!.count

    private fun start(): MainActivity {
        a = launch()
        // Polls until the adapter holds at least one card, that is until the first page has
        // arrived.
        waitUntil("the first page") { count() > 0 }
        // Drops the launches made during startup, so later checks for started activities see only
        // the test's own.
        shadowOf(a).clearNextStartedActivities()
        return a
    }

    /**
     * false skips smooth scrolling, so the page change and its listeners run at once.
     */
    private fun select(pos: Int) { pager().setCurrentItem(pos, false); idle() }

    /** Gives a request that should not be sent the time to arrive. */
    private fun quiet() { Thread.sleep(400); idle() }

    /** A tap on the card: its ripple layout hands clicks to its child. */
    private fun open(card: View) = card.findViewById<ViewGroup>(R.id.card_view).getChildAt(0).performClick()

    /** The shown card of the company with this name, paging to it. */
    private fun card(name: String): View {
        // A ViewPager keeps only pages near the current one attached, so each position is selected
        // in turn until a card with that name is among the children.
        for (i in 0 until count()) {
            select(i)
            val p = pager()
            (0 until p.childCount).map { p.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.name).text == name }?.let { return it }
        }
        // Reached only when no position showed a card with the name.
        throw AssertionError("no card $name")
    }

    /**
     * Depth-first search that returns the first view of type c, v itself included.
     */
    private fun <T> find(v: View, c: Class<T>): T? = if (c.isInstance(v)) c.cast(v) else
        (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), c) } }

    /** Opens the card's popup and picks its [item]-th entry (entry, add review, write). */
    private fun popup(card: View, item: Int) {
        card.findViewById<View>(R.id.popup).performClick()
        idle()
        // The popup is taken from the application shadow's latest popup window, not from the card.
        val window = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        // Clicks the list item at position item, with no view and id 0.
        find(window.contentView, AdapterView::class.java)!!.performItemClick(null, item, 0)
        idle()
    }

    @Test
    fun firstPageShowsVipFirstMarkedAndOneMarkerPerCompany() {
        start()
        // Exactly one list request so far; its form carries city 1, page size 50, offset 0, sort
        // rating and currency 1.
        val form = lists().single().form()
        assertEquals(listOf("1", "50", "0", "rating", "1"),
            listOf("city_id", "limit", "offset", "sort", "currency").map { form[it]!!.single() })
        // 52 cards and 53 markers: one marker per company plus the own one.
        assertEquals(52, count())
        assertEquals(53, markers().size)
        // Before any location fix the own marker sits at 0,0.
        assertEquals(LatLng(0.0, 0.0), me().position)
        // The first text of a card is the company name; the two VIP companies come first.
        assertEquals(listOf("Barber Nord", "Aurora"), (0..1).map { texts(pager().getChildAt(it))[0] })
        assertTrue(texts(pager().getChildAt(1)).contains("Hair, Nails"))
        waitUntil("the card's icon") { pager().getChildAt(0).findViewById<ImageView>(R.id.icon).drawable != null }
        // The card icon is loaded from the server's /img/nord-s.png.
        assertTrue(server.received().any { it.path() == "/img/nord-s.png" })
        val icons = points().map { it.icon.resourceId }
        // The first marker carries the selected VIP icon, the second the unselected VIP icon and
        // the third the ordinary one.
        assertEquals(listOf(R.drawable.icon_point_vip_act, R.drawable.icon_point_vip, R.drawable.icon_point),
            icons.take(3))
        assertEquals(R.drawable.icon_point, icons.last())
    }

    @Test
    fun pagerAndMarkersFollowEachOther() {
        start()
        // Selecting card 5 makes its marker active and returns card 0's marker to the plain VIP
        // icon.
        select(5)
        val m = points()
        assertEquals(R.drawable.icon_point_active, m[5].icon.resourceId)
        assertEquals(R.drawable.icon_point_vip, m[0].icon.resourceId)
        // The camera follows the selected card to its marker's position.
        assertEquals(m[5].position, map().cameraPosition.target)
        // A marker tap works the other way round: it selects the matching page, swaps the icons
        // and moves the camera.
        tap(m[1])
        assertEquals(1, pager().currentItem)
        assertEquals(R.drawable.icon_point_vip_act, m[1].icon.resourceId)
        assertEquals(R.drawable.icon_point, m[5].icon.resourceId)
        assertEquals(m[1].position, map().cameraPosition.target)
        tap(me()) // the own marker is no company's: the cards stay
        assertEquals(1, pager().currentItem)
        assertEquals(R.drawable.icon_point_vip_act, m[1].icon.resourceId)
    }

    @Test
    fun nearingTheEndLoadsTheNextPageUntilAShortOne() {
        start()
        // At position 37 no next page is asked for yet; 38 is the position that asks.
        select(37)
        quiet()
        assertEquals(1, lists().size)
        select(38)
        // The second page holds 8 companies, fewer than the limit of 50, which ends the paging.
        waitUntil("the second page") { count() == 60 }
        val form = lists()[1].form()
        // Offset 50 is the number of companies already loaded; city, limit and sort repeat the
        // first request.
        assertEquals(listOf("1", "50", "50", "rating"), listOf("city_id", "limit", "offset", "sort").map { form[it]!!.single() })
        assertNull(form["type"])
        // 61 markers: 60 companies plus the own one, so the new page's markers are added too.
        assertEquals(61, markers().size)
        // Selecting the last card after a short page sends no third request.
        select(59)
        quiet()
        assertEquals(2, lists().size)
    }

    @Test
    fun anErrorStopsPagingWithItsToast() {
        start()
        // The next request uses city 9, which the server refuses, as the toast below shows.
        Preferences.getInstance().city = SimpleItem(9, "Nowhere")
        select(40)
        waitUntil("the error") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("unknown city 9", ShadowToast.getTextOfLatestToast())
        // After the error no further page is asked for, even further along, and the 52 cards stay.
        select(45)
        quiet()
        assertEquals(2, lists().size)
        assertEquals(52, count())
    }

    @Test
    fun aCardOpensItsCompany() {
        start()
        // The click on the card replaces the catalog with a CompanyWrapper.
        open(card("Aurora"))
        idle()
        val wrapper = top() as CompanyWrapper
        val company = wrapper.childFragmentManager.findFragmentById(R.id.wrapper_container) as CompanyFragmentV2
        // The company screen gets the card's company id 1 and its name as arguments.
        assertEquals(1, company.requireArguments().getInt("bsID"))
        assertEquals("Aurora", company.requireArguments().getString("title"))
    }

    @Test
    fun popupActionsAskToSignInFirst() {
        start()
        val card = card("Aurora")
        // Items 0 to 2 are entry, add review and write; each one must stop at the sign-in dialog.
        for (item in 0..2) {
            popup(card, item)
            val dialog = ShadowDialog.getLatestDialog() as android.app.AlertDialog
            assertEquals(a.getString(R.string.core_sign_in_needed), shadowOf(dialog).message)
            // Glide's own fragment stands beside it, for the card icons.
            assertEquals(listOf("AuthDialog"), catalog.childFragmentManager.fragments.map { it.tag } - "com.bumptech.glide.manager")
            dialog.dismiss()
            idle()
        }
        // No action got through: the catalog is still on top, nothing was started and no chat
        // request went out.
        assertTrue(top() is MapCatalogFragment)
        assertNull(shadowOf(a).nextStartedActivity)
        assertTrue(server.received().none { it.path().contains("dialog") })
    }

    @Test
    fun popupBooksReviewsAndWritesWhenSignedIn() {
        // Signed in before start, so the popup actions run instead of asking to sign in.
        signIn()
        start()
        popup(card("Aurora"), 0)
        // For Aurora the entry item opens a bottom sheet that carries the company as beauty_shop.
        val sheet = catalog.childFragmentManager.findFragmentByTag("CreateAppointmentBottomSheetFragment")
            as CreateAppointmentBottomSheetFragment
        assertEquals(1, sheet.requireArguments().getParcelable<Company>("beauty_shop")!!.id)
        // The sheet's first button starts an activity for result with request code 2002 and mode
        // 33.
        find(sheet.requireView(), android.widget.Button::class.java)!!.performClick()
        var started = shadowOf(a).nextStartedActivityForResult
        assertEquals(2002, started.requestCode)
        assertEquals(33, started.intent.getIntExtra("mode", 0))

        // For Maria Kuznetsova, company 3, the same item starts EntryActivity directly.
        popup(card("Maria Kuznetsova"), 0)
        started = shadowOf(a).nextStartedActivityForResult
        assertEquals(EntryActivity::class.java.name, started.intent.component!!.className)
        assertEquals(3, started.intent.getParcelableExtra<Company>("beauty_shop")!!.id)

        popup(card("Maria Kuznetsova"), 1)
        // The review item replaces the catalog with AddReviewFragment for company 3.
        assertEquals(3, (top() as AddReviewFragment).requireArguments().getInt("bsID"))
        a.onBackPressed()
        // Back returns to the catalog, which must show its 52 cards again before the popup can be
        // used.
        waitUntil("the catalog again") { count() == 52 }
        popup(card("Maria Kuznetsova"), 2)
        // The write item posts dialog/create for company 3 and then shows a ChatWrapper.
        waitUntil("the chat") { top() is ChatWrapper }
        assertEquals("3", server.received().last { it.path().contains("dialog/create") }.form()["company"]!!.single())
        // The chat's dialog_id argument is the id the server answered with.
        assertEquals(10000, top().requireArguments().getSerializable("dialog_id"))
    }

    @Test
    fun routeSendsTheGeoIntent() {
        start()
        card("Aurora").findViewById<View>(R.id.route_button).performClick()
        val intent = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The geo URI is centered on 0,0 and queries the company's coordinates followed by its
        // name in parentheses.
        assertEquals("geo:0,0?q=55.7652,37.605 (Aurora)", intent.data.toString())
    }

    @Test
    fun locationMovesOnlyTheOwnMarkerAndFindMeMovesTheCamera() {
        start()
        // The catalog asks for the location permission with request code 1 when it starts.
        assertEquals(1, shadowOf(a).lastRequestedPermission.requestCode)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION)
        // The grant is set on the shadow first, then the result is handed to the activity the way
        // the system would.
        a.onRequestPermissionsResult(1, arrayOf(ACCESS_FINE_LOCATION), intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertTrue(map().isMyLocationEnabled)
        val camera = map().cameraPosition.target
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 55.75; longitude = 37.62; time = 1 }
        shadowOf(a.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(fix)
        idle()
        // The fix moves only the own marker and is stored as lastGeoPoint; the camera stays where
        // it was.
        assertEquals(LatLng(55.75, 37.62), me().position)
        assertEquals(camera, map().cameraPosition.target)
        assertEquals(LatLng(55.75, 37.62), Preferences.getInstance().lastGeoPoint)
        // find_me_button moves the camera onto the own position.
        catalog.requireView().findViewById<View>(R.id.find_me_button).performClick()
        assertEquals(LatLng(55.75, 37.62), map().cameraPosition.target)
    }

    @Test
    fun locationGrantedBeforeTheMapIsReadyStillLoadsTheCatalog() {
        // The activity is resumed but not yet made visible when the grant arrives.
        val c = Robolectric.buildActivity(MainActivity::class.java).create().start().postCreate(null).resume()
        // The map's answer is still waiting on the main looper when the user grants the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION)
        c.get().onRequestPermissionsResult(1, arrayOf(ACCESS_FINE_LOCATION), intArrayOf(PackageManager.PERMISSION_GRANTED))
        // visible() completes the startup; the catalog must still load its first page with the
        // grant already handled.
        a = c.visible().get()
        waitUntil("the first page") { count() > 0 }
    }

    @Test
    fun backFromACompanyStartsTheCatalogAgain() {
        start()
        // Loads the second page, so 60 cards exist before the screen is left.
        select(38)
        waitUntil("the second page") { count() == 60 }
        select(59)
        // Opens the last attached child, one of the cards around position 59.
        open(pager().let { p -> (0 until p.childCount).map { p.getChildAt(it) } }.last())
        idle()
        a.onBackPressed()
        // Coming back sends a third list request, and the pager shrinks back to 52 cards.
        waitUntil("the first page again") { lists().size == 3 && count() == 52 }
        // The restart asks from offset 0 again rather than carrying on.
        assertEquals("0", lists()[2].form()["offset"]!!.single())
        // Selection, icons and marker count are back to those of a first-page start.
        assertEquals(0, pager().currentItem)
        assertEquals(R.drawable.icon_point_vip_act, points()[0].icon.resourceId)
        assertEquals(53, markers().size)
        select(38)
        waitUntil("the second page again") { count() == 60 }
        // Paging carries on from offset 50 as in the first run.
        assertEquals("50", lists()[3].form()["offset"]!!.single())
    }

    @Test
    fun aPageAnsweredAfterLeavingTheMapIsKept() {
        start()
        // Held from before leaving, so its count can still be read once the company screen is on
        // top.
        val cards = pager().adapter!!
        // Holding the stand-in's lock keeps its answer back until the company screen is open.
        synchronized(server) {
            // The page-two request is sent before the company screen opens, but its answer comes
            // only after.
            select(38)
            open(card("Aurora"))
            idle()
        }
        // The late page still reaches this adapter, which then holds 60 cards.
        waitUntil("the second page") { cards.count == 60 }
        // The late answer does not pull the user back from the company screen.
        assertTrue(top() is CompanyWrapper)
    }
}
