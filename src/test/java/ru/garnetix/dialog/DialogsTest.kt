/*
 * Shows NoCityDialog and SendLetterDialog on fragments of the launched MainActivity and checks
 * their text, their buttons and the intents they start. Robolectric shadows record started
 * activities and toasts, and the package manager is given a mail activity when a test needs one
 * that resolves. started() is drained before each click, so the assertion after it sees only that
 * click's launches. The send-letter tests also read the userChooseNoReview preference, which tells
 * the buttons apart from cancelling by back or by an outside touch.
 */
package ru.garnetix.dialog

import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import ru.garnetix.AppTestBase
import ru.garnetix.R
import ru.garnetix.activity.MainActivity
import ru.garnetix.dialog.rate.SendLetterDialog
import ru.garnetix.fragment.wrapper.WrapperFragment
import ru.garnetix.migration.module.auth.city.ChooseCityFragment
import ru.garnetix.preferences.Preferences

/**
 * Nothing in the program opens NoCityDialog or SendLetterDialog: each test shows them on a fragment
 * of the started app with show(childFragmentManager, tag), the way a caller would.
 */
class DialogsTest : AppTestBase() {

    /**
     * Goes from the primary navigation fragment into its child manager and takes the fragment in
     * wrapper_container; either !! fails at once if the app has not reached the catalog.
     */
    private fun catalog(a: MainActivity): Fragment =
        a.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.findFragmentById(R.id.wrapper_container)!!

    private fun show(host: Fragment, d: DialogFragment): Dialog {
        // A null tag is enough, because the dialog is reached only through d afterwards.
        d.show(host.childFragmentManager, null)
        // The show transaction commits asynchronously, so the looper must run before dialog is
        // set.
        idle()
        return d.dialog!!.also { assertTrue(it.isShowing) }
    }

    /** Takes every activity started so far (the catalog's own permission request among them). */
    private fun started(a: MainActivity) = generateSequence { shadowOf(a).nextStartedActivity }.toList()

    /**
     * Reads the R.id.message text, which the NoCity tests compare with whole formatted strings.
     */
    private fun text(d: Dialog) = d.findViewById<TextView>(R.id.message).text.toString()

    @Test
    fun noCityUnderChooseCityWritesToUsOrToastsAndCancelCloses() {
        val a = launch()
        val city = ChooseCityFragment()
        (catalog(a).parentFragment as WrapperFragment).replaceFragment(city)
        idle()
        // Under ChooseCityFragment the dialog shows city_error filled with
        // garnetix_not_in_your_country_yet and a visible write button; another host gets a
        // different text, as the next test shows.
        val d = show(city, NoCityDialog())
        assertEquals(a.getString(R.string.city_error, a.getString(R.string.garnetix_not_in_your_country_yet)), text(d))
        val write = d.findViewById<View>(R.id.write_button)
        assertTrue(write.isShown)

        // Discards the launches made so far, so the checks below see only the click's.
        started(a)
        // With checking on, an intent that no activity resolves is not recorded as started, and
        // the dialog shows the no_email_apps_found toast instead.
        shadowOf(a.application).checkActivities(true) // no mail app resolves
        write.performClick()
        assertEquals(a.getString(R.string.no_email_apps_found), ShadowToast.getTextOfLatestToast())
        assertEquals(emptyList<Intent>(), started(a))

        // Registers an activity whose filter takes ACTION_VIEW in the default category for mailto
        // data, so the same click now resolves.
        val mail = ComponentName("mail.app", "mail.app.Compose")
        shadowOf(a.packageManager).addActivityIfNotPresent(mail)
        shadowOf(a.packageManager).addIntentFilterForActivity(mail, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("mailto")
        })
        write.performClick()
        // single() asserts that this second click launched exactly one activity.
        val sent = started(a).single()
        assertEquals(Intent.ACTION_VIEW, sent.action)
        // The mailto address is R.string.sendTo, with no query part after it.
        assertEquals("mailto:" + a.getString(R.string.sendTo), sent.dataString)

        // Cancel dismisses through a fragment transaction, hence the idle before the check.
        d.findViewById<View>(R.id.cancel_button).performClick()
        idle()
        assertFalse(d.isShowing)
    }

    @Test
    fun noCityElsewhereTellsNotFoundWithoutWriteButton() {
        val a = launch()
        // The catalog fragment is not ChooseCityFragment, so the text is not_found_city_message
        // and write_button stays hidden.
        val d = show(catalog(a), NoCityDialog())
        assertEquals(a.getString(R.string.not_found_city_message), text(d))
        assertFalse(d.findViewById<View>(R.id.write_button).isShown)
    }

    @Test
    fun sendLetterMailsSupportAndItsButtonsOnlyClose() {
        val a = launch()
        // d is var, so the second half can show a fresh dialog after the first one is dismissed.
        var d = show(catalog(a), SendLetterDialog())
        started(a)
        d.findViewById<View>(R.id.send_button).performClick()
        idle()
        assertFalse(d.isShowing)
        // The send button wraps the mail intent in ACTION_CHOOSER; the mail intent itself is the
        // chooser's EXTRA_INTENT.
        val chooser = started(a).single()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // EXTRA_EMAIL is a string array, here holding only the sendTo address.
        assertEquals(listOf(a.getString(R.string.sendTo)), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        assertEquals(a.getString(R.string.subject), mail.getStringExtra(Intent.EXTRA_SUBJECT))

        // Cancel must close the dialog without starting anything and without setting
        // userChooseNoReview.
        d = show(catalog(a), SendLetterDialog())
        d.findViewById<View>(R.id.cancel_button).performClick()
        idle()
        assertFalse(d.isShowing)
        assertEquals(emptyList<Intent>(), started(a))
        assertFalse(Preferences.getInstance().userChooseNoReview)
    }

    @Test
    fun sendLetterCancelledByBackOrOutsideTouchRecordsNoReview() {
        val a = launch()
        // Back press and an ACTION_OUTSIDE touch at 0,0 are the two ways to cancel that are
        // checked.
        val ways = listOf<(Dialog) -> Unit>(
            { it.onBackPressed() },
            { it.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0f, 0f, 0)) })
        for (cancel in ways) {
            // Reset on each round, so the second way cannot pass on the flag the first one set.
            Preferences.getInstance().userChooseNoReview = false
            val d = show(catalog(a), SendLetterDialog())
            cancel(d)
            // idle() lets the dismissal run before the dialog and the preference are checked.
            idle()
            assertFalse(d.isShowing)
            assertTrue(Preferences.getInstance().userChooseNoReview)
        }
    }
}
