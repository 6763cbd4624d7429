/*
 * Base activity that fixes the order of onCreate: setupViews first, then the view from
 * createContentView as the content, then loadData. It also offers two permission helpers: a
 * rationale check, and a Grant/Deny dialog that routes each button to an ADialogClicked through
 * ActivityDialogListener.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.base

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import app.pnd.adshandler.R
import com.application.appsrc.LanguageBaseActivity
import app.listeners.ActivityDialogListener

abstract class BaseActivity : LanguageBaseActivity() {

    companion object {
        const val PERMISSION_REQUEST_CODE = 0;
    }

    abstract fun setupViews();
    abstract fun createContentView(): View?;
    abstract fun loadData();

    /**
     * Returns true at the first permission needing a rationale. An empty array gives false, and a
     * null element throws at the !!.
     */
    fun shouldShowRationale(permissions: Array<out String?>): Boolean {
        for (p in permissions) {
            var result = androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, p!!);
            if (result)
                return true;
        }
        return false;
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setupViews runs before setContentView, so findViewById on the activity still returns
        // null at this point.
        setupViews()
        setContentView(createContentView())
        loadData()
    }

    /**
     * The dialog cannot be dismissed by back or by touching outside, so the user must pick Grant
     * or Deny.
     */
    fun showPermissionDialog(message: String?, clicked: ADialogClicked) {

        // The theme comes from the ad library's R, while the icon comes from the app's own R
        // class.
        var builder = AlertDialog.Builder(this, R.style.MyDialogTheme)
        builder.setIcon(com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.R.mipmap.ic_launcher)
        builder.setMessage(message)
        builder.setCancelable(false)
        // ActivityDialogListener is given index 0 for Grant and 1 for Deny.
        builder.setPositiveButton("Grant", ActivityDialogListener(clicked, 0))
        builder.setNegativeButton("Deny", ActivityDialogListener(clicked, 1))

        var dialog = builder.create()
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    interface ADialogClicked{
        fun onPositiveClick(dialog:DialogInterface?)
        fun onNegativeClick(dialog:DialogInterface?)
    }

    interface DialogClicked{

    }
}
