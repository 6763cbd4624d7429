package com.drametix.versionupdate.network

import com.drametix.versionupdate.network.request.VersionData
import com.drametix.versionupdate.network.response.DataResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface ApiService {
    /** Body: an AppVersionRequest as JSON, encrypted by MCrypt into VersionData.data. */
    @POST("appversion")
    fun getAppVersion(@Body request: VersionData): Call<DataResponse>
}
