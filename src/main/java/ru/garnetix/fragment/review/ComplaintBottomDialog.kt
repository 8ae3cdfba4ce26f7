package ru.garnetix.fragment.review

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import ru.garnetix.R
import ru.garnetix.migration.common.BlankViewModel
import ru.garnetix.migration.common.core.BaseBottomDialog
import ru.garnetix.model.Review

/** Offers what a complaint about a review is about, then opens AddComplaintBottomDialog with it. */
class ComplaintBottomDialog : BaseBottomDialog() {
    override val viewModel: BlankViewModel by lazy { ViewModelProvider(this).get(BlankViewModel::class.java) }
    override var isToolbar = false
    override val title = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val review = requireArguments().getParcelable<Review>("review")!!
        val companyId = requireArguments().getInt("bsID")
        val layout = LinearLayout(requireContext())
        layout.orientation = LinearLayout.VERTICAL
        mapOf(
            AddComplaintBottomDialog.REVIEW to R.string.company_complaint_review,
            AddComplaintBottomDialog.USER to R.string.company_complaint_user,
            AddComplaintBottomDialog.COMPANY to R.string.company_complaint_company
        ).forEach { (type, text) ->
            layout.addView(Button(requireContext()).apply {
                setText(text)
                setOnClickListener {
                    AddComplaintBottomDialog.newInstance(review, type, companyId).show(parentFragmentManager)
                    closeDialog()
                }
            })
        }
        return layout
    }

    companion object {
        fun newInstance(review: Review, companyId: Int) = ComplaintBottomDialog().apply {
            arguments = Bundle().apply {
                putParcelable("review", review)
                putInt("bsID", companyId)
            }
        }
    }
}
