/*
 * Lets the user choose between one shared time and different times per source, showing the
 * matching slider fragment as a child and reporting the choice to the parent CreateEntryWrapper.
 * The `mode` field is the shared state. Click handlers and onViewCreated change it, `setFragment`
 * swaps the child fragment for it, and `setupButtons` redraws the two tab-like buttons from it.
 * When the parent holds exactly one source, the fragment is forced into DIFFERENT and the mode
 * selector is hidden.
 */
package ru.garnetix.fragment.multientry

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import java.util.HashMap

import ru.garnetix.Garnetix
import ru.garnetix.R
import ru.garnetix.activity.EntryActivity
import ru.garnetix.fragment.wrapper.CreateEntryWrapper
import ru.garnetix.migration.common.BlankViewModel
import ru.garnetix.migration.common.core.BaseAppFragment

class TimeTypeFragment : BaseAppFragment(), View.OnClickListener {

  /**
   * Holds ONE or DIFFERENT. It starts as ONE unless onViewCreated forces DIFFERENT.
   */
  private var mode = ONE

  /**
   * Both children are built once in onCreate, before any view exists, so `setFragment` can rely on
   * `!!` for either key. Any other code would throw.
   */
  private val fragments = HashMap<Int, Fragment>()

  override val viewModel: BlankViewModel by lazy {
    ViewModelProvider(this).get(BlankViewModel::class.java)
  }


  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    fragments[ONE] = OneTimeSliderFragment()
    fragments[DIFFERENT] = DiffTimeSliderFragment()
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_time_type, container, false)
  }

  /**
   * A tap on the mode that is already active is ignored, so the wrapper's state is not cleared for
   * nothing.
   */
  override fun onClick(view: View) {
    if (view.id == net.garnetix.westudio.R.id.different_time_button && mode != DIFFERENT)
      diffClick()
    if (view.id == net.garnetix.westudio.R.id.one_time_button && mode != ONE)
      oneClick()
  }

  /**
   * `mode` is set first because `setupButtons` reads it. The wrapper state is then cleared before
   * the new mode is passed on. With no parent wrapper those two calls are skipped.
   */
  private fun diffClick() {
    mode = DIFFERENT
    setFragment(DIFFERENT)
    setupButtons()
    wrapper?.clearState()
    wrapper?.setMode(mode)
  }

  private fun oneClick() {
    mode = ONE
    setFragment(ONE)
    setupButtons()
    wrapper?.clearState()
    wrapper?.setMode(mode)

  }

  /**
   * Needs the fragment view (`view!!`), so it may only run between onCreateView and view
   * destruction.
   */
  private fun setupButtons() {
    if (mode == ONE) {
      view!!.findViewById<View>(R.id.one_time_bottom).visibility = View.VISIBLE
      view!!.findViewById<View>(R.id.different_time_bottom).visibility = View.GONE
      view!!.findViewById<TextView>(R.id.one_time).setTextColor(Garnetix.getClr(R.color.theme_accent_2))
      view!!.findViewById<TextView>(R.id.different_time).setTextColor(Garnetix.getClr(R.color.body_text_2))
    } else {
      view!!.findViewById<View>(R.id.one_time_bottom).visibility = View.GONE
      view!!.findViewById<View>(R.id.different_time_bottom).visibility = View.VISIBLE

      view!!.findViewById<TextView>(R.id.one_time).setTextColor(Garnetix.getClr(R.color.body_text_2))
      view!!.findViewById<TextView>(R.id.different_time).setTextColor(Garnetix.getClr(R.color.theme_accent_2))
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    view.findViewById<RelativeLayout>(R.id.different_time_button).setOnClickListener(this)
    view.findViewById<RelativeLayout>(R.id.one_time_button).setOnClickListener(this)

    val entryWrapper = wrapper
    val sources = entryWrapper?.sources
    // A null wrapper or null sources gives `null == 1`, which is false. For example, sources of
    // size 1 give DIFFERENT with the selector hidden, while size 3 keeps ONE.
    val oneWorker = sources?.size == 1
    if (oneWorker && entryWrapper != null) {
      mode = DIFFERENT
      entryWrapper.setMode(mode)
      view.findViewById<LinearLayout>(R.id.modes_area).visibility = View.GONE
    }
    setupButtons()
    setFragment(mode)
  }

  /**
   * Also overwrites `mode`. commitAllowingStateLoss lets the swap run after state is saved, at the
   * cost that it may be lost on restore.
   */
  fun setFragment(fragmentCode: Int) {
    mode = fragmentCode
    childFragmentManager.beginTransaction().replace(R.id.container, fragments[fragmentCode]!!).
      commitAllowingStateLoss()
  }

  override fun getContext(): EntryActivity {
    return activity as EntryActivity
  }

  /**
   * Null when there is no parent fragment. A parent of another type throws ClassCastException.
   */
  val wrapper: CreateEntryWrapper?
    get() = parentFragment as CreateEntryWrapper?

  companion object {

    const val ONE = 1
    const val DIFFERENT = 2
  }

}
