/*
 * Request body for the version server. Gson writes the private fields under their SerializedName
 * keys and, by default, leaves out null ones.
 */
package com.drametix.versionupdate.models

import com.google.gson.annotations.SerializedName

data class VersionRequest(
    @SerializedName("package_name") private val packageName: String?,
    @SerializedName("version_code")private val versionCode: String?,
    @SerializedName("version_name") private val versionName: String?
)
