/*
 * Gson request body pairing two earlier string lists with the OS version, app version, unique id,
 * country and app id.
 */
package com.drametix.versionupdate.network.request

import com.google.gson.annotations.SerializedName

/**
 * Only osVersion and appId are non-null; every other field may be null.
 */
data class TagsRequest(
    @SerializedName("oldabout")
    val oldAbout: ArrayList<String>?,
    @SerializedName("oldversion")
    val oldVersion: ArrayList<String>?,
    @SerializedName("osversion")
    val osVersion: String,
    @SerializedName("version")
    val version: String?,
    @SerializedName("unique_id")
    val uniqueId: String?,
    @SerializedName("country")
    val country: String?,
    @SerializedName("app_id")
    val appId: String
)
