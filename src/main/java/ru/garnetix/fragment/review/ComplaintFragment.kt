/*
 * Shows a form for sending a complaint about one company. newInstance packs the company's id,
 * name, address and big image URL into the arguments, and onViewCreated reads them back to fill
 * the logo, name and address views and to wire the character counter and send button. Sending
 * needs at least 5 characters; the text and the stored company id then go through the view model's
 * repository, and a successful result pops back to the previous screen.
 */
package ru.garnetix.fragment.review

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import ru.garnetix.Garnetix
import ru.garnetix.R
import ru.garnetix.migration.common.BlankViewModel
import ru.garnetix.migration.common.core.BaseAppFragment
import ru.garnetix.migration.entity.Company
import ru.garnetix.util.AnalyticsHelper

class ComplaintFragment : BaseAppFragment(), View.OnClickListener {

    companion object {
        @JvmStatic
        fun newInstance(company: Company): ComplaintFragment {
            val bundle = Bundle()
            bundle.putInt("bsID", company.id)
            bundle.putString("name", company.name)
            bundle.putString("address", company.addressString)
            // The company's images must be set, since the double-bang throws on null.
            bundle.putString("image", company.images!!.bigImage)
            val fragment = ComplaintFragment()
            fragment.arguments = bundle
            return fragment
        }
    }


    override val viewModel: BlankViewModel by lazy {
        ViewModelProvider(this).get(BlankViewModel::class.java)
    }

    /**
     * Read from the arguments in onViewCreated, this stays 0 when no arguments exist, and it is
     * the id sent with the complaint.
     */
    private var companyId: Int = 0

    override fun onResume() {
        super.onResume()
        context.setCurrentTitle(R.string.complaint)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        AnalyticsHelper.sendView("Отправить жалобу", this)
        return inflater.inflate(R.layout.fragment_complaint, container, false)
    }


    private fun setupEditText() {
        val textChangeLimit = 600
        // Shows the full limit before any typing.
        requireView().findViewById<TextView>(R.id.remain).text = getString(R.string.remain_symbols, textChangeLimit.toString())
        requireView().findViewById<EditText>(R.id.complaint_text).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Remaining equals limit minus current length, so 120 typed characters show 480.
                requireView().findViewById<TextView>(R.id.remain).text = getString(R.string.remain_symbols, (textChangeLimit - s.length).toString())
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        companyId = arguments?.getInt("bsID") ?: 0

        // This clear runs before setupEditText attaches the watcher, so it does not trigger a
        // counter update.
        requireView().findViewById<EditText>(R.id.complaint_text).setText("")

        Glide.with(context)
                .applyDefaultRequestOptions(RequestOptions.circleCropTransform())
                .load(arguments?.getString("image"))
                .into(requireView().findViewById<ImageView>(R.id.logo))

        requireView().findViewById<TextView>(R.id.company_name).text = arguments?.getString("name")
        requireView().findViewById<TextView>(R.id.beauty_shop_address).text = arguments?.getString("address")

        setupEditText()
        setupButton()
    }


    private fun setupButton() {
        requireView().findViewById<TextView>(R.id.send_button).setOnClickListener(this)
    }

    override fun onClick(view: View) {
        when (view.id) {
            net.garnetix.westudio.R.id.send_button -> sendClick()
        }
    }

    private fun sendClick() {
        // A 4-character text shows the message and sends nothing.
        if (requireView().findViewById<EditText>(R.id.complaint_text).text.length < 5) {
            showMessage(Garnetix.getStr(R.string.must_be_over_symbols, "5"))
            return
        }

        // The first callback handles a returned result, routing an error result to onError and
        // otherwise leaving the screen, while the second handles a failed query.
        viewModel.executeQuery(viewModel.repository.apiComplaint(requireView().findViewById<EditText>(R.id.complaint_text).text.toString(), 0, "garnetix.westudio", "company", companyId), {
            when {
                it.isError -> viewModel.onError(it.error)
                else -> parent.popBackStack()
            }
        }, { viewModel.onError(it) })
    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard whenever the fragment leaves the foreground.
        Garnetix.hideKeyboard(context)
    }
}
