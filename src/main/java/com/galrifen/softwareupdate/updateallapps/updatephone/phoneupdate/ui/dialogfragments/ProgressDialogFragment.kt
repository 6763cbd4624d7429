/*
 * A bottom-sheet dialog that holds a title, an app icon and name, and an ad area, and that closes
 * only through its cross icon. onCreate applies the sheet style and turns off cancelling, and
 * onCreateView inflates the layout and fills the lateinit view fields. Until onCreateView runs,
 * those fields are unset, so other code may reach them only after the view exists. Whether the ad
 * area shows depends on the purchase check.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.dialogfragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.R
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.base.BaseBottomDialogFragment
import engine.app.adshandler.AHandler
import engine.app.server.v2.Slave

class ProgressDialogFragment : BaseBottomDialogFragment() {

    /**
     * All five view fields are set only in onCreateView, and reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var ivCross: AppCompatImageView
    lateinit var progressTitle: AppCompatTextView
    lateinit var appIcon: AppCompatImageView
    lateinit var appName : AppCompatTextView
    lateinit var adsRect : LinearLayout
    var adsShown: Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {

        // The style is set in onCreate, before the dialog itself is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialog)
        super.onCreate(savedInstanceState)
        // Back presses and outside touches don't dismiss the sheet, so the cross icon is the only
        // way this class closes it.
        setCancelable(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            R.layout.scanning_bottom_dialog, container,
            false
        )
        ivCross = view.findViewById(R.id.iv_cross)
        progressTitle = view.findViewById(R.id.progress_title)
        appIcon = view.findViewById(R.id.appIcon)
        appName = view.findViewById(R.id.appName)
        adsRect = view.findViewById(R.id.adsRect)
        // The sheet shows once per MainActivity: LoadingStateListener skips it while this is set and
        // MainActivity.onDestroy clears it.
        adsShown = true
        // Once Slave.hasPurchased is true, the ad area is hidden. Otherwise the view from
        // AHandler.getBannerRectangle with key "MAIN_ACTI_" is added to it.
        if (Slave.hasPurchased(requireContext())) {
            adsRect.visibility = View.GONE
        } else {
            adsRect.visibility = View.VISIBLE
            // Each onCreateView inflates a fresh layout, so the banner is added to a new, empty
            // container each time.
            adsRect.addView(
                AHandler.getInstance().getBannerRectangle(requireActivity(), "MAIN_ACTI_")
            )
        }

        ivCross.setOnClickListener {

            // Unlike dismiss(), this doesn't throw if the host's state has already been saved.
            dismissAllowingStateLoss()

        }
        return view
    }

    companion object

}
