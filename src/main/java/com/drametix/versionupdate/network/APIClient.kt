/*
 * Builds the Retrofit service for the version server. The base URL comes from a system property
 * when one is set. Requests go through OkHttp with timeouts from Utils in milliseconds, and JSON
 * is converted by Gson.
 */
package com.drametix.versionupdate.network

import com.drametix.versionupdate.utils.Utils
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.converter.gson.GsonConverterFactory

object APIClient {
    /**
     * createApiService never assigns this field. Each call to it builds a new Retrofit and OkHttp
     * client.
     */
    var apiService: ApiService? = null

    /** The version server's address is a setting: this system property, else the local stand-in. */
    const val BASE_URL_PROPERTY = "versionupdate.baseUrl"
    const val DEFAULT_BASE_URL = "http://127.0.0.1:8085/engine/"

    fun createApiService(): ApiService {
        val retrofit = retrofit2.Retrofit.Builder()
            .baseUrl(System.getProperty(BASE_URL_PROPERTY) ?: DEFAULT_BASE_URL)
            .client(
                OkHttpClient.Builder()
                    .connectTimeout(Utils.CONNECTION_TIMEOUT.toLong(),TimeUnit.MILLISECONDS)
                    .writeTimeout(Utils.WRITE_TIMEOUT.toLong(), TimeUnit.MILLISECONDS)
                    .readTimeout(Utils.READ_TIMEOUT.toLong(),TimeUnit.MILLISECONDS)
                    .retryOnConnectionFailure(true)
                    .build()
            )
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        return retrofit.create(ApiService::class.java)
    }
}
