package ru.garnetix.adapter

import android.content.Context
import android.location.Location
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.google.android.gms.maps.model.LatLng
import ru.garnetix.R
import ru.garnetix.databinding.PagerItemCompanyBinding
import ru.garnetix.migration.entity.Company
import ru.garnetix.preferences.Preferences
import ru.garnetix.util.StringUtils

/**
 * The catalog's company cards. A tap on a card, its popup or its route button hands that view and
 * the card's position to onClick.
 */
class CompanyPagerAdapter(private val onClick: (View, Int) -> Unit) : PagerAdapter() {
    private val items = ArrayList<Company>()

    /**
     * Shows the given companies: the catalog hands over its whole list after each page, so the
     * cards stay index for index with it and none is shown twice.
     */
    fun addItems(companies: ArrayList<Company>) {
        items.clear()
        items.addAll(companies)
        notifyDataSetChanged()
    }

    override fun getCount() = items.size

    override fun isViewFromObject(view: View, item: Any) = view === item

    /** Every card is bound again after a change. */
    override fun getItemPosition(item: Any) = POSITION_NONE

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val binding = PagerItemCompanyBinding.inflate(LayoutInflater.from(container.context), container, true)
        val company = items[position]
        Glide.with(container).load(company.images?.smallImage).into(binding.icon)
        binding.name.text = company.name
        binding.address.text = company.addressString
        binding.categories.text = company.categories
        binding.distance.text = distance(container.context, company)
        binding.ratingBar.rating = company.rating
        binding.rating.text = StringUtils.getDecimalFormat(company.rating)
        for (view in listOf(binding.cardView, binding.popup, binding.routeButton)) {
            view.setOnClickListener { onClick(view, position) }
        }
        return binding.root
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)

    /** From the user's last known position to the company; empty while either is unknown. */
    private fun distance(context: Context, company: Company): String {
        val from = Preferences.getInstance().lastGeoPoint
        val to = company.marker?.position
        if (to == null || from == LatLng(0.0, 0.0)) return ""
        val meters = FloatArray(1)
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, meters)
        return if (meters[0] < 1000) context.getString(R.string.distance_m, meters[0].toInt())
        else context.getString(R.string.distance_km, meters[0] / 1000)
    }
}
