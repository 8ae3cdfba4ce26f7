package ru.garnetix.migration.data.network

import com.google.gson.Gson
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import ru.garnetix.http.OkHttpQuery
import ru.garnetix.migration.data.Api

object RetrofitManager {
    private val gson = Gson()

    fun getGson(): Gson = gson

    /** A Retrofit on the app's one OkHttp client, for Api.garnetix as it reads now. */
    fun retrofit(): Retrofit = Retrofit.Builder()
        .baseUrl(Api.garnetix)
        .client(OkHttpQuery.client)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
}
