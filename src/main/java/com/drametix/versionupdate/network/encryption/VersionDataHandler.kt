/*
 * Decrypts a version server response and, for an app version lookup, passes the app details to a
 * callback. processResponse accepts a DataResponse or TagsResponse, decrypts its data field with
 * crypto and decodes the bytes as UTF-8. parseUpdateResponse then reads the JSON as
 * AppVersionResponse or TagsData, depending on isAppVersion. Any exception is printed and
 * swallowed, so on failure the callback is simply not called.
 */
package com.drametix.versionupdate.network.encryption

import com.google.gson.Gson
import com.drametix.versionupdate.network.response.AppDetails
import com.drametix.versionupdate.network.response.AppVersionResponse
import com.drametix.versionupdate.network.response.DataResponse
import com.drametix.versionupdate.network.response.TagsData
import com.drametix.versionupdate.network.response.TagsResponse
import java.nio.charset.Charset

class VersionDataHandler {

    interface CheckUpdateFound{
        fun onUpdateFound(appDetails: AppDetails?)
    }

    private val gson: Gson = Gson()
    private val crypto: MCrypt = MCrypt()

    /**
     * Null responses and responses of any other type are ignored, and no callback is made.
     */
    fun processResponse(response: Any?, callback: CheckUpdateFound,isAppVersion:Boolean) {
        if (response != null) {
            if (response is DataResponse) {
                System.out.println("parsing check update data ${response.data}")
                try {
                    val decryptedJson = String(crypto.decrypt(response.data), Charset.forName("UTF-8"))
                    System.out.println("parsing check update data decrypt value $decryptedJson")
                    parseUpdateResponse(decryptedJson, callback,isAppVersion)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (response is TagsResponse) {
                System.out.println("parsing check update data ${response.data}")
                try {
                    val decryptedJson = String(crypto.decrypt(response.data), Charset.forName("UTF-8"))
                    System.out.println("parsing check update data decrypt value $decryptedJson")
                    parseUpdateResponse(decryptedJson, callback,isAppVersion)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }


    /**
     * A Gson error, or a null result from fromJson when the status is read, throws here and is
     * caught in processResponse.
     */
    private fun parseUpdateResponse(json: String, callback: CheckUpdateFound,isAppVersion:Boolean) {
        // Use Gson to parse the JSON
        if (isAppVersion) {
            // The callback fires only for status "0". Any other status, including null, leaves it
            // uncalled.
            val appVersionResponse = gson.fromJson(json, AppVersionResponse::class.java)

            // Notify the callback only when the status is "0"
            if (appVersionResponse.status == "0") {
                callback.onUpdateFound(appVersionResponse.appDetails)
            }
        } else {
            // Tag responses never reach the callback, whatever their status.
            val tagsData = gson.fromJson(json, TagsData::class.java)

            // Tag data is parsed, but its status leads to no action
            if (tagsData.status == "0") {
            }
        }
    }
}
