/*
 * Gson wrapper reading one nullable string from the response's "data" key.
 */
package com.drametix.versionupdate.network.response

import com.google.gson.annotations.SerializedName

data class TagsResponse(
    @SerializedName("data")
    val data: String?
)
