/*
 * Reads its extras into public fields in onCreate, then requests the company's workers over HTTP.
 * Only when the answer arrives does it fill workerList and put CreateEntryWrapper into
 * base_content; an error shows a toast and adds nothing. getIntent builds the Intent that this
 * screen reads.
 */
package ru.garnetix.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import org.json.JSONObject
import ru.garnetix.Garnetix
import ru.garnetix.R
import ru.garnetix.fragment.wrapper.CreateEntryWrapper
import ru.garnetix.http.OkHttpQuery
import ru.garnetix.http.Queries
import ru.garnetix.listener.HttpResponseListener
import ru.garnetix.migration.common.core.BaseActivity
import ru.garnetix.migration.data.network.RetrofitManager
import ru.garnetix.migration.entity.Company
import ru.garnetix.migration.entity.Service
import ru.garnetix.model.Worker

/**
 * Booking with a company: loads the company's workers, then shows the booking steps
 * ([CreateEntryWrapper]). The extras are those the company screen puts; a nonzero master_id is the
 * preselected worker, booked with the given services.
 */
class EntryActivity : BaseActivity() {

    var company: Company? = null
    var workerList = ArrayList<Worker>()
    var masterId = 0
    var services: ArrayList<Service>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        company = intent.getParcelableExtra("beauty_shop")
        // 0 means no preselected worker; getIntent leaves this extra out unless the company is a
        // worker.
        masterId = intent.getIntExtra("master_id", 0)
        services = intent.getParcelableArrayListExtra("services")
        // Only an explicit color is applied, since the default 0 would paint the toolbar
        // transparent.
        if (intent.hasExtra("toolbar_color")) toolbar.setBackgroundColor(intent.getIntExtra("toolbar_color", 0))
        // The company extra is required: without it company!! throws before any request is made.
        OkHttpQuery(Queries.getBSWorkers(company!!.id), this, object : HttpResponseListener {
            override fun onAnswerReceived(obj: JSONObject) {
                // Parses the answer's "data" array into Worker objects with the shared Gson; a
                // missing "data" key makes getJSONArray throw JSONException.
                workerList = RetrofitManager.getGson().fromJson(obj.getJSONArray("data").toString(),
                    Array<Worker>::class.java).toCollection(ArrayList())
                val wrapper = CreateEntryWrapper()
                // commitAllowingStateLoss lets the transaction go through even if the answer
                // arrives after the activity saved its state. As the primary navigation fragment,
                // the wrapper receives back presses for its own child stack.
                supportFragmentManager.beginTransaction().replace(R.id.base_content, wrapper)
                    .setPrimaryNavigationFragment(wrapper).commitAllowingStateLoss()
            }

            override fun onError(message: String, code: Int) = Garnetix.showToast(message)
        }).execute()
    }

    companion object {
        /**
         * Example: a company with isWorker true and workerID 7 gives master_id 7. A null company,
         * or isWorker false, leaves the extra out, so onCreate reads 0. mode defaults to 0.
         */
        fun getIntent(context: Context, company: Company?, mode: Int = 0): Intent =
            Intent(context, EntryActivity::class.java).putExtra("beauty_shop", company).putExtra("mode", mode)
                .apply { if (company?.isWorker == true) putExtra("master_id", company.workerID) }
    }
}
