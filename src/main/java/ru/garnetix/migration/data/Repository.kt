/*
 * Each call reads the token from Preferences at that moment and sends it as the "token" query
 * parameter through the Retrofit Service. It returns a Single that makes its request only once
 * subscribed, as BaseViewModel.executeQuery does on the io scheduler.
 */
package ru.garnetix.migration.data

import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import ru.garnetix.migration.data.network.ApiResponse
import ru.garnetix.migration.data.network.RetrofitManager
import ru.garnetix.migration.entity.User
import ru.garnetix.preferences.Preferences

/** The view models' requests to Api.garnetix, each signed with the stored token. */
class Repository {
    /**
     * Built once per Repository from RetrofitManager.retrofit(), so the base address is
     * Api.garnetix as read at construction; a later change of the host property reaches only new
     * Repository objects.
     */
    private val service = RetrofitManager.retrofit().create(Service::class.java)

    fun apiComplaint(text: String, reviewId: Int, app: String, type: String, companyId: Int): Single<ApiResponse<Any>> =
        service.complaint(Preferences.getInstance().token, text, reviewId, app, type, companyId)

    fun getUser(): Single<ApiResponse<User>> = service.user(Preferences.getInstance().token)

    /** Saves the user's name and/or icon (an uploaded image id); a null one is left unchanged. */
    fun updateUser(name: String?, icon: Int?): Single<ApiResponse<User>> =
        service.updateUser(Preferences.getInstance().token, name, icon)

    interface Service {
        @FormUrlEncoded
        @POST("v1/complaint")
        fun complaint(
            @Query("token") token: String?, @Field("text") text: String,
            @Field("review_id") reviewId: Int, @Field("app") app: String,
            @Field("type") type: String, @Field("company_id") companyId: Int
        ): Single<ApiResponse<Any>>

        @GET("v1/user")
        fun user(@Query("token") token: String?): Single<ApiResponse<User>>

        // Retrofit leaves null @Field values out of the form body.
        @FormUrlEncoded
        @POST("v1/user/update")
        fun updateUser(
            @Query("token") token: String?, @Field("name") name: String?, @Field("icon") icon: Int?
        ): Single<ApiResponse<User>>
    }
}
