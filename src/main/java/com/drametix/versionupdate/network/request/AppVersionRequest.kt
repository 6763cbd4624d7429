/*
 * Gson request body with an app's package name, version name and version code, each a nullable
 * string defaulting to null.
 */
package com.drametix.versionupdate.network.request

import com.google.gson.annotations.SerializedName

data class AppVersionRequest(
    @SerializedName("package_name")
    var packageName: String? = null,
    @SerializedName("version")
    var versionName: String? = null,
    @SerializedName("version_code")
    var versionCode: String? = null
)
