/*
 * Supplies BillingPageActivity with the first theme's plan adapter, fed the shared plans list, and
 * the listener for its purchase-dialog buttons.
 */
package engine.app.inapp

import android.app.Dialog
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import engine.app.inapp.adaptor.BillingListAdaptertheme1

/** The premium page, first theme. */
class BillingListActivitytheme1 : BillingPageActivity() {
    override val themeType = 0

    override fun createPlanAdapter(): RecyclerView.Adapter<*> = BillingListAdaptertheme1().also {
        it.context = this
        it.billings = plans
        it.clickListener = this
    }

    /**
     * type is 0 for the close button and 1 for OK, as showPurchasedDialog passes it.
     */
    override fun dialogListener(dialog: Dialog, type: Int): View.OnClickListener =
        BillingTheme1DialogClickListener(dialog, this, type)
}
