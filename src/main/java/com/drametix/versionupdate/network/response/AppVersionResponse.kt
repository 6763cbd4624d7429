/*
 * Gson response wrapping a status, a message and an optional AppDetails object read from
 * "app_details".
 */
package com.drametix.versionupdate.network.response

import com.google.gson.annotations.SerializedName

data class AppVersionResponse(
    @SerializedName("status")
    val status: String?,
    @SerializedName("message")
    val message: String?,
    @SerializedName("app_details")
    val appDetails: AppDetails?
)
