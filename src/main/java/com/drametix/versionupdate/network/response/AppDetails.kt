/*
 * Gson model of an app's package name, version name, version code and date, all nullable strings,
 * with the date left unparsed.
 */
package com.drametix.versionupdate.network.response

import com.google.gson.annotations.SerializedName

data class AppDetails(
    @SerializedName("package_name")
    val packageName: String?,
    @SerializedName("version")
    val versionName: String?,
    @SerializedName("version_code")
    val versionCode: String?,
    @SerializedName("date")
    val date: String?
)
