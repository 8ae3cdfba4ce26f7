/*
 * Shows one company's profile screen. It loads the company by id with a form POST, parses the
 * "data" object into a Company, and builds a list of dashboard widgets from the response keys. It
 * then fills the collapsing header and the client bonus block. Listeners built in onCreate go to
 * CompanyWidgetFactory, and widget clicks open other fragments through parent.replaceFragment or
 * start EntryActivity. Most actions need the loaded company, which is kept in one field.
 * onActivityResult receives request codes that update the rating, start booking flows or send the
 * review removal chosen earlier in deleteReview.
 */
package ru.garnetix.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.appbar.AppBarLayout

import okhttp3.FormBody
import okhttp3.RequestBody

import org.json.JSONObject

import ru.garnetix.Garnetix
import ru.garnetix.R
import net.garnetix.westudio.R as WestudioR
import ru.garnetix.activity.EntryActivity
import ru.garnetix.adapter.LinksAdapter
import ru.garnetix.adapter.dashboard.DashboardAdapter
import ru.garnetix.databinding.FragmentCompanyBinding
import ru.garnetix.databinding.MessageLoadingErrorBinding
import ru.garnetix.dialog.CallDialog
import ru.garnetix.dialog.DeleteDialog
import ru.garnetix.factory.CompanyWidgetFactory
import ru.garnetix.fragment.dashboard.ExamplesFragment
import ru.garnetix.fragment.discount.DiscountFragment
import ru.garnetix.fragment.review.AddReviewFragment
import ru.garnetix.fragment.review.ComplaintBottomDialog
import ru.garnetix.fragment.review.ComplaintFragment
import ru.garnetix.fragment.review.ReviewsFragment
import ru.garnetix.fragment.service.ServiceDescriptionFragment
import ru.garnetix.fragment.service.ServicesFragment
import ru.garnetix.fragment.wrapper.ChatWrapper
import ru.garnetix.fragment.wrapper.DiscountWrapper
import ru.garnetix.fragment.wrapper.WorkerWrapper
import ru.garnetix.http.OkHttpQuery
import ru.garnetix.http.Queries
import ru.garnetix.http.json.JSON
import ru.garnetix.listener.HttpResponseListener
import ru.garnetix.listener.company.CollectionClickListener
import ru.garnetix.listener.company.ItemClickListener
import ru.garnetix.listener.company.LinkClickListener
import ru.garnetix.listener.company.MoreClickListener
import ru.garnetix.listener.company.ReviewClickListener
import ru.garnetix.listener.dashboard.DashboardEvent
import ru.garnetix.listener.dashboard.ExamplesClickListener
import ru.garnetix.migration.common.BlankViewModel
import ru.garnetix.migration.common.core.BaseAppFragment
import ru.garnetix.migration.common.recycler.LayoutMarginDecoration
import ru.garnetix.migration.data.network.RetrofitManager
import ru.garnetix.migration.entity.Company
import ru.garnetix.migration.entity.Currency
import ru.garnetix.migration.entity.ImageAdapter
import ru.garnetix.model.Link
import ru.garnetix.model.Review
import ru.garnetix.preferences.Preferences
import ru.garnetix.ui.certificates.template.CertificateTemplateFragment
import ru.garnetix.ui.certificates.templates.CertificateTemplatesFragment
import ru.garnetix.ui.groupService.entryTime.GroupServiceEntryTimeFragment
import ru.garnetix.ui.groupService.groupServiceItem.GroupServiceFragment
import ru.garnetix.ui.groupService.groupServices.GroupServicesFragment
import ru.garnetix.util.CreateDialogUtil
import ru.garnetix.util.GarnetixUtils
import ru.garnetix.util.FormatUtils
import ru.garnetix.util.GoogleTabsUtils
import ru.garnetix.util.StringUtils
import ru.garnetix.view.company.CertificatesWidget
import ru.garnetix.view.company.DescriptionWidget
import ru.garnetix.view.company.GroupServicesWidget
import ru.garnetix.view.company.ReviewsWidget
import ru.garnetix.view.company.ServicesWidget
import ru.garnetix.view.company.WorkersWidget
import ru.garnetix.view.dashboard.DashboardWidget

class CompanyFragmentV2 : BaseAppFragment(), View.OnClickListener,
    Toolbar.OnMenuItemClickListener {

    /**
     * View binding for the fragment layout. It is non-null only between onCreateView and
     * onDestroyView, and it is read through safe calls, so updates that arrive after the view is
     * gone do nothing.
     */
    private var binding: FragmentCompanyBinding? = null

    /**
     * Nested binding for the loading error message. Its retry button re-runs execute, and its
     * error view is shown from the company request's onError.
     */
    private var messageLoadingErrorBinding: MessageLoadingErrorBinding? = null

    /**
     * Created in onCreate with the click listeners from initCallback. The response handler asks it
     * for a widget per JSON key and skips keys for which it returns null.
     */
    private var factory: CompanyWidgetFactory? = null

    /**
     * Stays null until the company response is parsed. onViewCreated checks it: when the fragment
     * keeps it across a view recreation, no new request is made and setupViews runs directly.
     */
    private var company: Company? = null

    /**
     * Read from the "bsID" argument in onCreate, 0 when absent, and sent as the company_id form
     * field.
     */
    var companyId = 0

    /**
     * Title from the "title" argument. onResume puts it on the activity only when it is non-null.
     */
    private var name: String? = null

    /**
     * Widgets collected by the company response handler, in JSON key order, then handed to the
     * dashboard adapter.
     */
    private val widgets = ArrayList<DashboardWidget>()

    private val adapter by lazy { DashboardAdapter() }

    /**
     * On a click, the adapter looks up the link at that position in company.links. It opens
     * fullLink in a custom tab only when the link's plain value matches Patterns.WEB_URL. Any
     * other link, or a missing company or position, does nothing.
     */
    private val linksAdapter: LinksAdapter by lazy {
        LinksAdapter { _, pos ->
            company?.links?.get(pos)?.let { link ->
                if (Patterns.WEB_URL.matcher(link.value).matches()) {
                    GoogleTabsUtils.openGoogleTabs(context, link.fullLink)
                }
            }
        }
    }

    /**
     * Menu items found in onCreateOptionsMenu. iconChanger tints them dark or white by the app bar
     * state, and they stay null until the menu is inflated.
     */
    var favMenu: MenuItem? = null

    var shareMenu: MenuItem? = null

    /**
     * The review picked in deleteReview. The request code 777 branch reads it to build the removal
     * query, and the delete response sends it back to the activity.
     */
    private var deletedReview: Review? = null

    override val viewModel: BlankViewModel by lazy {
        ViewModelProvider(this).get(BlankViewModel::class.java)
    }

    /**
     * The toolbar, app bar and title belong to the activity and are shared with other screens.
     * Each resume therefore restores this screen's title and navigation icon, adds iconChanger
     * (onPause removes it, so it is not added twice), and rebinds the header when the company is
     * already loaded.
     */
    override fun onResume() {
        super.onResume()
        if (name != null) {
            context.currentTitle = name
        }
        // An empty back stack in the grandparent's child manager means this screen is the first
        // one in its container, so it shows no up icon.
        if (parentFragment?.parentFragment?.childFragmentManager?.backStackEntryCount == 0) {
            navigationIcon = null
        }

        context.findViewById<AppBarLayout>(R.id.app_bar).addOnOffsetChangedListener(iconChanger)
        if (company != null) {
            setupCompanyInfo()
        }
        Garnetix.hideKeyboard(context)
    }

    /**
     * Fills the header views. They are looked up with the activity's findViewById rather than
     * through binding, so this can run on resume without this fragment's view being rebuilt. Every
     * value is read through safe calls, so missing parts of the company leave the view empty or
     * unset.
     */
    private fun setupCompanyInfo() {
        with(context) {

            // The small logo is center-cropped first and then given rounded corners of spacing_12.
            // In that order the corners are cut on the cropped square.
            Glide.with(this).load(company?.images?.smallImage)
                .apply(
                    RequestOptions().transforms(
                        CenterCrop(),
                        RoundedCorners(Garnetix.getDimen(R.dimen.spacing_12))
                    )
                )
                .into(findViewById<ImageView>(R.id.ivCompanyIcon))

            // The background prefers company.background.big and falls back to images.bigImage when
            // that is null.
            Glide.with(this)
                .load(company?.background?.big ?: company?.images?.bigImage)
                .apply(
                    RequestOptions().transforms(CenterCrop())
                )
                .into(findViewById<ImageView>(WestudioR.id.ivBackground))

            // Two or more schedule lines show the arrow, because only then does the popup list
            // more than one line. For example, "Mon-Fri 9-18\nSat 10-16" gives 2 lines and the
            // arrow is visible. A null schedule counts as 0 and the arrow is hidden.
            findViewById<View>(R.id.ivArrow).visibility =
                if ((company?.scheduleString?.lines()?.size ?: 0) > 1) View.VISIBLE else View.GONE

            // The popup lists each schedule line as its own item. It is for reading only, so a
            // click just dismisses it.
            findViewById<View>(R.id.llSchedule).setOnClickListener {
                val menu = PopupMenu(context, it)
                company?.scheduleString?.lines()?.forEach { line ->
                    menu.menu.add(line)
                }
                menu.setOnMenuItemClickListener {
                    menu.dismiss()
                    return@setOnMenuItemClickListener false
                }
                menu.show()
            }

            findViewById<View>(R.id.btnMap).setOnClickListener { startMap() }
            // The phone popup is anchored to the call button itself.
            findViewById<View>(R.id.btnCall).setOnClickListener {
                showPhones(findViewById(R.id.btnCall))
            }
            findViewById<View>(R.id.btnChat).setOnClickListener { startChat() }
            findViewById<View>(R.id.btnRecord).setOnClickListener { startRecord() }


            findViewById<TextView>(WestudioR.id.tvAddress).text = company?.addressString
            // For an individual worker the schedule field shows a fixed label instead of
            // singleSchedule.
            findViewById<TextView>(R.id.tvSchedule).text =
                if (company?.isWorker == true) Garnetix.getStr(R.string.individual_worker) else company?.singleSchedule


            findViewById<RecyclerView>(R.id.rvLinks).adapter = linksAdapter
            // A null links list is shown as empty.
            linksAdapter.setLinks(company?.links ?: arrayListOf())

            // Only a non-null empty list gets here; null links leave the height set in
            // onViewCreated. With no links row the header uses the shorter
            // toolbar_company_height_2, and collapsing is turned on again.
            if (company?.links?.isEmpty() == true) {
                context.setCollapsingHeight(
                    Garnetix.getDimen(R.dimen.toolbar_company_height_2),
                    false
                )
                enableCollapsing(true)
            }
        }
    }

    companion object {
        /**
         * Stores the id under "bsID" and the title under "title", the same keys onCreate reads
         * back.
         */
        fun newInstance(companyId: Int, name: String?): CompanyFragmentV2 {
            val args = Bundle()
            args.putInt("bsID", companyId)
            args.putString("title", name)
            val fragment = CompanyFragmentV2()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * This runs before any view exists. It turns on the options menu, enables bottom navigation
     * only when this is the container's root screen, marks the screen collapsible and builds the
     * factory, so the response handler can create widgets as soon as the first request returns.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        if (parentFragment?.parentFragment?.childFragmentManager?.backStackEntryCount == 0) {
            bottomNavigationEnabled = true
        }
        collapsible = true
        factory = CompanyWidgetFactory(initCallback())
        // getInt returns 0 when the key is missing, so a fragment made without newInstance
        // requests company 0.
        companyId = arguments?.getInt("bsID") ?: 0
        name = arguments?.getString("title")
    }

    /**
     * Collects the six widget event listeners into one list for CompanyWidgetFactory. Each one
     * routes to navigation methods in this fragment.
     */
    private fun initCallback(): ArrayList<DashboardEvent> {
        return arrayListOf(
            createItemClick(), createMoreClick(), createLinkClick(),
            createCollectionClickListener(), createExampleClick(), createReviewClick()
        )
    }

    /**
     * Routes review widget events. Adding a review or complaint and a complaint about one review
     * each pass the auth check in their helpers first. Opening the list passes the clicked
     * position on to ReviewsFragment.
     */
    private fun createReviewClick(): ReviewClickListener {
        return object : ReviewClickListener {
            override fun addReview() {
                createReview()
            }

            override fun addComplaint() {
                createComplaint()
            }

            override fun onDeleteClicked(review: Review) {
                deleteReview(review)
            }

            override fun onComplaintClicked(review: Review) {
                contentComplaint(review)
            }

            override fun onItemClicked(position: Int) {
                startReviews(position)
            }

        }
    }

    /**
     * When checkAuth returns false the method stops and no dialog is shown. Otherwise a bottom
     * sheet opens for this review and company id.
     */
    private fun contentComplaint(review: Review) {
        if (!GarnetixUtils.checkAuth(childFragmentManager)) return
        val dialog = ComplaintBottomDialog.newInstance(review, companyId)
        dialog.show(childFragmentManager)
    }

    private fun createReview() {
        if (!GarnetixUtils.checkAuth(childFragmentManager)) return
        // Uses company!! because this is only reached from widgets, and widgets are created only
        // after the company has been parsed.
        parent.replaceFragment(AddReviewFragment.newInstance(company!!.id))
    }

    private fun createComplaint() {
        if (!GarnetixUtils.checkAuth(childFragmentManager)) return
        parent.replaceFragment(ComplaintFragment.newInstance(company!!))
    }

    /**
     * Only remembers the review and shows a confirmation dialog. The removal request itself is
     * sent later from onActivityResult when request code 777 arrives, using this stored review.
     */
    private fun deleteReview(review: Review) {
        deletedReview = review
        val deleteDialog =
            DeleteDialog()
        deleteDialog.setHeader(Garnetix.getStr(R.string.attention))
        deleteDialog.setMessage(Garnetix.getStr(R.string.hint_delete_review))
        deleteDialog.show(childFragmentManager, "DeleteDialog")
    }

    private fun createLinkClick(): LinkClickListener {
        // Links from widgets open in a custom tab only when the whole string matches
        // Patterns.WEB_URL. Anything else is ignored.
        return LinkClickListener { link ->
            if (Patterns.WEB_URL.matcher(link).matches()) {
                GoogleTabsUtils.openGoogleTabs(context, link)
            }
        }
    }

    private fun createExampleClick(): ExamplesClickListener {
        return ExamplesClickListener { parent.replaceFragment(ExamplesFragment.newInstance(company)) }
    }

    private fun createCollectionClickListener(): CollectionClickListener {
        return object : CollectionClickListener {
            override fun onCollectionClicked(
                position: Int,
                collection: ArrayList<out ImageAdapter>
            ) {
                parent.replaceFragment(
                    AlbumFragment.newInstance(
                        position,
                        collection
                    )
                )
            }
        }
    }

    private fun createItemClick(): ItemClickListener {
        // Dispatches on the widget tag string that comes with the click, and an unknown tag does
        // nothing. Worker and certificate items are passed on as they are. Group service items are
        // turned into a String, and the "group_service_clicked" tag books a time only after
        // checkAuth passes.
        return ItemClickListener { item, classTag ->
            when (classTag) {
                "DiscountsWidget" -> {
                    parent.replaceFragment(
                        DiscountFragment.newInstance(
                            item
                        )
                    )
                }
                "WorkersWidget" -> startWorker(item)
                "ServicesWidget" -> startServiceInfo(item)
                "GroupServicesWidget" -> {
                    parent.replaceFragment(
                        GroupServiceFragment.newInstance(company, item.toString())
                    )
                }
                "group_service_clicked" -> {
                    if (GarnetixUtils.checkAuth(childFragmentManager)) { //Для записи на группы услуг требуется регистрация
                        parent.replaceFragment(
                            GroupServiceEntryTimeFragment.newInstance(company!!, item.toString())
                        )
                    }
                }
                "CertificatesWidget" -> {
                    parent.replaceFragment(
                        CertificateTemplateFragment.newInstance(company, item)
                    )
                }
            }
        }
    }

    /**
     * Opens the worker screen for the clicked id together with the loaded company.
     */
    private fun startWorker(workerId: Int) {
        parent.replaceFragment(WorkerWrapper.newInstance(company, workerId))
    }

    private fun createMoreClick(): MoreClickListener {
        // Each widget tag is compared separately, and a tag that matches none does nothing. The
        // reviews list opens at position 0.
        return MoreClickListener { item ->
            if (item == "DiscountsWidget") startDiscounts()
            if (item == "ServicesWidget") startServices()
            if (item == "ReviewsWidget") startReviews(0)
            if (item == "GroupServicesWidget") startGroupServices()
            if (item == "CertificatesWidget") startCertificates()
        }
    }

    private fun startCertificates() {
        parent.replaceFragment(CertificateTemplatesFragment.newInstance(company!!))
    }

    private fun startReviews(position: Int) {
        parent.replaceFragment(ReviewsFragment.newInstance(company!!, position))
    }

    private fun startServices() {
        parent.replaceFragment(ServicesFragment.newInstance(company!!))
    }

    private fun startDiscounts() {
        parent.replaceFragment(DiscountWrapper.newInstance(company!!.id))
    }

    private fun startGroupServices() {
        parent.replaceFragment(GroupServicesFragment.newInstance(company!!))
    }

    /**
     * Inflates the binding and keeps the nested error binding. Both are cleared in onDestroyView.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentCompanyBinding.inflate(inflater, container, false)
        messageLoadingErrorBinding = binding!!.messageLoadingError
        return binding!!.root
    }

    /**
     * The toolbar belongs to the activity, so this fragment sets itself as its menu click
     * listener. The favorites icon and its visibility are set only once the company is loaded;
     * setupViews calls supportInvalidateOptionsMenu after loading so this runs again with data.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        context.toolbar.setOnMenuItemClickListener(this)
        inflater.inflate(R.menu.company_menu, menu)
        favMenu = menu.findItem(R.id.like)
        shareMenu = menu.findItem(R.id.share)
        if (company != null) {
            if (company!!.isFavorites) favMenu?.setIcon(R.drawable.ic_action_favorites_checked) else
                favMenu?.setIcon(R.drawable.ic_action_favorites_unchecked)
            favMenu?.isVisible = true
        }
    }

    /**
     * Sets the default header height and the widget list with normal spacing via
     * LayoutMarginDecoration. Nested scrolling is off on the list. It then either starts the
     * request or, with a retained company, shows the content at once.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context.setCollapsingHeight(Garnetix.getDimen(R.dimen.toolbar_company_height), false)
        binding?.companyWidgets?.isNestedScrollingEnabled = false
        binding?.companyWidgets?.adapter = adapter
        binding?.companyWidgets?.addItemDecoration(
            LayoutMarginDecoration(
                1,
                Garnetix.getDimen(R.dimen.spacing_normal)
            )
        )
        messageLoadingErrorBinding?.retryButton?.setOnClickListener(this)
        binding?.recordButton?.setOnClickListener(this)
        if (company == null) {
            execute()
        } else {
            setupViews()
        }
    }

    /**
     * Sends the company request with the form body from createPost. The fragment's view is passed
     * along with the query.
     */
    private fun execute() {
        OkHttpQuery(
            Queries.companyData(),
            createCompanyListener(),
            createPost(),
            view
        ).execute()
    }

    /**
     * Returns early when the view is already destroyed. Otherwise it rebuilds the menu so the
     * favorites icon appears, makes the company layout visible and fills the client block.
     */
    private fun setupViews() {
        binding ?: return
        context.supportInvalidateOptionsMenu()
        binding?.companyLayout?.visibility = View.VISIBLE
        setupContentViews()
    }

    /**
     * The body holds one field. For example, companyId 42 sends company_id=42.
     */
    private fun createPost(): RequestBody {
        val builder = FormBody.Builder()
        builder.add("company_id", companyId.toString())
        return builder.build()
    }

    /**
     * Parses the response into the company and the widget list, then fills the adapters, the
     * header and the content views.
     */
    private fun createCompanyListener(): HttpResponseListener {
        return object : HttpResponseListener {
            override fun onAnswerReceived(obj: JSONObject) {
                // The answer can arrive after the fragment is detached, and then the context and
                // factory calls below would have nothing to act on.
                if (!isAdded) return
                val json = JSON(obj.getJSONObject("data"))
                // Gson builds the Company from the whole "data" object, and vip is then forced to
                // false whatever the response says.
                company = RetrofitManager.getGson().fromJson(json.toString(), Company::class.java)
                company?.vip = false
                // Each top-level key is handled on its own. "links" is rebuilt into Link objects,
                // replacing what Gson produced, and then every key with a non-null value may also
                // become a widget.
                json.keys().forEach { key ->
                    when (key) {
                        "links" -> {
                            val list = ArrayList<Link>()
                            val arr = json.getArray(key)
                            for (i in 0 until arr.size()) {
                                list.add(Link(arr.getJSONObject(i)))
                            }
                            company?.links = list
                        }
                    }
                    if (json.getString(key) != null) {
                        // Keys the factory has no widget for return null. return@forEach skips to
                        // the next key, like continue.
                        val widget = factory!!.createWidget(key, context) ?: return@forEach
                        // The description widget is added only when the company has a description.
                        // It never takes an array model.
                        if (widget is DescriptionWidget) {
                            widget.setDescription(company?.description)
                            if (company?.description != null) widgets.add(widget)
                        } else {
                            if (widget is WorkersWidget) {
                                if (company?.titles != null) {
                                    widget.setTitle(company?.titles?.resources)
                                }
                            }
                            if (widget is ServicesWidget) {
                                widget.setCurrency(company?.currency)
                                if (company?.titles != null) {
                                    widget.setTitle(company?.titles?.services)
                                }
                            }
                            if (widget is GroupServicesWidget) {
                                widget.setCurrency(company?.currency)
                                if (company?.titles != null) {
                                    widget.setTitle(company?.titles?.groups)
                                }
                            }
                            if (widget is ReviewsWidget) {
                                // Without a rating the widget shows 0.
                                widget.setRating(company?.rating ?: 0f)
                            }
                            if (widget is CertificatesWidget) {
                                company?.currency?.let {
                                    widget.setCurrency(it)
                                }
                            }

                            // A widget's data is either a plain array or an object with "total" and "list"
                            var array = json.getArray(key)
                            // For example, "services": [...] is used directly. "reviews":
                            // {"total": 12, "list": [...]} sets count 12 and uses the list. An
                            // object without "list" drops that widget.
                            if (array == null) {
                                val objectForm = json.getJSONObject(key)
                                val count = objectForm.getInt("total")
                                array = objectForm.getArray("list") ?: return@forEach
                                widget.setCount(count)
                            }
                            widget.setModel(array)
                            widgets.add(widget)
                        }
                    }
                }

                // The reviews widget is added even when the response has no "reviews" key. It then
                // gets no model, count or rating.
                if (!json.contains("reviews"))
                    factory?.createWidget("reviews", context)?.let { widgets.add(it) }

                // Hands the widgets to the adapter in the order they were added, and refreshes the
                // links from the parsed company.
                adapter.setItems(widgets)
                linksAdapter.setLinks(company?.links ?: arrayListOf())

                setupCompanyInfo()
                setupViews()
            }

            /**
             * Shows the error view with its retry button and the server message. The content
             * layout stays hidden.
             */
            override fun onError(message: String, code: Int) {
                messageLoadingErrorBinding?.errorView?.visibility = View.VISIBLE
                showMessage(message)
            }

        }
    }

    private fun setupContentViews() {
        setupClientInfo()
    }

    /**
     * Fills the client's bonus, balance and cashback texts when clientInfo exists. Without it the
     * whole block is hidden.
     */
    private fun setupClientInfo() {
        val clientInfo = company?.clientInfo

        if (clientInfo != null) {
            val bonus = StringUtils.getDecimalFormat(clientInfo.bonus.balance)
            val balance = StringUtils.getDecimalFormat(clientInfo.balance)
            // For example, cashback 5 formats as the "before" string followed by " 5%". The
            // doubled %% prints a literal percent sign.
            val cashback = String.format(
                "%s %s%%", getString(R.string.before), clientInfo.bonus
                    .cashback
            )

            if (!TextUtils.isEmpty(bonus)) {
                binding?.tvBonus?.text = bonus
            }
            if (!TextUtils.isEmpty(balance)) {
                binding?.tvBalance?.text = balance
            }
            if (!TextUtils.isEmpty(cashback)) {
                binding?.tvCashback?.text = cashback
            }
        } else {
            binding?.rlClientInfo?.visibility = View.GONE
        }
    }


    /**
     * The retry button reloads the company, and the record button starts booking.
     */
    override fun onClick(view: View) {
        if (view.id == R.id.retry_button) {
            execute()
        }
        if (view.id == WestudioR.id.record_button) {
            startRecord()
        }
    }

    /**
     * Each request code is checked by its own if. Adding or removing a review adjusts the
     * company's rating and passes the result to the dashboard adapter. Code 8 is also the code
     * createDeleteReviewResponse hands to the activity's onActivityResult. The other codes start
     * booking or the service description, or send the removal of deletedReview.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == AddReviewFragment.ADD_REVIEW_CODE) {
            val review: Review? = data?.getParcelableExtra("review")
            if (review != null) {
                company?.addRating(review.rating)
            }
            adapter.performActivityResult(requestCode, data)
        }
        if (requestCode == 8) {
            val review: Review? = data!!.getParcelableExtra("review")
            if (review != null) {
                company?.removeRating(review.rating)
            }
            adapter.performActivityResult(requestCode, data)
        }
        if (requestCode == 2212221) {
            startEntryByServicesOrWorker(data)
        }
        if (requestCode == 231) {
            startEntryActivity(data)
        }
        if (requestCode == 22213) {
            startServiceInfo(data)
        }
        if (requestCode == 777) {
            val query = Queries.removeReview(deletedReview!!.id)
            OkHttpQuery(
                query, context, createDeleteReviewResponse(),
                message = getString(R.string.removing_review)
            )
                .execute()
        }
    }

    /**
     * On success it builds an intent with the removed review and the "bsID" argument. It reports
     * it to the activity's onActivityResult with code 8 and RESULT_OK.
     */
    private fun createDeleteReviewResponse(): HttpResponseListener {
        return object : HttpResponseListener {
            override fun onAnswerReceived(obj: JSONObject) {
                val intent = Intent()
                intent.putExtra("review", deletedReview)
                intent.putExtra("bsID", arguments!!.getInt("bsID"))
                context.onActivityResult(8, Activity.RESULT_OK, intent)
            }

            override fun onError(message: String, code: Int) {
                showMessage(message)
            }

        }
    }

    /**
     * Reads the currency and service id from the result intent. A missing extra gives 0, and a
     * null intent also ends at 0 through the elvis operator.
     */
    private fun startServiceInfo(data: Intent?) {
        val currency: Currency? = data?.getParcelableExtra("currency")
        val serviceID: Int? = data?.getIntExtra("service_id", 0)
        parent.replaceFragment(
            ServiceDescriptionFragment.newInstance(
                company!!, currency,
                serviceID ?: 0
            )
        )
    }

    /**
     * Used for service widget clicks. The currency comes from the loaded company instead of an
     * intent.
     */
    private fun startServiceInfo(serviceID: Int) {
        parent.replaceFragment(
            ServiceDescriptionFragment.newInstance(
                company!!, company!!.currency,
                serviceID
            )
        )
    }

    /**
     * Adds the company as "beauty_shop" to the received intent and starts it again from the
     * activity with request code 2002.
     */
    private fun startEntryByServicesOrWorker(data: Intent?) {
        data?.putExtra("beauty_shop", company)
        activity?.startActivityForResult(data, 2002)
    }

    /**
     * Builds the EntryActivity intent from the company, the toolbar color and the result extras. A
     * worker company first puts its own workerID as master_id. A non-zero master_id in the result
     * then replaces it, and the selected services are copied over.
     */
    private fun startEntryActivity(data: Intent?) {
        val intent = Intent(activity, EntryActivity::class.java)
        intent.putExtra("toolbar_color", context.toolbarColor)
        intent.putExtra("beauty_shop", company)
        if (company != null && company!!.isWorker) {
            intent.putExtra("master_id", company!!.workerID)
        }
        intent.putExtra(
            "discount_id",
            data?.getIntExtra("discount_id", 0)
        )
        val masterID: Int? = data?.getIntExtra("master_id", 0)
        if (masterID != 0) {
            intent.putExtra("master_id", masterID)
        }
        intent.putParcelableArrayListExtra(
            "services", data?.getParcelableArrayListExtra(
                "services"
            )
        )
        activity?.startActivityForResult(intent, 2002)
    }

    /**
     * Requires a signed-in user and a loaded company. A worker company opens EntryActivity
     * directly. Other companies get a bottom sheet whose choice opens EntryActivity with 33 or 22,
     * or opens the group services list. Each activity start uses request code 2002.
     */
    private fun startRecord() {
        if (!GarnetixUtils.checkAuth(childFragmentManager)) return
        val companyModel = company ?: return
        if (companyModel.isWorker) {
            context.startActivityForResult(EntryActivity.getIntent(context, company), 2002)
        } else {
            val createAppointmentBottomSheetFragment =
                CreateAppointmentBottomSheetFragment.newInstance(company)
            createAppointmentBottomSheetFragment.setListener(object :
                CreateAppointmentBottomSheetFragment.AppointmentWaysSelectedListener {
                override fun onServicesWaySelected() {
                    context.startActivityForResult(
                        EntryActivity.getIntent(
                            context,
                            company,
                            33
                        ), 2002
                    )
                }

                override fun onSpecialistsWaySelected() {
                    context.startActivityForResult(
                        EntryActivity.getIntent(
                            context,
                            company,
                            22
                        ), 2002
                    )
                }

                override fun onGroupServicesWaySelected() {
                    if (company != null) {
                        parent.replaceFragment(
                            GroupServicesFragment.newInstance(company!!)
                        )
                    }
                }
            })
            createAppointmentBottomSheetFragment.show(
                childFragmentManager,
                "CreateAppointmentBottomSheetFragment"
            )
        }
    }

    /**
     * An empty phone list shows no popup. Each phone is added in its display format, and the item
     * title is what a click later passes to the call dialog.
     */
    private fun showPhones(view: View) {
        if (company?.phones?.isEmpty() == true) return
        val popupMenu = PopupMenu(context, view)
        company?.phones?.let {
            for (phone in it) {
                popupMenu.menu.add(FormatUtils.getUIPhone(phone))
            }
        }
        popupMenu.setOnMenuItemClickListener(createPopupClick())
        popupMenu.show()
    }

    /**
     * The dialog gets the formatted phone exactly as shown in the menu. It is shown on the
     * activity's fragment manager, not this fragment's child manager.
     */
    private fun createPopupClick(): PopupMenu.OnMenuItemClickListener {
        return PopupMenu.OnMenuItemClickListener {
            val phone = it.title.toString()
            val callDialog = CallDialog()
            callDialog.setPhone(phone)
            callDialog.show(context.supportFragmentManager, "CallDialog")
            true
        }
    }

    private fun startMap() {
        parent.replaceFragment(MapFragment.newInstance(company))
    }

    /**
     * After the auth check, CreateDialogUtil builds the chat dialog for the company, and its
     * listener opens the chat with the value it returns.
     */
    private fun startChat() {
        if (!GarnetixUtils.checkAuth(childFragmentManager)) return
        val dialog = CreateDialogUtil(company)
        dialog.createDialog()
        dialog.setDialogListener {
            parent.replaceFragment(
                ChatWrapper.newInstance(it)
            )
        }
    }

    /**
     * Menu clicks are ignored until the company is loaded and checkAuth passes. The method returns
     * false in every case.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (company == null) return false
        if (!GarnetixUtils.checkAuth(childFragmentManager)) return false
        if (item.itemId == R.id.like) {
            favoriteClick()
        }
        if (item.itemId == R.id.share) {
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.putExtra(Intent.EXTRA_TEXT, company?.companyLink)
            sendIntent.type = "text/plain"
            startActivity(Intent.createChooser(sendIntent, resources.getText(R.string.share)))
        }
        return false
    }

    /**
     * Chooses add or remove from the current isFavorites flag and sends the user's token with the
     * company id. The flag itself changes only when the answer arrives.
     */
    private fun favoriteClick() {
        if (company != null && company!!.isFavorites) {
            val query =
                Queries.removeBSFromFavorites(Preferences.getInstance().token, company!!.id)
            OkHttpQuery(query, null, createFavoritesListener()).execute()
        } else {
            val query =
                Queries.addBeautyShopToFavorites(Preferences.getInstance().token, company!!.id)
            OkHttpQuery(query, null, createFavoritesListener()).execute()
        }
    }

    /**
     * On success it flips isFavorites locally and rebuilds the menu so the icon follows. It sends
     * the updated company to the activity with code 2222 and shows the matching message.
     */
    private fun createFavoritesListener(): HttpResponseListener {
        return object : HttpResponseListener {
            override fun onAnswerReceived(obj: JSONObject) {
                // The screen may be gone by the time the answer arrives.
                if (!isAdded) return
                company?.isFavorites = company != null && !company!!.isFavorites
                context.supportInvalidateOptionsMenu()
                val intent = Intent()
                intent.putExtra("beauty_shop", company)
                context.onActivityResult(2222, Activity.RESULT_OK, intent)
                showMessage(
                    if (company != null && company!!.isFavorites) R.string.added_to_favorites else
                        R.string.removed_from_favorites
                )
            }

            override fun onError(message: String, code: Int) {
                showMessage(message)
            }

        }
    }

    // Recolors the toolbar title, navigation icon and menu icons when the app bar collapses or expands
    private val iconChanger = AppBarLayout.OnOffsetChangedListener { layout, verticalOffset ->
        if (layout.totalScrollRange + verticalOffset == 0) {
            // The sum is 0 only when fully collapsed. For example, a scroll range of 300 with
            // offset -300 gives dark text and icons, while offset 0 (expanded) gives white ones.
            context.toolbar.setTitleTextColor(Garnetix.getClr(R.color.body_text_1))

            // The root screen keeps the navigation icon that onResume cleared. Only deeper screens
            // get the back arrow, dark here and ic_action_up on the expanded header.
            val isRoot =
                parentFragment?.parentFragment?.childFragmentManager?.backStackEntryCount == 0

            if (!isRoot) {
                navigationIcon = Garnetix.getDrwbl(R.drawable.ic_arrow_back_black_24dp)
            }
            favMenu?.icon?.setTint(Garnetix.getClr(R.color.body_text_1))
            shareMenu?.icon?.setTint(Garnetix.getClr(R.color.body_text_1))
        } else {
            context.toolbar.setTitleTextColor(Garnetix.getClr(R.color.white))

            val isRoot =
                parentFragment?.parentFragment?.childFragmentManager?.backStackEntryCount == 0
            if (!isRoot) navigationIcon = Garnetix.getDrwbl(R.drawable.ic_action_up)

            favMenu?.icon?.setTint(Garnetix.getClr(R.color.white))
            shareMenu?.icon?.setTint(Garnetix.getClr(R.color.white))
        }
    }

    /**
     * Removes the listener added in onResume and leaves the shared toolbar title dark for the next
     * screen.
     */
    override fun onPause() {
        super.onPause()
        context.findViewById<AppBarLayout>(R.id.app_bar)
            .removeOnOffsetChangedListener(iconChanger)
        context.toolbar.setTitleTextColor(Garnetix.getClr(R.color.body_text_1))
    }

    /**
     * Drops the bindings so late callbacks see null and do not touch views that no longer exist.
     */
    override fun onDestroyView() {
        binding = null
        messageLoadingErrorBinding = null
        super.onDestroyView()
    }

    /**
     * Tells the base fragment to place collapsing_company in the activity's collapsing area.
     * setupCompanyInfo looks up the header views there.
     */
    override fun getInsertCollapsingLayout() = R.layout.collapsing_company

}
