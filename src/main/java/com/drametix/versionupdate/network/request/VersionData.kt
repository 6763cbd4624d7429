/*
 * Gson wrapper holding one optional string under the "data" key, null by default.
 */
package com.drametix.versionupdate.network.request

import com.google.gson.annotations.SerializedName

data class VersionData(
    @SerializedName("data")
    var data: String? = null
)
