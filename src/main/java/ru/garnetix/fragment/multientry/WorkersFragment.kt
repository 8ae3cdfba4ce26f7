/*
 * Shows the company's workers grouped by category under sticky headers, filterable by username. In
 * SINGLE mode a tap picks one worker and advances the parent CreateEntryWrapper. In any other mode
 * taps toggle selections inside an action mode, and each change is mirrored into the wrapper with
 * add/removeEntryByWorker. A drop-down lists the selected workers and lets them be removed.
 * onViewCreated sets the order: read the mode, load and sort `workers`, copy them into
 * `searchedWorkers`, attach the adapter, then restore selections from the wrapper's sources. Click
 * positions always index `searchedWorkers`, the filtered list last given to the adapter.
 */
package ru.garnetix.fragment.multientry

import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration

import ru.garnetix.Garnetix
import ru.garnetix.R
import ru.garnetix.activity.EntryActivity
import ru.garnetix.adapter.multientry.CategoryWorkerAdapter
import ru.garnetix.adapter.multientry.DropDownWorkersAdapter
import ru.garnetix.fragment.wrapper.CreateEntryWrapper
import ru.garnetix.fragment.wrapper.WorkerWrapper
import ru.garnetix.listener.SimpleItemClickListener
import ru.garnetix.migration.common.ActionModeSelection
import ru.garnetix.migration.common.BlankViewModel
import ru.garnetix.model.Worker
import ru.garnetix.util.AnalyticsHelper
import ru.garnetix.util.FormatUtils

class WorkersFragment : ActionModeSelection<CategoryWorkerAdapter, DropDownWorkersAdapter>() {

  override val viewModel: BlankViewModel by lazy {
    ViewModelProvider(this).get(BlankViewModel::class.java)
  }

  /**
   * The full list, taken from the activity and sorted by category. `searchedWorkers` is the
   * filtered copy whose indices match adapter positions.
   */
  private var workers = ArrayList<Worker>()
  private var searchedWorkers = ArrayList<Worker>()
  /**
   * Replaced in onViewCreated by the "mode" argument.
   */
  private var mode = MULTIPLE

  /**
   * Keeps workers of one category next to each other so headers group them. A worker with a null
   * category makes the sort throw.
   */
  private fun sortWorkers() {
    workers.sortWith(Comparator { lhs, rhs -> lhs.category!!.compareTo(rhs.category!!) })
  }

  override fun onResume() {
    super.onResume()
    context.setCurrentTitle(Garnetix.getStr(R.string.choose_worker))
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    AnalyticsHelper.sendView("Выбор мастеров", this)
    setHasOptionsMenu(true)
  }


  /**
   * Advances the parent step first and only then ends the action mode.
   */
  override fun onNextClick() {
    (parent as CreateEntryWrapper).nextStep()
    destroyManually(false)
  }

  override fun onCreateAdapter(): CategoryWorkerAdapter? {
    return CategoryWorkerAdapter(createItemClick())
  }

  /**
   * The info icon opens the details of the worker at that filtered position. Any other view in the
   * row selects according to `mode`.
   */
  private fun createItemClick(): SimpleItemClickListener {
    return SimpleItemClickListener { v, position ->
      if (v.id == net.garnetix.westudio.R.id.info_icon) {
        parent.replaceFragment(WorkerWrapper.newInstance(context.company, searchedWorkers[position].id))
      } else {
        if (mode == SINGLE) singleClick(position)
        else multipleClick(position)
      }
    }
  }

  /**
   * Stores the tapped worker through setWorker with first argument 0 and moves to the next step at
   * once, with no action mode.
   */
  private fun singleClick(position: Int) {
    val wrapper = parentFragment as CreateEntryWrapper?
    wrapper?.setWorker(0, searchedWorkers[position].id)
    wrapper?.nextStep()
  }

  /**
   * The action mode starts on the first tap. The wrapper is then updated from the adapter's state
   * after the toggle, so both stay in step: selected leads to add, deselected leads to remove.
   */
  private fun multipleClick(position: Int) {
    actionClicked = true
    if (actionMode == null)
      actionMode = context.toolbar.startActionMode(this)
    val id = searchedWorkers[position].id
    toggleSelection(id)
    if (listAdapter!!.isSelected(id))
      (parent as CreateEntryWrapper).addEntryByWorker(id)
    else
      (parent as CreateEntryWrapper).removeEntryByWorker(id)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                            savedInstanceState: Bundle?): View? {
    fragmentView = inflater.inflate(R.layout.fragment_workers, container, false)
    return fragmentView
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // With no arguments `mode` becomes 0. That is neither SINGLE nor MULTIPLE, so taps fall
    // through to multipleClick.
    mode = if (arguments == null) 0 else arguments!!.getInt("mode")
    setupSearchView()
    workers = context.workerList
    // Sorting happens before the copy so the unfiltered `searchedWorkers` starts in category
    // order.
    sortWorkers()
    searchedWorkers = ArrayList(workers)
    setupContentViews()
  }

  override fun getActionButtonText(): String {
    return Garnetix.getStr(R.string.next)
  }

  /**
   * Ending the action mode drops every entry in the wrapper, not just the visible ones.
   */
  override fun onDestroyActionMode() {
    if (parent is CreateEntryWrapper)
      (parent as CreateEntryWrapper).removeAllEntries()
  }

  private fun setupSearchView() {
    // Each call looks the search view up again. The safe calls skip any part the layout lacks.
    view!!.findViewById<SearchView>(R.id.search_view)?.setIconified(false)
    view!!.findViewById<SearchView>(R.id.search_view)?.clearFocus()
    view!!.findViewById<SearchView>(R.id.search_view)?.setIconifiedByDefault(false)
    view!!.findViewById<SearchView>(R.id.search_view)?.setOnQueryTextListener(createSearchListener())
    view!!.findViewById<SearchView>(R.id.search_view)?.findViewById<View>(R.id.search_plate)?.setBackgroundColor(Garnetix.getClr(R.color.white))
    view!!.findViewById<SearchView>(R.id.search_view)?.findViewById<View>(R.id.search_edit_frame)?.setBackgroundColor(Garnetix.getClr(R.color.white))
    val searchText = view!!.findViewById<SearchView>(R.id.search_view)?.findViewById<TextView>(R.id.search_src_text)
    view!!.findViewById<SearchView>(R.id.search_view)?.queryHint = Garnetix.getStr(R.string.search)
    searchText?.setHintTextColor(Garnetix.getClr(R.color.body_text_4))
    val searchIcon = view!!.findViewById<SearchView>(R.id.search_view)?.findViewById<ImageView>(R.id.search_mag_icon)
    searchIcon?.setImageBitmap(BitmapFactory.decodeResource(resources, R.drawable.ic_action_action_search))
  }

  /**
   * Marks workers that already have a source in the wrapper. The `break` toggles each worker only
   * once even if several sources name it, because a second toggle would unselect it again. The
   * action mode is shown only when some workers exist.
   */
  private fun readSelection() {
    if (!workers.isEmpty()) {
      for (worker in workers)
        for (source in (parent as CreateEntryWrapper).sources)
          if (worker.id == source.workerID) {
            listAdapter?.toggleSelection(worker.id)
            break
          }
      showActionMode()
    }
  }

  override fun onCreateDropDownAdapter(): DropDownWorkersAdapter? {
    return DropDownWorkersAdapter(createDropDownClick())
  }

  private fun createDropDownClick(): SimpleItemClickListener {
    return SimpleItemClickListener { _, position -> deleteSelection(position) }
  }

  /**
   * `position` indexes the list adapter's `selectedItems`. After the toggle, `isSelected` decides
   * whether the wrapper adds or removes the entry.
   */
  protected fun deleteSelection(position: Int) {
    val workerId = listAdapter!!.selectedItems[position]
    toggleSelection(workerId)
    dropDownAdapter?.removeItem(position)
    if (listAdapter!!.isSelected(workerId))
      (parent as CreateEntryWrapper).addEntryByWorker(workerId)
    else
      (parent as CreateEntryWrapper).removeEntryByWorker(workerId)
  }

  /**
   * Rebuilds the drop-down from the selected ids in their selection order. An id with no matching
   * worker in `workers` is skipped.
   */
  override fun setupAdapter(selectedCount: Int) {
    val selectedWorkers = ArrayList<Worker>()
    for (id in listAdapter?.selectedItems ?: ArrayList<Int>()) {
      val worker = workers.firstOrNull { it.id == id }
      worker?.let { selectedWorkers.add(it) }
    }
    dropDownAdapter?.setWorkers(selectedWorkers)
  }

  override fun createActionText(count: Int): Spannable {
    val s = SpannableString(Garnetix.getStr(R.string.checked, count.toString()))
    // The span covers the whole text, so the full count label is drawn white.
    s.setSpan(ForegroundColorSpan(Garnetix.getClr(R.color.white)), 0, s.length, 0)
    return s
  }

  private fun createSearchListener(): SearchView.OnQueryTextListener {
    return object : SearchView.OnQueryTextListener {
      override fun onQueryTextSubmit(query: String): Boolean {
        // Submitting only hides the keyboard, because filtering already happened on every
        // keystroke.
        view!!.findViewById<View>(R.id.search_view)?.clearFocus()
        return true
      }

      override fun onQueryTextChange(query: String): Boolean {
        onTextChange(query)
        return true
      }
    }
  }

  /**
   * Case-insensitive substring match on username, keeping the sorted order. Workers with a null
   * username never match. An empty query matches every other worker. The list is replaced, so
   * later click positions refer to the new results.
   */
  fun onTextChange(query: String) {
    searchedWorkers = ArrayList()
    for (worker in workers) {
      if (worker.username != null) {
        val lowerName = FormatUtils.toLowerCase(worker.username)
        val lowerQuery = FormatUtils.toLowerCase(query)
        if (lowerName.contains(lowerQuery))
          searchedWorkers.add(worker)
      }
    }
    listAdapter?.setAll(searchedWorkers)
  }

  override fun getContext(): EntryActivity {
    return activity as EntryActivity
  }


  private fun setupContentViews() {
    // The decoration reads headers from `listAdapter`, so the adapter must already exist here.
    val headersDecoration = StickyRecyclerHeadersDecoration(listAdapter)
    view!!.findViewById<RecyclerView>(R.id.worker_list).addItemDecoration(headersDecoration)
    // Sticky headers have to be recalculated whenever the list content changes
    listAdapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
      override fun onChanged() {
        headersDecoration.invalidateHeaders()
      }
    })
    view!!.findViewById<RecyclerView>(R.id.worker_list).adapter = listAdapter
    listAdapter?.setAll(searchedWorkers)
    // Runs after setAll so the adapter holds the workers whose selection is being restored.
    readSelection()
    // The empty message depends on the full list, not on search results, so a search with no hits
    // shows an empty list instead.
    if (workers.isEmpty())
      view!!.findViewById<LinearLayout>(R.id.message_layout).visibility = View.VISIBLE
  }

  override fun onPause() {
    super.onPause()
    // Drops search focus when the fragment pauses.
    view!!.findViewById<SearchView>(R.id.search_view)?.clearFocus()
  }

  companion object {

    const val SINGLE = 2
    const val MULTIPLE = 1

  }
}
