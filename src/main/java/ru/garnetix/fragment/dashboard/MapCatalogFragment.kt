/*
 * Shows catalog companies as markers on a Google map, with a horizontal card pager under it that
 * stays in step with the markers. The list `companies` is the shared index: card position i,
 * marker i and company i all refer to the same entry, and selection is tracked by that index. When
 * the view is created, the companies passed as arguments are loaded and the map is requested. Once
 * the map is ready, the markers are drawn, the user's own marker is placed and the first network
 * page is fetched. Later pages are fetched as the user scrolls near the end of the cards. Each
 * response appends companies, advances `offset` and redraws every marker.
 */
package ru.garnetix.fragment.dashboard

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.location.Address
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.PopupMenu
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import okhttp3.FormBody
import okhttp3.RequestBody
import org.json.JSONObject
import ru.garnetix.Garnetix
import ru.garnetix.R
import ru.garnetix.activity.EntryActivity
import ru.garnetix.adapter.CompanyPagerAdapter
import ru.garnetix.fragment.CreateAppointmentBottomSheetFragment
import ru.garnetix.fragment.review.AddReviewFragment
import ru.garnetix.fragment.wrapper.ChatWrapper
import ru.garnetix.fragment.wrapper.CompanyWrapper
import ru.garnetix.http.OkHttpQuery
import ru.garnetix.http.Queries
import ru.garnetix.http.json.JSON
import ru.garnetix.listener.HttpResponseListener
import ru.garnetix.migration.common.BlankViewModel
import ru.garnetix.migration.common.LocationFragment
import ru.garnetix.migration.data.network.deserializer.CompanyDeserializer
import ru.garnetix.migration.entity.Company
import ru.garnetix.model.Filter
import ru.garnetix.preferences.Preferences
import ru.garnetix.ui.groupService.groupServices.GroupServicesFragment
import ru.garnetix.util.AnalyticsHelper
import ru.garnetix.util.CreateDialogUtil
import ru.garnetix.util.GarnetixUtils
import ru.garnetix.util.PermissionUtils

/**
 * Besides being the map-ready callback, it handles marker clicks and acts as the click listener
 * for the find-me button.
 */
class MapCatalogFragment : LocationFragment(), OnMapReadyCallback,
    GoogleMap.OnMarkerClickListener, View.OnClickListener {

    /**
     * Card clicks are told apart by the clicked view's id: the popup button, the route button, or
     * any other view, which opens the company page. `pos` indexes `companies`.
     */
    private val adapter by lazy {
        CompanyPagerAdapter { view, pos ->
            when (view.id) {
                R.id.popup -> popupClick(view, pos)
                R.id.route_button -> startRoute(companies[pos])
                else -> {
                    val company = companies[pos]
                    parent.replaceFragment(
                        CompanyWrapper.newInstance(company.id, company.companyName)
                    )
                }
            }
        }
    }
    /**
     * The marker currently drawn with the active icon. Its position is the "old" position whose
     * icon is reset on the next selection.
     */
    private var clickedMapItem: Marker? = null
    private var companies: ArrayList<Company> = arrayListOf()
    /**
     * The paging cursor sent with each request. It starts from the argument and grows by `limit`
     * after every successful page.
     */
    private var offset: Int = 0
    private var filter: Filter? = null
    /**
     * Set while a request is in flight, so page changes do not start a second request.
     */
    private var loading = false
    private val markers = ArrayList<Marker>()
    /**
     * The index in `companies` that is re-highlighted and centered after markers are redrawn.
     */
    private var selectedPos = 0
    /**
     * Page size sent to the server. It also sets the prefetch threshold and the last-page test.
     */
    private val limit = 50
    /**
     * Cleared when a page comes back short or a request fails. After that, scrolling never
     * requests again.
     */
    private var hasMore = true

    protected var map: GoogleMap? = null
    /**
     * The zoom used for every camera move in this fragment.
     */
    protected var zoom = 14f

    override val viewModel: BlankViewModel by lazy {
        ViewModelProvider(this).get(
            BlankViewModel::class.java
        )
    }

    /**
     * The user's own marker. Its position, once placed, is what `postParams` sends as `lat`/`lng`.
     */
    private var meMarker: Marker? = null

    override fun onResume() {
        super.onResume()
        context.setCurrentTitle(getString(R.string.map))
        // MapView needs its host's lifecycle events forwarded. This is the resume half of the pair
        // with `onPause`.
        requireView().findViewById<MapView>(R.id.vMap).onResume()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticsHelper.sendView("Каталог: карта", this)
    }

    private fun popupClick(view: View, pos: Int) {
        val popup = PopupMenu(context, view)
        val inflater = popup.menuInflater
        inflater.inflate(R.menu.catalog_item_menu, popup.menu)
        popup.setOnMenuItemClickListener(createPopupClick(companies[pos]))
        popup.show()
    }

    private fun startRoute(company: Company) {
        // A geo URI with a `0,0` center and a query of "lat,lng (name)" asks any map app to show a
        // labelled point. If no app can handle it, a toast is shown instead.
        val gmmIntentUri: Uri =
            Uri.parse("geo:0,0?q=${company.marker!!.position.latitude},${company.marker!!.position.longitude} (${company.name})")
        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
        try {
            startActivity(mapIntent)
        } catch (e: ActivityNotFoundException) {
            Garnetix.showToast("Не установлено ни одного приложения для навигации")
        }

    }

    /**
     * Without passing the auth check, the listener returns false and no action runs. Otherwise it
     * runs the action matching the item id and reports the click as handled.
     */
    private fun createPopupClick(company: Company): PopupMenu.OnMenuItemClickListener {
        return PopupMenu.OnMenuItemClickListener { item ->
            if (!GarnetixUtils.checkAuth(childFragmentManager)) return@OnMenuItemClickListener false
            if (item.itemId == R.id.entry) startEntry(company)
            if (item.itemId == R.id.add_review) startAddReview(company)
            if (item.itemId == R.id.write) startChat(company)
            true
        }
    }

    private fun startEntry(company: Company) {
        // Workers go straight to the entry screen. Other companies first get a bottom sheet with
        // three ways to book. Two of those ways open the same activity and differ only in the
        // third argument passed.
        if (company.isWorker) {
            context.startActivityForResult(EntryActivity.getIntent(context, company), 2002)
        } else {
            CreateAppointmentBottomSheetFragment.newInstance(company).let {
                it.setListener(object : CreateAppointmentBottomSheetFragment.AppointmentWaysSelectedListener {
                    override fun onGroupServicesWaySelected() {
                        parent.replaceFragment(GroupServicesFragment.newInstance(company))
                    }

                    override fun onServicesWaySelected() {
                        context.startActivityForResult(EntryActivity.getIntent(context, company, 33), 2002)
                    }

                    override fun onSpecialistsWaySelected() {
                        context.startActivityForResult(EntryActivity.getIntent(context, company, 22), 2002)
                    }
                })
                    it.show(childFragmentManager, "CreateAppointmentBottomSheetFragment")
            }
        }
    }

    private fun startAddReview(company: Company) {
        parent.replaceFragment(AddReviewFragment.newInstance(company.id))
    }

    private fun startChat(beautyShop: Company) {
        // Only a non-null dialog id leads to the chat screen. A null id does nothing.
        CreateDialogUtil(beautyShop).apply {
            createDialog()
            setDialogListener { dialogId ->
                if (dialogId != null) {
                    parent.replaceFragment(ChatWrapper.newInstance(dialogId))
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_catalog_map, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This is the nested bundle written in `onSaveInstanceState`. It is handed to the MapView
        // so the map restores its own state.
        val mapViewSavedInstanceState =
            savedInstanceState?.getBundle("mapViewSaveState")
        requireView().findViewById<MapView>(R.id.vMap).onCreate(mapViewSavedInstanceState)

        // Arguments are re-read each time the view is created, so companies and offset go back to
        // what newInstance was given; the cards, the selection and paging start again with them.
        companies = ArrayList(arguments?.getParcelableArrayList<Company>("companies") ?: arrayListOf())
        offset = arguments?.getInt("offset", 0) ?: 0
        filter = arguments?.getParcelable("filter")
        adapter.addItems(companies)
        selectedPos = 0
        hasMore = true

        requireView().findViewById<ImageView>(R.id.find_me_button).setOnClickListener(this)
        requireView().findViewById<ViewPager>(R.id.company_pager).clipToPadding = false
        setupPager()

        // Without Play Services the map is never requested. In that case `onMapReady` never runs,
        // so no markers appear and no page is fetched.
        if (Garnetix.isPlayServicesAvailable(context)) {
            requireView().findViewById<MapView>(R.id.vMap).getMapAsync(this)
        }

    }

    private fun setupPager() {
        val padding = Garnetix.getDimen(R.dimen.spacing_normal)
        requireView().findViewById<ViewPager>(R.id.company_pager)
            .apply {
                pageMargin = Garnetix.getDimen(R.dimen.middle_margin)
                setPadding(padding, 0, padding, 0)
                adapter = this@MapCatalogFragment.adapter
                addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                    // Swiping to a card highlights and centers its marker. With `limit` 50 the
                    // threshold is 15: at 50 companies, position 36 leaves 14 and loads the next
                    // page, while position 35 leaves 15 and does not.
                    override fun onPageSelected(position: Int) {
                        val marker = companies[position].marker
                        val latLng = marker!!.position
                        changePosition(latLng, getOldPos())
                        map?.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom))
                        if (hasMore && !loading && companies.size - position < limit * 0.3) {
                            update()
                        }
                    }
                })
            }
    }

    private fun update() {
        // Set before the request starts, and cleared in both success and error, so a failed page
        // does not block later attempts. The error path also stops paging.
        loading = true
        OkHttpQuery(
            Queries.companies(
                Preferences.getInstance().city, limit,
                offset, filter, Preferences.getInstance().token
            ),
            loadCatalog(),
            postParams(),
            view
        ).execute()
    }

    protected fun loadCatalog(): HttpResponseListener {
        return object : HttpResponseListener {
            override fun onAnswerReceived(response: JSONObject) {
                // VIP companies are parsed separately and flagged, so that `changePosition` can
                // pick the VIP icons for them.
                val json = JSON(response.getJSONObject("data"))
                val catalog = json.getArray("catalog")
                val vip = json.getArray("vip")
                val vipCompanies = GsonBuilder().registerTypeAdapter(
                    Company::class.java, CompanyDeserializer()
                ).create().fromJson<ArrayList<Company>>(
                    vip.toString(), object : TypeToken<ArrayList<Company>>() {}.type
                )
                vipCompanies.forEach {
                    it.isVip = true
                }
                val usualCompanies = GsonBuilder().registerTypeAdapter(
                    Company::class.java, CompanyDeserializer()
                ).create().fromJson<ArrayList<Company>>(
                    catalog.toString(), object : TypeToken<ArrayList<Company>>() {}.type
                )
                // VIP entries go first, then regular ones, both appended after the existing
                // companies. Card and marker indices follow this order.
                companies.addAll(vipCompanies)
                companies.addAll(usualCompanies)
                adapter.addItems(companies)
                loading = false
                // Only the regular count decides the last page. A page with 50 regular and 5 VIP
                // companies still leaves `hasMore` set.
                offset += limit
                // A response with fewer than limit regular companies (e.g. 30) is the last page.
                if (usualCompanies.size < limit) {
                    hasMore = false
                }
                // The map is redrawn from the whole list, not just the new page, and `selectedPos`
                // is highlighted again.
                writeToMap()

            }

            override fun onError(message: String, code: Int) {
                loading = false
                hasMore = false
                Garnetix.showToast(message)
            }
        }
    }

    private fun postParams(): RequestBody {
        // The form fields repeat the paging and filter state also given to `Queries.companies`,
        // and are read at the moment `update` runs.
        val builder = FormBody.Builder()
        builder.add("city_id", Preferences.getInstance().city.id.toString())
        builder.add("limit", limit.toString())
        builder.add("offset", offset.toString())
        builder.add("sort", filter?.sortType.toString())
        filter?.districts?.forEach { builder.add("district[]", it.id.toString()) }
        filter?.metros?.forEach { builder.add("metro[]", it.id.toString()) }
        filter?.let {
            // The type field is sent only when not every type is checked: "salon" if companies are
            // checked, otherwise "master".
            if (!it.isAllChecked)
                builder.add("type", if (it.isCompanyChecked) "salon" else "master")
        }
        filter?.categories?.forEach { builder.add("categories[]", it.id.toString()) }
        // Before the own marker exists, the last stored geo point is sent instead.
        val userLocation = meMarker?.position ?: Preferences.getInstance().lastGeoPoint
        builder.add("lat", userLocation.latitude.toString())
        builder.add("lng", userLocation.longitude.toString())

        builder.add("currency", "1")

        return builder.build()
    }

    override fun onClick(view: View) {
        when (view.id) {
            net.garnetix.westudio.R.id.find_me_button -> {
                // Does nothing until the location base class has a last location. It only pans the
                // camera and keeps the zoom.
                myLastLocation?.let {
                    val myLocation = LatLng(it.latitude, it.longitude)
                    map?.animateCamera(CameraUpdateFactory.newLatLng(myLocation))
                }
            }
        }
    }

    override fun onMarkerClick(marker: Marker): Boolean {
        // Returning true consumes the click, so the map's default marker handling does not run;
        // centering is done by the animateCamera below. Changing the pager page also fires
        // onPageSelected, which repeats the highlight and camera move.
        // The own marker is no company's: the map handles it and the cards stay.
        if (findPositionByMarker(marker.position) == -1) return false
        val position = changePosition(marker.position, getOldPos())
        requireView().findViewById<ViewPager>(R.id.company_pager)
            .setCurrentItem(position)
        map?.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.position, zoom))
        return true
    }

    private fun getOldPos() = clickedMapItem?.position

    /**
     * Finds both indices by coordinates and resets the old marker to its plain or VIP icon. The
     * new marker gets the active icon only if its index exists in `markers`. For example, moving
     * from VIP index 3 to regular index 5 sets index 3 back to `icon_point_vip` and gives index 5
     * `icon_point_active`. The new index is returned even when it is -1.
     */
    private fun changePosition(newPos: LatLng?, oldPos: LatLng?): Int {
        val newPosIndex = findPositionByMarker(newPos)
        val oldPosIndex = findPositionByMarker(oldPos)

        val isNewPosVip = when (newPosIndex) {
            in 0 until companies.size -> companies[newPosIndex].isVip
            else -> false
        }
        val isOldPosVip = if (oldPosIndex != -1) {
            companies[oldPosIndex].isVip
        } else false
        clickedMapItem?.setIcon(
            BitmapDescriptorFactory.fromResource(
                if (isOldPosVip) R.drawable.icon_point_vip else R.drawable.icon_point
            )
        )
        if (newPosIndex in 0 until markers.size) {
            selectedPos = newPosIndex
            clickedMapItem = markers[newPosIndex]
            clickedMapItem?.setIcon(
                BitmapDescriptorFactory.fromResource(
                    if (isNewPosVip) R.drawable.icon_point_vip_act else R.drawable.icon_point_active
                )
            )
        }
        return newPosIndex
    }

    /**
     * Matches by exact LatLng equality and returns the first company at that point, or -1 for null
     * or unknown coordinates. Two companies at the same spot therefore always resolve to the lower
     * index.
     */
    private fun findPositionByMarker(latLng: LatLng?): Int {
        for (i in companies.indices) {
            if (companies[i].marker?.position == latLng) {
                return i
            }
        }
        return -1
    }

    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
        // The markers are drawn before the own marker is added, so the own marker is never in
        // `markers`. That is why a click on it finds no company.
        googleMap.setOnMarkerClickListener(this)
        writeToMap()
        meMarker = googleMap.addMarker(
            MarkerOptions().
            icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_point_me))
                .position(Preferences.getInstance().lastGeoPoint)
        )
        // This first request is what starts paging. Before the map is ready, only the argument
        // companies are shown as cards.
        update()
    }

    private fun writeToMap() {
        view?.findViewById<MapView>(R.id.vMap)?.visibility = View.VISIBLE

        // Every old marker is removed and one is added per company from its stored options. This
        // keeps `markers` aligned index for index with `companies` while the map exists.
        markers.onEach { it.remove() }.clear()
        companies.forEach { item ->
            map?.addMarker(item.marker)?.let { markers.add(it) }
        }

        // The guard skips the camera move when the list is empty or shorter than the selected
        // index.
        if (selectedPos < companies.size) {
            val marker = companies[selectedPos].marker
            map?.moveCamera(CameraUpdateFactory.newLatLngZoom(marker?.position, zoom))
            if (marker != null) {
                changePosition(marker.position, getOldPos())
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            1 -> {
                if (PermissionUtils.isLocationGranted()) {
                    // Request code 1 is the location permission request; once granted, the map's
                    // own location layer is turned on if the map is ready.
                    map?.isMyLocationEnabled = true
                }
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }
    }

    override fun onLocationChanged(location: Address) {
        val myLocation = LatLng(location.latitude, location.longitude)
        meMarker?.position = myLocation
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The map state is kept in its own bundle under a key, and filled by the MapView after
        // being attached. It is read back in `onViewCreated`.
        val mapViewSaveState = Bundle(outState)
        outState.putBundle("mapViewSaveState", mapViewSaveState)
        view?.findViewById<MapView>(R.id.vMap)?.onSaveInstanceState(mapViewSaveState)
        super.onSaveInstanceState(outState)
    }

    // Bunch of other MapView required methods
    override fun onLowMemory() {
        super.onLowMemory()
        requireView().findViewById<MapView>(R.id.vMap).onLowMemory()
    }

    override fun onPause() {
        super.onPause()
        // The remaining MapView lifecycle calls are forwarded here and in `onDestroyView`. The
        // destroy call runs while the view still exists, before `super` tears it down.
        requireView().findViewById<MapView>(R.id.vMap).onPause()
    }

    override fun onDestroyView() {
        requireView().findViewById<MapView>(R.id.vMap).onDestroy()
        super.onDestroyView()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            // Only an OK result with this request code is handled. The returned intent is
            // relaunched through the host with code 2002, the same code used for the entry
            // screens.
            resultCode == Activity.RESULT_OK && requestCode == 2212221 ->{
                context.startActivityForResult(data, 2002)
            }
        }
    }

    companion object {
        /**
         * Arguments let the fragment start with an already loaded list and a matching offset, so
         * paging continues from there. An empty list with offset 0 starts from the first page.
         */
        fun newInstance(companies: ArrayList<Company> = arrayListOf(), offset: Int = 0, filter: Filter = Filter())
        = MapCatalogFragment().apply { arguments = Bundle().apply {
            putParcelableArrayList("companies", companies)
            putInt("offset", offset)
            putParcelable("filter", filter)
        } }
    }
}
