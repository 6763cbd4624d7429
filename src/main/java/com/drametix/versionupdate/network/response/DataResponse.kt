package com.drametix.versionupdate.network.response

import com.google.gson.annotations.SerializedName

/**
 * The server's reply: "data" holds the MCrypt-encrypted JSON (hex), null when the key is absent.
 */
data class DataResponse(
    @SerializedName("data")
    val data: String?
)
