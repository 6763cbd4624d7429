/*
 * Gson response with status and message strings plus two nullable string lists read from
 * "aboutclick" and "versionclick".
 */
package com.drametix.versionupdate.network.response

import com.google.gson.annotations.SerializedName

data class TagsData(
    @SerializedName("status")
    val status: String?,
    @SerializedName("message")
    val message: String?,
    @SerializedName("aboutclick")
    val aboutClick: ArrayList<String>?,
    @SerializedName("versionclick")
    val versionClick: ArrayList<String>?
)
