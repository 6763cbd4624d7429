/*
 * Serves two dialogs, with the action code choosing the branch. Codes 0 and 1 mark the ascending
 * or descending sort label and set the pending updates fragment's order, and any other value
 * submits a star rating. The constructor fields are loosely typed, so each branch casts them to
 * what it needs. Sorting needs two TextViews and a PendingUpdateFragment owner. Rating needs a
 * RatingBar view and a Context, plus a Dialog owner once stars are chosen. A wrong type throws a
 * ClassCastException.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.fragments

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast
import engine.app.PrintLog
import engine.app.analytics.logEvent
import engine.app.exitapp.ExitAdsActivity
import engine.app.openads.AppOpenAdsHandler
import engine.app.server.v2.Slave
import engine.app.serviceprovider.Utils

class RatingClickListener(
    private val view: View,
    private val secondary: Any,
    private val owner: View.OnCreateContextMenuListener,
    private val action: Int
) : View.OnClickListener  {

    override fun onClick(v: View) {

        when (action) {
            0 -> {
                val tvAsc = view as TextView
                val tvDesc = secondary as TextView
                val fragment = owner as PendingUpdateFragment
                tvAsc.setSelected(true)
                tvDesc.setSelected(false)
                fragment.isDescending = false
            }
            1 -> {

                val tvDesc = view as TextView
                val tvAsc = secondary as TextView
                val fragment = owner as PendingUpdateFragment
                tvDesc.setSelected(true)
                tvAsc.setSelected(false)
                fragment.isDescending = true
            }
            else -> {
                val ratingBar = view as RatingBar
                val context = secondary as Context
                val ratting = ratingBar.rating
                // The submit event is logged only when the context is an ExitAdsActivity.
                if (context is ExitAdsActivity) {
                    logEvent(
                        context,
                        "RATE_US_SUBMIT_BTN_STAR_"
                    )
                }
                // Zero stars keeps the dialog open and only shows a prompt.
                if (ratting == 0f) {
                    Toast.makeText(context, "Please select rating stars", Toast.LENGTH_SHORT).show()
                } else if (ratting <= 3 && ratting > 0f) {
                    PrintLog.print("Rate App URL is 0 PPPP")
                    val dialog = owner as Dialog
                    dialog.dismiss()
                    Utils.sendFeedback(context)
                } else {
                    PrintLog.print("Rate App URL is 0 ")
                    // Clears canShowAppOpenAd before launching the external rating page.
                    AppOpenAdsHandler.canShowAppOpenAd = false
                    try {
                        PrintLog.print("Rate App URL is " + Slave.RATE_APP_rateurl)
                        val i = Intent(Intent.ACTION_VIEW, Uri.parse(Slave.RATE_APP_rateurl))
                        // NEW_TASK lets startActivity work even when the context is not an
                        // activity.
                        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        context.startActivity(i)
                    } catch (exp: Exception) {
                        PrintLog.print("Rate App URL is exp  " + exp.message)
                    }
                    val dialog = owner as Dialog
                    dialog.dismiss()
                }
            }
        }


    }

}
