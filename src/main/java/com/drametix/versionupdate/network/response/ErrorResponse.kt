/*
 * Gson error body whose fields are non-nullable, with the message read from the "msz" key.
 */
package com.drametix.versionupdate.network.response

import com.google.gson.annotations.SerializedName

data class ErrorResponse(
    @SerializedName("code")
    val errorCode: Int,
    @SerializedName("msz")
    val message: String,
    @SerializedName("data")
    val data: String
)
