/*
 * RecyclerView adapter that lists BatchData entries, each with an icon, a name, its versionCode
 * shown in the size field, and a checkbox. The caller must assign items and a non-null
 * checkedStates before layout. checkedStates is indexed by the same positions as items, so it must
 * be at least as long. Checkbox taps go to ViewClickListener with the adapter, position and entry.
 * Row taps go to MultiActionClickListener with the holder.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView

import app.callbacks.MultiActionClickListener

import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.R
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.listener.RecyclerViewClickListener
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils.BatchData

import app.listeners.ViewClickListener

class BatchUninstallAdapter : RecyclerView.Adapter<BatchUninstallAdapter.CustomViewHolder>() {

    lateinit var items: ArrayList<BatchData>
    lateinit var selectedItems: ArrayList<BatchData>
    /**
     * Holds the checkbox state for each position. It is read with !! on every bind, so a null
     * value throws there.
     */
    var checkedStates: BooleanArray? = null
    lateinit var clickListener: RecyclerViewClickListener

    class CustomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        lateinit var container: LinearLayout
        lateinit var checkBox: AppCompatCheckBox
        lateinit var appIcon: ImageView
        lateinit var appName: TextView
        lateinit var appSize: TextView
    }

    /**
     * Reading items before it is assigned throws UninitializedPropertyAccessException, because it
     * is lateinit.
     */
    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_batch_uninstaller, null)
        val customViewHolder = CustomViewHolder(view)

        // The views are looked up once per holder and cached, so binding does not search the row
        // again.
        customViewHolder.container = view.findViewById(R.id.ll)
        customViewHolder.appIcon = view.findViewById(R.id.ivApp)
        customViewHolder.appName = view.findViewById(R.id.tvAppName)
        customViewHolder.appSize = view.findViewById(R.id.tvAppSize)
        customViewHolder.checkBox = view.findViewById(R.id.cb)

        return customViewHolder

    }

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        val batchData = items[position]
        holder.appIcon.setImageDrawable(batchData.icon)
        holder.appName.text = batchData.appName
        // The text property takes a CharSequence, so the Int versionCode is converted to a string
        // first.
        holder.appSize.text = batchData.versionCode.toString()
        // The checked state comes from checkedStates rather than from BatchData. This way a
        // recycled holder shows the stored state for its new position.
        holder.checkBox.isChecked = checkedStates!![position]

        // A new listener is made on every bind and captures this position and entry. It replaces
        // the one left from the holder's previous row.
        holder.checkBox.setOnClickListener(
            ViewClickListener(
                this,
                position,
                batchData
            )
        )
        holder.container.setOnClickListener(MultiActionClickListener(holder, 5))

    }


}
