/*
 * Handles clicks for three kinds of items through one listener. The constructor that is used fixes
 * mode, position and two untyped references, and onClick casts them back. A bottom-sheet click can
 * close the host activity. A batch-uninstall checkbox click updates the adapter's checked state
 * and selection before forwarding. A billing row click either refuses with a premium-member toast,
 * or marks the row selected, logs an analytics event and forwards the click.
 */
package app.listeners

import android.app.Activity
import android.widget.CheckBox
import android.view.View
import android.widget.Toast

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.adapter.BatchUninstallAdapter
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils.BatchData

import engine.app.analytics.logAnalyticsEvent
import engine.app.inapp.adaptor.BillingListAdapterTheme2
import engine.app.inapp.adaptor.BillingListAdaptertheme1
import engine.app.server.v2.Billing
import engine.app.server.v2.Slave

class ViewClickListener : View.OnClickListener {
    // Selects the click behaviour: 0 bottom sheet, 1 batch uninstall item, 2 and others billing items
    private val mode: Int
    /**
     * Row or option index. In mode 0, index 0 is the option that also finishes the activity.
     */
    private val position: Int
    /**
     * Holds the activity, batch adapter or billing item, depending on mode. Target holds the
     * dialog, item data or billing adapter.
     */
    private val owner: Any?
    private val target: Any?

    constructor(position: Int, act: FragmentActivity, dialog: BottomSheetDialog) {
        mode = 0
        this.position = position
        owner = act
        target = dialog
    }

    constructor(adapter: BatchUninstallAdapter, mPosition: Int, info: BatchData) {
        mode = 1
        position = mPosition
        owner = adapter
        target = info
    }

    /**
     * type becomes mode directly, so it must be 2 with a BillingListAdapterTheme2, and a value
     * other than 0, 1 or 2 with a BillingListAdaptertheme1. billing must be non-null, because
     * onClick casts both to those classes.
     */
    constructor(billing: Billing?,
                adapter: RecyclerView.Adapter<*>,
                position: Int,
                type: Int) {
        mode = type
        this.position = position
        owner = billing
        target = adapter
    }

    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                val fActivity = owner as Activity
                val dialog = target as BottomSheetDialog
                // Option 0 finishes the activity, and every option, including 0, dismisses the
                // sheet.
                if (position == 0) {
                    fActivity.finish()
                }
                dialog.dismiss()
            }
            1 -> {
                val batchAdapter = owner as BatchUninstallAdapter
                val appDetail = target as BatchData
                // The view must be the row's CheckBox. Its new checked state is mirrored into
                // checkedStates by position and into selectedItems, where unchecking removes the
                // item.
                val ck = v as CheckBox
                batchAdapter.checkedStates!![position] = ck.isChecked
                if (ck.isChecked) batchAdapter.selectedItems.add(appDetail) else batchAdapter.selectedItems.remove(appDetail)
                batchAdapter.clickListener.onItemClick(position, v)
            }
            2 -> {
                val billingData = owner as Billing
                val billingAdapter = target as BillingListAdapterTheme2
                // Only a user who is not pro but is yearly, clicking the "pro" plan, skips both
                // checks. For example, IS_PRO false, IS_YEARLY true and any other type falls into
                // the else below and is refused. With IS_PRO and IS_YEARLY both false, a plan is
                // refused only when isPlanPurchased reports it.
                if (Slave.IS_PRO || !Slave.IS_YEARLY || billingData.billing_type != "pro") {
                    if (!Slave.IS_PRO && !Slave.IS_YEARLY) {
                        if (billingAdapter.isPlanPurchased(billingData.billing_type)) {
                            Toast.makeText(billingAdapter.context,
                                    "You are already a premium member",
                                    Toast.LENGTH_SHORT).show()
                            return
                        }
                    } else {
                        Toast.makeText(billingAdapter.context,
                                "You are already a premium member",
                                Toast.LENGTH_SHORT).show()
                        return
                    }
                }
                logAnalyticsEvent(billingAdapter.context, "BILLING_PAGE_ITEM_CLICK")
                // The index is stored before forwarding, and notifyDataSetChanged then rebinds
                // every row after the change.
                billingAdapter.selectedIndex = position
                billingAdapter.clickListener.onItemClick(billingAdapter.selectedIndex, v)
                billingAdapter.notifyDataSetChanged()
            }
            else -> {
                val billingData = owner as Billing
                val billingAdapter = target as BillingListAdaptertheme1
                // Same gate as the theme-2 branch, applied to the theme-1 adapter.
                if (Slave.IS_PRO || !Slave.IS_YEARLY || billingData.billing_type != "pro") {
                    if (!Slave.IS_PRO && !Slave.IS_YEARLY) {
                        if (billingAdapter.isPlanPurchased(billingData.billing_type)) {
                            Toast.makeText(billingAdapter.context,
                                    "You are already a premium member",
                                    Toast.LENGTH_SHORT).show()
                            return
                        }
                    } else {
                        Toast.makeText(billingAdapter.context,
                                "You are already a premium member",
                                Toast.LENGTH_SHORT).show()
                        return
                    }
                }
                logAnalyticsEvent(billingAdapter.context, "BILLING_PAGE_ITEM_CLICK")
                billingAdapter.selectedIndex = position
                billingAdapter.clickListener.onItemClick(billingAdapter.selectedIndex, v)
                billingAdapter.notifyDataSetChanged()
            }
        }
    }
}
