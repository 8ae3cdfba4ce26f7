/*
 * Inflates each listed view binding with the launched activity's inflater, and checks the error
 * raised when a binding is bound to a layout that lacks one of its views. Both tests call launch()
 * first, so the inflater comes from an activity context with the app's resources.
 */
package ru.garnetix.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import ru.garnetix.AppTestBase

class BindingsTest : AppTestBase() {

    @Test
    fun everyBindingFindsEveryViewOfItsLayout() {
        val inflater = LayoutInflater.from(launch())
        // Each inflate call binds every view its binding requires, so a layout lacking one throws
        // here; a null parent with false attaches nothing, and root is read only to use the
        // result.
        listOf<(LayoutInflater, ViewGroup?, Boolean) -> ViewBinding>(
            FragmentChatBinding::inflate, FragmentChooseCityBinding::inflate, FragmentChooseCountryBinding::inflate,
            FragmentCompanyBinding::inflate, FragmentComplaintBinding::inflate, FragmentConfirmGroupServiceEntryBinding::inflate,
            FragmentDashboardBinding::inflate, FragmentDialogSettingsBinding::inflate, FragmentDiscountBinding::inflate,
            FragmentDiscountsBinding::inflate, FragmentEntriesBinding::inflate, FragmentEntriesPageBinding::inflate,
            ListItemWorkerWithTimeBinding::inflate, MessageLoadingErrorBinding::inflate, MessageNoCityBinding::inflate,
            PagerItemCompanyBinding::inflate, PagerItemCompanyCertificateBinding::inflate,
            PagerItemCompanyDiscountBinding::inflate, ViewProgressBinding::inflate, ViewTimeChooserHolderBinding::inflate,
            MessageEmptyEntriesBinding::inflate, MessageNoAuthEntriesBinding::inflate,
        ).forEach { it(inflater, null, false).root }
    }

    @Test
    fun bindingNamesTheViewItsLayoutLacks() {
        // This root is a layout that has no write_button, which MessageNoCityBinding requires.
        val emptyEntries = MessageEmptyEntriesBinding.inflate(LayoutInflater.from(launch())).root
        val e = assertThrows(NullPointerException::class.java) { MessageNoCityBinding.bind(emptyEntries) }
        // The message names the missing view by its full resource name, package and id type
        // included.
        assertEquals("Missing required view with ID: ru.garnetix:id/write_button", e.message)
    }
}
