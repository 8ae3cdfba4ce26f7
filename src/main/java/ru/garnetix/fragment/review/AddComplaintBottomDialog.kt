/*
 * Shows a bottom dialog where the user writes a complaint about a review and sends it through the
 * view model's repository. A counter shows how many of 600 characters are left. The factory stores
 * the review, the type and the company id in the arguments bundle, and onViewCreated reads them
 * back under the same keys, so both places must use matching keys. Sending needs at least 5
 * characters. A reply flagged as an error, or a failed query, goes to the view model's onError,
 * and a good reply closes the dialog.
 */
package ru.garnetix.fragment.review

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider

import kotlinx.android.synthetic.main.dialog_complaint_add.*

import ru.garnetix.Garnetix
import ru.garnetix.R
import ru.garnetix.migration.common.BlankViewModel
import ru.garnetix.migration.common.core.BaseBottomDialog
import ru.garnetix.model.Review
import ru.garnetix.util.AnalyticsHelper

class AddComplaintBottomDialog : BaseBottomDialog() {
    override val viewModel   : BlankViewModel by lazy { ViewModelProvider(this).get(BlankViewModel::class.java) }
    override var isToolbar   = false
    override val title       = ""

    companion object {
        const val REVIEW  = "review"
        const val USER    = "user"
        const val COMPANY = "company"

        /**
         * The type string goes unchanged into the complaint request, and the company id is stored
         * under "bsID".
         */
        fun newInstance(review: Review, type: String, companyId: Int): AddComplaintBottomDialog {
            return AddComplaintBottomDialog().apply {
                arguments = Bundle().apply {
                    putParcelable("review", review)
                    putInt("bsID", companyId)
                    putString("type", type)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        AnalyticsHelper.sendView("Жалоба на контент", this)

        return inflater.inflate(R.layout.dialog_complaint_add, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing type falls back to REVIEW. The review must be present or the !! throws. A
        // missing id reads as 0, both through the elvis and because getInt returns 0 for an absent
        // key.
        val type      = arguments?.getString("type") ?: REVIEW
        val review    = arguments?.getParcelable<Review>("review")!!
        val companyId = arguments?.getInt("bsID") ?: 0

        val max: Int = 600

        remain.text  = getString(R.string.remain_symbols, max.toString())

        complaint_text.addTextChangedListener(object :TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Counts down from max on every edit, e.g. 25 characters typed shows 575.
                val remaining = max - s.length
                remain.text  = getString(R.string.remain_symbols, remaining.toString())
            }

            override fun afterTextChanged(s: Editable) {}
        })

        // проверяем правильное кол-во символов, если ок - отправляем
        btnSend.setOnClickListener {
            // Fewer than 5 characters only shows a message and sends nothing, while exactly 5 is
            // accepted.
            if (complaint_text.text.length < 5) {
                showMessage(Garnetix.getStr(R.string.must_be_over_symbols, "5"))
            } else {
                viewModel.executeQuery(
                    viewModel.repository.apiComplaint(
                        complaint_text.text.toString(),
                        review.id,
                        "garnetix.westudio",
                        type,
                        companyId
                    ),{
                        // The first callback receives the server reply, which can still carry an
                        // error. The second callback handles a query that failed outright.
                        if(it.isError) viewModel.onError(it.error)
                        else closeDialog()
                    },{
                        viewModel.onError(it)
                    })
            }
        }
    }

    override fun closeDialog(code: Int) {}
}
