/*
 * Supplies BillingPageActivity with the second theme's plan adapter and the listener for its
 * purchase-dialog buttons.
 */
package engine.app.inapp

import android.app.Dialog
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import engine.app.inapp.adaptor.BillingListAdapterTheme2

/** The premium page, second theme. */
class BillingListActivitytheme2 : BillingPageActivity() {
    override val themeType = 1

    override fun createPlanAdapter(): RecyclerView.Adapter<*> = BillingListAdapterTheme2().also {
        it.context = this
        // A new list holding the same Billing objects, so prices that queryStore writes into them
        // still show when the list is redrawn.
        it.items = ArrayList<Any>(plans)
        it.clickListener = this
    }

    override fun dialogListener(dialog: Dialog, type: Int): View.OnClickListener =
        BillingTheme2DialogClickListener(dialog, this, type)
}
