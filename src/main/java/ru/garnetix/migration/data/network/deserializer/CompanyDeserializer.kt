package ru.garnetix.migration.data.network.deserializer

import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import ru.garnetix.R
import ru.garnetix.migration.data.network.RetrofitManager
import ru.garnetix.migration.entity.Company
import java.lang.reflect.Type

/**
 * Reads a catalog item into a Company with its map marker at the item's lat/lng, drawn as a VIP
 * point when the item's "vip" flag is set.
 */
class CompanyDeserializer : JsonDeserializer<Company> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Company {
        val company = RetrofitManager.getGson().fromJson(json, Company::class.java)
        company.marker = marker(company)
        return company
    }

    companion object {
        @JvmStatic
        fun marker(company: Company): MarkerOptions = MarkerOptions().position(LatLng(company.lat, company.lng))
            .icon(BitmapDescriptorFactory.fromResource(if (company.isVip) R.drawable.icon_point_vip else R.drawable.icon_point))
    }
}
