/*
 * Shows a vertical timeline of live-tracking entries, one data-bound row per LiveTrackingModel.
 * onBindViewHolder hands each entry to ViewHolder.bind, which converts the UTC timestamps to local
 * time, gets the stop length from calculateMinutes and fills in address text from the coordinates.
 * The last row hides its connector line so the timeline ends at the final entry.
 */
package com.gardavik.adapters.liveTrack

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.gardavik.R
import com.gardavik.databinding.RowLivetrackTimelineBinding
import com.gardavik.models.LiveTrackingModel
import com.gardavik.utils.DateUtils
import com.gardavik.utils.LocationUtils
import com.gardavik.utils.StringUtils
import java.util.ArrayList

class LiveTrackTimelineAdapter(private val context: Context,
                               private val arrayList: ArrayList<LiveTrackingModel>) :
    RecyclerView.Adapter<LiveTrackTimelineAdapter.ViewHolder>() {


    //  Inflated view and return to view holder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: RowLivetrackTimelineBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.row_livetrack_timeline,
            parent,
            false
        )
        return ViewHolder(binding)
    }

    /** binds views with view Holder
     * @param holder: view holder that corresponds to each item in the RecyclerView
     * @param position :  position of the current view holder*/
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Rows are never recycled, so the line hidden on the last row cannot carry over into
        // another row that reuses the holder.
        holder.setIsRecyclable(false)
        var mArrayList = arrayList
        // Binds by adapterPosition, the holder's current position in the adapter, rather than by
        // the position argument.
        holder.bind(context, mArrayList[holder.adapterPosition], holder.adapterPosition)
        for (model in mArrayList) {

        }

        // Only the final entry loses its line below; for example, with 3 entries only position 2
        // matches size - 1.
        if (holder.adapterPosition == mArrayList.size - 1) {
            holder.binding.verticalLineBelow.visibility = View.GONE
        }
    }

    /**Return total size of the list to RecyclerView Adapter
     * @return size of the list */
    override fun getItemCount(): Int {
        return arrayList.size
    }

    inner class ViewHolder(val binding: RowLivetrackTimelineBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(context: Context, liveTrackingModel: LiveTrackingModel, position: Int) {
          // With an end time the row shows a range (full start date and time, then the end time
          // only) plus the stop length; without one it shows just the start and zero minutes.
          if (!StringUtils.checkEmptyOrNull(liveTrackingModel.endTime).equals("", true) ) {
              binding.tvTime.text =
                  DateUtils.uTCToLocal(
                      "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
                      "dd/MM/yyyy HH:mm:ss",
                      liveTrackingModel.createdOn
                  ) +
                          " - " + DateUtils.uTCToLocal(
                      "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
                      "HH:mm:ss",
                      liveTrackingModel.endTime
                  )

              val minutes = calculateMinutes(liveTrackingModel.createdOn, liveTrackingModel.endTime)

              // Zero and negative spans both show "(0 Min)"; for example, 10:00:00 to 10:45:30 is
              // 2,730,000 ms, which gives "(45 Mins)".
              if(minutes > 0){
                  binding.tvStoppageTime.text = "(" + minutes + " Mins)"
              }else{
                  binding.tvStoppageTime.text = "(0 Min)"
              }

            } else {
              binding.tvTime.text = DateUtils.uTCToLocal(
                  "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
                  "dd/MM/yyyy HH:mm:ss",
                  liveTrackingModel.createdOn
              ).toString()
              binding.tvStoppageTime.text = "(0 Min)"
          }


            // The address and its heading are both looked up from the same latitude and longitude.
            binding.tvAddress.text = LocationUtils.getAddressFromLatLng(context,liveTrackingModel.latitude,liveTrackingModel.longitude)
            binding.tvAddressHeading.text = LocationUtils.getAddressHeading(context,liveTrackingModel.latitude,liveTrackingModel.longitude)

        }

        /**
         * Both strings must match the same pattern with milliseconds and zone offset; the span is
         * cut down to whole minutes, so 59,999 ms gives 0.
         */
        fun calculateMinutes(startTime:String, endTime: String): Int{
            val startMillis = DateUtils.getMilliFromDate(startTime, "yyyy-MM-dd'T'HH:mm:ss.SSSZ")
            val endMillis = DateUtils.getMilliFromDate(endTime, "yyyy-MM-dd'T'HH:mm:ss.SSSZ")
            val milliseconds: Long = endMillis-startMillis
            // The result is the whole span in minutes, so 75 minutes gives 75 and 120 minutes
            // gives 120.
            var minutes = milliseconds / 60000

            // Narrows the Long minute count to Int for display.
            return minutes.toInt()
        }

    }
}
