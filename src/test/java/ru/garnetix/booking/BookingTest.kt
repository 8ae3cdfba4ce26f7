/*
 * Walks the booking flow from a company's map card into EntryActivity, and checks how the workers
 * step and the time-type step fill the CreateEntryWrapper's sources. openCompany and book set up
 * the main activity, then startEntry builds EntryActivity from the intent MainActivity recorded,
 * so main is always set before entry. Helpers find fragments by class through nested child
 * fragment managers, then read the worker list, its check boxes and the wrapper's worker ids. Rows
 * are tapped by adapter position: with the server's data, positions 0, 1 and 2 hold workers 13, 11
 * and 12.
 */
package ru.garnetix.booking

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.garnetix.AppTestBase
import ru.garnetix.R
import ru.garnetix.activity.EntryActivity
import ru.garnetix.activity.MainActivity
import ru.garnetix.dialog.entry.ChooseWorkerDialog
import ru.garnetix.fragment.CompanyFragmentV2
import ru.garnetix.fragment.multientry.DiffTimeSliderFragment
import ru.garnetix.fragment.multientry.OneTimeSliderFragment
import ru.garnetix.fragment.multientry.TimeTypeFragment
import ru.garnetix.fragment.multientry.WorkersFragment
import ru.garnetix.fragment.wrapper.CreateEntryWrapper
import ru.garnetix.migration.entity.Entry

class BookingTest : AppTestBase() {

    private lateinit var main: MainActivity
    private lateinit var entry: EntryActivity

    /**
     * Depth-first search: each fragment is checked first, then its own children. The first match
     * is returned, or null if there is none.
     */
    private fun <T> find(fm: FragmentManager, c: Class<T>): T? =
        fm.fragments.firstNotNullOfOrNull { if (c.isInstance(it)) c.cast(it) else find(it.childFragmentManager, c) }

    /**
     * Fails with a null assertion when no fragment of the class exists under EntryActivity.
     */
    private fun <T> find(c: Class<T>): T = find(entry.supportFragmentManager, c)!!
    /**
     * The getter searches again on each use, so it follows the wrapper that is current after
     * navigation.
     */
    private val wrapper get() = find(CreateEntryWrapper::class.java)

    /** Opens the named company from its map card; returns its screen once loaded. */
    private fun openCompany(name: String): CompanyFragmentV2 {
        // Signs in before launch so the booking button opens booking and not a sign-in prompt.
        signIn()
        main = launch()
        val pager = main.findViewById<ViewPager>(R.id.company_pager)
        // The catalog fills asynchronously, so this waits until the pager has at least one card.
        waitUntil("the catalog") { (pager.adapter?.count ?: 0) > 0 }
        var card: View? = null
        var i = 0
        // Pages through one card at a time, waiting for more cards to load. Only the pages the
        // ViewPager has attached are searched. If the name never appears, waitUntil fails after
        // its 10-second limit.
        while (card == null) {
            waitUntil("more cards") { pager.adapter!!.count > i }
            pager.currentItem = i++
            idle()
            card = (0 until pager.childCount).map { pager.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.name).text == name }
        }
        // The ripple layout hands its click listener to its child.
        card!!.findViewById<ViewGroup>(R.id.card_view).getChildAt(0).performClick()
        // A non-empty address marks the company's data as loaded.
        waitUntil("the company") { main.findViewById<TextView>(R.id.tvAddress)?.text?.isNotEmpty() == true }
        return find(main.supportFragmentManager, CompanyFragmentV2::class.java)!!
    }

    /** Runs the EntryActivity intent the company screen started, as the system would, up to its first step. */
    private fun <T : Fragment> startEntry(intent: Intent, step: Class<T>): T {
        assertEquals(EntryActivity::class.java.name, intent.component!!.className)
        entry = Robolectric.buildActivity(EntryActivity::class.java, intent).setup().get()
        // Waits until the step fragment exists and has created its view, so callers can read its
        // views at once.
        waitUntil("the booking steps") { find(entry.supportFragmentManager, step)?.view != null }
        return find(step)
    }

    /** Books the named company from its booking button, the bottom sheet's specialists way: the workers step. */
    private fun book(name: String): WorkersFragment {
        val company = openCompany(name)
        main.findViewById<View>(R.id.btnRecord).performClick()
        idle()
        // The company screen adds its booking sheet under this tag in its child fragment manager.
        val sheet = company.childFragmentManager.findFragmentByTag("CreateAppointmentBottomSheetFragment")!!
        // The sheet's root children are cast to Button, so this expects every child to be a
        // button.
        val ways = sheet.requireView() as ViewGroup
        (0 until ways.childCount).map { ways.getChildAt(it) as Button }
            .first { it.text == main.getString(R.string.company_workers) }.performClick()
        idle()
        // The shadow only records the intent MainActivity started, so the test builds
        // EntryActivity from it itself.
        return startEntry(shadowOf(main).nextStartedActivity, WorkersFragment::class.java)
    }

    private fun tab(id: Int) {
        find(TimeTypeFragment::class.java).requireView().findViewById<View>(id).performClick()
        idle()
    }

    private fun list(w: WorkersFragment) = w.requireView().findViewById<RecyclerView>(R.id.worker_list)
    private fun names(w: WorkersFragment) = texts(list(w))
    private fun row(w: WorkersFragment, pos: Int) {
        list(w).findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
        idle()
    }

    /**
     * Reads the check boxes of the first three rows, which must be bound for their view holders to
     * exist.
     */
    private fun checks(w: WorkersFragment) = (0..2).map {
        list(w).findViewHolderForAdapterPosition(it)!!.itemView.findViewById<CheckBox>(R.id.worker_check).isChecked }
    private fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()
    /** The action mode's "Next" button. */
    private fun next() {
        // Searches the whole decor view by text, because the action mode bar is outside the
        // fragment's view.
        views(entry.window.decorView).first { it is TextView && it.text == entry.getString(R.string.next) }.performClick()
        idle()
    }
    private fun sources() = wrapper.sources.map { it.workerID }
    /**
     * The fragment in the container is the slider for the current time type.
     */
    private fun child() = find(TimeTypeFragment::class.java).childFragmentManager.findFragmentById(R.id.container)
    /**
     * modes_area holds the one-time and different-time tabs.
     */
    private fun tabsShown() = find(TimeTypeFragment::class.java).requireView().findViewById<View>(R.id.modes_area).isShown

    @Test
    fun workersThenTimeTypeWhoseTabsSwapChildAndClearWrapper() {
        // Taps positions 0 and 1, which are workers 13 and 11, in that order.
        val w = book("Aurora")
        row(w, 0)
        row(w, 1)
        next()
        assertEquals(listOf(13, 11), sources())
        assertTrue(tabsShown())
        assertTrue(child() is OneTimeSliderFragment)
        tab(R.id.one_time_button) // the active tab: nothing changes
        assertEquals(listOf(13, 11), sources())
        tab(R.id.different_time_button)
        assertTrue(child() is DiffTimeSliderFragment)
        // Switching to different times empties the wrapper's sources.
        assertEquals(emptyList<Int>(), sources())
        tab(R.id.one_time_button)
        // Switching back changes only the child; the sources stay empty.
        assertTrue(child() is OneTimeSliderFragment)
    }

    @Test
    fun workerCompanyStartsAtTheTimeTypeWithItsOwnWorkerAndNoTabs() {
        // For a company that is a single worker, the booking button starts EntryActivity directly
        // without the bottom sheet.
        openCompany("Maria Kuznetsova")
        main.findViewById<View>(R.id.btnRecord).performClick()
        idle()
        startEntry(shadowOf(main).nextStartedActivity, TimeTypeFragment::class.java)
        // The company's own worker, 31, is preset as the only source.
        assertEquals(listOf(31), sources())
        assertFalse(tabsShown())
        assertTrue(child() is DiffTimeSliderFragment)
    }

    @Test
    fun workersSortedUnderCategoryHeadersAndSearchNarrowsByName() {
        val w = book("Aurora")
        // Names come sorted, and each position has a category header; the last two share one
        // category.
        assertEquals(listOf("Daria Belova", "Elena Orlova", "Irina Volkova"), names(w))
        val headers = list(w).getItemDecorationAt(0) as StickyRecyclerHeadersDecoration
        assertEquals(listOf("Nail masters", "Stylists", "Stylists"),
            (0..2).map { (headers.getHeaderView(list(w), it) as TextView).text.toString() })
        val search = w.requireView().findViewById<SearchView>(R.id.search_view)
        // An upper-case query still matches one name, so the search ignores case.
        search.setQuery("IR", false)
        idle()
        assertEquals(listOf("Irina Volkova"), names(w))
        row(w, 0) // positions are the search result's
        // Position 0 of the filtered list is worker 12, not the unfiltered row 0's worker 13.
        assertEquals(listOf(12), sources())
        search.setQuery("zz", false)
        idle()
        assertEquals(emptyList<String>(), names(w))
        // An empty search result keeps the message hidden; that message is shown only for a
        // company with no workers, as the last test checks.
        assertFalse(w.requireView().findViewById<View>(R.id.message_layout).isShown)
        search.setQuery("", false)
        idle()
        // Clearing the query brings back all three rows.
        assertEquals(3, names(w).size)
    }

    @Test
    fun singleModeSetsTheWorkerAndGoesOn() {
        book("Aurora")
        // Nothing in the program opens the workers step in single mode: the test does, through the wrapper.
        wrapper.replaceFragment(WorkersFragment().apply { arguments = bundleOf("mode" to WorkersFragment.SINGLE) })
        idle()
        // In single mode, one tap sets worker 11 as the only source and moves on to the time-type
        // step, which then shows no tabs.
        row(find(WorkersFragment::class.java), 1)
        assertEquals(listOf(11), sources())
        assertFalse(tabsShown())
    }

    @Test
    fun multipleModeAddsAndRemovesEntriesAndTheDropDownRemovesOne() {
        val w = book("Aurora")
        row(w, 0)
        row(w, 2)
        row(w, 1)
        // Taps at positions 0, 2 and 1 give 13, 12, 11: sources keep tap order, not list order.
        assertEquals(listOf(13, 12, 11), sources())
        row(w, 2)
        // Tapping a checked row removes its entry.
        assertEquals(listOf(13, 11), sources())
        val title = w.actionMode!!.customView as TextView
        // The action mode's title shows the number of checked workers.
        assertEquals(entry.getString(R.string.checked, "2"), title.text.toString())
        title.performClick()
        idle()
        // The drop-down is the latest popup window. It is measured and laid out by hand so that
        // its rows have view holders to read and click.
        val drop = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as RecyclerView
        drop.measure(0, 0); drop.layout(0, 0, 500, 500)
        assertEquals(listOf("Daria Belova", "Elena Orlova"), texts(drop))
        drop.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        // The drop-down's first row removed worker 13, the first remaining entry, leaving only 11.
        assertEquals(listOf(11), sources())
        assertEquals(entry.getString(R.string.checked, "1"), title.text.toString())
        // Only row 1, worker 11, stays checked.
        assertEquals(listOf(false, true, false), checks(w))
    }

    @Test
    fun nextKeepsTheEntriesAndClosingTheActionModeDropsThem() {
        val w = book("Aurora")
        row(w, 0)
        row(w, 1)
        next()
        // Next ends the action mode but keeps the sources.
        assertNull(w.actionMode)
        assertEquals(listOf(13, 11), sources())
        entry.onBackPressed()
        idle()
        // Going back restores the checks from the kept sources.
        assertEquals(listOf(true, true, false), checks(w))
        row(w, 2)
        // A new tap appends worker 12 and opens the action mode again.
        assertEquals(listOf(13, 11, 12), sources())
        w.actionMode!!.finish() // the action mode's close button
        idle()
        // Finishing the action mode clears the sources and every check.
        assertEquals(emptyList<Int>(), sources())
        assertEquals(listOf(false, false, false), checks(w))
    }

    @Test
    fun chooseWorkerDialogHandsCheckedEntriesToTheWrapper() {
        val w = book("Aurora")
        row(w, 0)
        row(w, 1)
        // Nothing in the program opens the dialog: the test shows it as the wrapper's child, the
        // way its result (parent's onActivityResult) requires, with the activity's workers.
        fun open(entries: ArrayList<Entry> = wrapper.sources): ChooseWorkerDialog = ChooseWorkerDialog().apply {
            arguments = android.os.Bundle().apply {
                putParcelableArrayList("worker_list", entry.workerList)
                putParcelableArrayList("entries", entries)
            }
            show(wrapper.childFragmentManager, null)
            idle()
        }
        var d = open()
        // Cancel dismisses the dialog and leaves the sources as they were.
        d.dialog!!.findViewById<View>(R.id.cancel_button).performClick()
        idle()
        assertNull(d.dialog)
        assertEquals(listOf(13, 11), sources())
        d = open()
        val rows = d.dialog!!.findViewById<RecyclerView>(R.id.workers_list)
        assertEquals(listOf("Daria Belova", "Elena Orlova"), texts(rows))
        rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        d.dialog!!.findViewById<View>(R.id.ok_button).performClick()
        idle()
        assertNull(d.dialog)
        // After tapping row 1 and OK, only that row's entry, worker 11, replaces the wrapper's
        // sources.
        assertEquals(listOf(11), sources())
        // An entry whose worker is not listed has no row; each row still hands on its own entry.
        d = open(arrayListOf(Entry(99), wrapper.sources[0]))
        d.dialog!!.findViewById<RecyclerView>(R.id.workers_list).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        d.dialog!!.findViewById<View>(R.id.ok_button).performClick()
        idle()
        // Entry 99 has no row, so row 0 is worker 11's entry, and OK hands on just that entry.
        assertEquals(listOf(11), sources())
    }

    @Test
    fun companyWithoutWorkersShowsTheEmptyMessage() {
        val w = book("Lotos nail bar")
        // With no workers the message shows and no action mode opens.
        assertTrue(w.requireView().findViewById<View>(R.id.message_layout).isShown)
        assertNull(w.actionMode)
    }
}
