/*
 * Shows UserIdNameModel entries as rows of names and reports a tapped row to the
 * OnDeviceSelectionListener given at construction. Rows come only from the internal list filled by
 * setVehicleStatusModels, so nothing shows until that method is called. Each bind writes the name
 * and a fresh click listener onto the same tv_device view.
 */
package com.gardavik.adapters.filter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.gardavik.R
import com.gardavik.models.loan.UserIdNameModel

class FilterListAdapter(
    public var context: Context,
    private val onDeviceSelectionListener: OnDeviceSelectionListener,
    private val filterList: java.util.ArrayList<UserIdNameModel>
) :
    RecyclerView.Adapter<FilterListAdapter.FilterListHolder>() {

    /**
     * Backing list for getItemCount and onBindViewHolder, refilled by setVehicleStatusModels
     * rather than by the constructor's filterList.
     */
    private var arrayFilterListModel: java.util.ArrayList<UserIdNameModel> = arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterListHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.row_devices, parent, false)
        return FilterListHolder(view)
    }

    override fun onBindViewHolder(holder: FilterListHolder, position: Int) {

        val vehicleHolder = arrayFilterListModel[position]

        // The listener captures this row's model, and rebinding a recycled holder replaces it, so
        // a tap reports the item currently shown.
        holder.itemView.findViewById<TextView>(R.id.tv_device).setOnClickListener {
            onDeviceSelectionListener.onDeviceSelected(vehicleHolder)
        }

        holder.bind(context, vehicleHolder, position)

    }

    override fun getItemCount(): Int {
        return arrayFilterListModel.size
    }


    public interface OnDeviceSelectionListener {
        fun onDeviceSelected(filterListModel: UserIdNameModel)
    }

    /**
     * Requires a non-null list. It clears before adding, so repeated calls replace rows rather
     * than append them, then redraws every row.
     */
    fun setVehicleStatusModels(arrayFilterListModelNew: java.util.ArrayList<UserIdNameModel>?) {
        arrayFilterListModel.clear()
        arrayFilterListModel.addAll(arrayFilterListModelNew!!)
        notifyDataSetChanged()
    }

    class FilterListHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(
            context: Context,
            filterListModel: UserIdNameModel,
            position: Int
        ) {
            itemView.findViewById<TextView>(R.id.tv_device).text =
                filterListModel.name
        }
    }

}
