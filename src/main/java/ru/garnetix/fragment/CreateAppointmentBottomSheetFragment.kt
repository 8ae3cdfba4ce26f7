package ru.garnetix.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ru.garnetix.R
import ru.garnetix.migration.entity.Company

/** Bottom sheet with the three ways to book: by service, by specialist or a group service. */
class CreateAppointmentBottomSheetFragment : BottomSheetDialogFragment() {

    interface AppointmentWaysSelectedListener {
        fun onServicesWaySelected()
        fun onSpecialistsWaySelected()
        fun onGroupServicesWaySelected()
    }

    private var listener: AppointmentWaysSelectedListener? = null

    fun setListener(listener: AppointmentWaysSelectedListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layout = LinearLayout(requireContext())
        layout.orientation = LinearLayout.VERTICAL
        fun way(text: Int, action: (AppointmentWaysSelectedListener) -> Unit) =
            layout.addView(Button(requireContext()).apply {
                setText(text)
                setOnClickListener { listener?.let(action); dismiss() }
            })
        way(R.string.services) { it.onServicesWaySelected() }
        way(R.string.company_workers) { it.onSpecialistsWaySelected() }
        way(R.string.company_group_services) { it.onGroupServicesWaySelected() }
        return layout
    }

    companion object {
        fun newInstance(company: Company?) = CreateAppointmentBottomSheetFragment().apply {
            arguments = Bundle().apply { putParcelable("beauty_shop", company) }
        }
    }
}
