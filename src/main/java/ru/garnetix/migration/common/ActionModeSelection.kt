package ru.garnetix.migration.common

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.garnetix.migration.common.core.BaseAppFragment

/**
 * A list whose selection lives in an action mode on the toolbar: its title ([createActionText])
 * opens a drop-down of the chosen items ([setupAdapter] fills it), its one action
 * ([getActionButtonText]) calls [onNextClick]. Closing the mode by the user clears the selection
 * and calls [onDestroyActionMode]; [destroyManually] closes it from code.
 */
abstract class ActionModeSelection<L : ActionModeSelection.Selection, D : RecyclerView.Adapter<*>> :
    BaseAppFragment(), ActionMode.Callback {

    /** The list adapter's selection of ids, in the order they were chosen. */
    interface Selection {
        val selectedItems: List<Int>
        fun toggleSelection(id: Int)
    }

    var listAdapter: L? = null
    var dropDownAdapter: D? = null
    var actionMode: ActionMode? = null
    /** Set by subclasses when a user's tap on an item starts or reuses the mode. */
    var actionClicked = false
    var fragmentView: View? = null
    private var notify = true

    abstract fun onCreateAdapter(): L?
    abstract fun onCreateDropDownAdapter(): D?
    abstract fun onNextClick()
    abstract fun setupAdapter(selectedCount: Int)
    abstract fun createActionText(count: Int): Spannable
    abstract fun getActionButtonText(): String
    abstract fun onDestroyActionMode()

    /** The adapters are new for each view, so a new view starts with nothing selected. */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        listAdapter = onCreateAdapter()
        dropDownAdapter = onCreateDropDownAdapter()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        destroyManually(false)
        super.onDestroyView()
    }

    fun toggleSelection(id: Int) {
        listAdapter?.toggleSelection(id)
        updateTitle()
    }

    fun showActionMode() {
        if (actionMode == null) actionMode = context.toolbar.startActionMode(this)
        updateTitle()
    }

    /** Finishes the mode; [notify] tells whether the selection is cleared and the hook called. */
    fun destroyManually(notify: Boolean) {
        actionMode?.let {
            this.notify = notify
            it.finish()
        }
    }

    private fun count() = listAdapter?.selectedItems?.size ?: 0

    private fun updateTitle() {
        (actionMode?.customView as TextView?)?.text = createActionText(count())
    }

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        menu.add(getActionButtonText()).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        mode.customView = TextView(context).apply { setOnClickListener { showDropDown(it) } }
        return true
    }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu) = false

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        onNextClick()
        return true
    }

    override fun onDestroyActionMode(mode: ActionMode) {
        actionMode = null
        if (notify) {
            listAdapter?.let { a -> a.selectedItems.toList().forEach { a.toggleSelection(it) } }
            onDestroyActionMode()
        }
        notify = true
    }

    private fun showDropDown(anchor: View) {
        setupAdapter(count())
        val list = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = dropDownAdapter
        }
        PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
            setBackgroundDrawable(ColorDrawable(Color.WHITE))
            showAsDropDown(anchor)
        }
    }
}
