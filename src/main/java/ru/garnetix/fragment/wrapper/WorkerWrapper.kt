package ru.garnetix.fragment.wrapper

import android.os.Bundle
import androidx.fragment.app.Fragment
import ru.garnetix.migration.entity.Company

class WorkerWrapper : Fragment() {
    companion object {
        fun newInstance(company: Company?, workerId: Int) = WorkerWrapper().apply {
            arguments = Bundle().apply {
                putParcelable("beauty_shop", company)
                putInt("master_id", workerId)
            }
        }
    }
}
