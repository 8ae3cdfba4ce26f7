/*
 * Loads the city list with one OkHttpQuery, parses the answer's "data" array with the shared Gson
 * into SimpleItem rows and shows them through CityAdapter. A failure reveals the error view and a
 * message. Both view creation and the error view's retry button run load(). Choosing a row stores
 * the city in Preferences, then swaps this fragment for MapCatalogFragment in wrapper_container.
 * The binding exists only between onCreateView and onDestroyView, so the callbacks reach it
 * through safe calls.
 */
package ru.garnetix.migration.module.auth.city

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import org.json.JSONObject
import ru.garnetix.R
import ru.garnetix.databinding.FragmentChooseCityBinding
import ru.garnetix.fragment.dashboard.MapCatalogFragment
import ru.garnetix.http.OkHttpQuery
import ru.garnetix.http.Queries
import ru.garnetix.listener.HttpResponseListener
import ru.garnetix.migration.common.BlankViewModel
import ru.garnetix.migration.common.core.BaseAppFragment
import ru.garnetix.migration.data.network.RetrofitManager
import ru.garnetix.model.SimpleItem
import ru.garnetix.preferences.Preferences

/**
 * The map tab's first screen while no city is chosen: the server's cities, one row each. A tap
 * stores the city and puts the map catalog in this screen's place, with no way back to the list.
 */
class ChooseCityFragment : BaseAppFragment() {

    override val viewModel: BlankViewModel by lazy { ViewModelProvider(this).get(BlankViewModel::class.java) }

    /**
     * Null outside the view's life, so a network answer that arrives after onDestroyView finds it
     * null and changes nothing.
     */
    private var binding: FragmentChooseCityBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentChooseCityBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.messageLoadingError.retryButton.setOnClickListener { load() }
        load()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /** Lists the cities; a failed load shows the error view, whose retry loads again. */
    private fun load() {
        // Hidden at the start of each attempt, so a retry that succeeds does not keep the old
        // error on screen.
        binding?.messageLoadingError?.errorView?.visibility = View.GONE
        OkHttpQuery(Queries.getCityList(), context, object : HttpResponseListener {
            override fun onAnswerReceived(obj: JSONObject) {
                // An answer {"data":[{"id":3,"name":"Kazan"}]} gives one SimpleItem with id 3, and
                // so one row.
                val cities = RetrofitManager.getGson().fromJson(obj.getJSONArray("data").toString(),
                    Array<SimpleItem>::class.java)
                // A fresh adapter on each load, so a repeated load replaces the rows instead of
                // adding to them.
                binding?.rvCities?.adapter = CityAdapter(cities)
            }

            override fun onError(message: String, code: Int) {
                binding?.messageLoadingError?.errorView?.visibility = View.VISIBLE
                showMessage(message)
            }
        }).execute()
    }

    private fun choose(city: SimpleItem) {
        // Stored before the swap, so the city is already saved when the catalog fragment is
        // created.
        Preferences.getInstance().city = city
        parentFragmentManager.beginTransaction()
            .replace(R.id.wrapper_container, MapCatalogFragment.newInstance()).commit()
    }

    private inner class CityAdapter(private val cities: Array<SimpleItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = cities.size

        /**
         * The root of simple_list_item_1 is a TextView, and onBindViewHolder relies on that when
         * it casts itemView.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).text = cities[position].name
            // The lambda keeps this bind's position. The array never changes after the adapter is
            // built, so the index stays valid.
            holder.itemView.setOnClickListener { choose(cities[position]) }
        }
    }
}
