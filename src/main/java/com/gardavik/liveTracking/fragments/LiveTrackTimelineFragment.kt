/*
 * Shows live-tracking points as a vertical list. On view creation it gets the activity-scoped OD
 * request view model and binds an adapter over a list this fragment owns. It then observes the
 * view model's live-tracking list. Each non-empty update is thinned to one point per two minutes,
 * sorted newest first, and pushed to the adapter. A null update shows a short toast instead.
 */
package com.gardavik.liveTracking.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.gardavik.R
import com.gardavik.adapters.liveTrack.LiveTrackTimelineAdapter
import com.gardavik.databinding.FragmentLiveTrackTimelineBinding
import com.gardavik.models.LiveTrackingModel
import com.gardavik.repos.hr.attendance.ODRequestRepo
import com.gardavik.utils.DateUtils
import com.gardavik.viewmodels.hr.ODRequestViewModel

class LiveTrackTimelineFragment : Fragment() {
    private var requestViewModel: ODRequestViewModel? = null
    private lateinit var liveTrackTimelineAdapter: LiveTrackTimelineAdapter
    private lateinit var binding: FragmentLiveTrackTimelineBinding

    /**
     * The adapter is built with this list instance, so updates clear and refill it in place rather
     * than reassigning it.
     */
    private var liveTrackArrayList = arrayListOf<LiveTrackingModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_live_track_timeline,container,false)

        val v=binding.root

        // Scoped to the activity, so every fragment of the same activity that asks this way gets
        // the same view model instance.
        requestViewModel = ViewModelProviders.of(
            requireActivity(),
            ODRequestViewModel.Factory(ODRequestRepo(requireActivity()))
        ).get(ODRequestViewModel::class.java)


        liveTrackTimelineAdapter=LiveTrackTimelineAdapter(requireActivity(),liveTrackArrayList)

        setUpRecyclerAdapter()
        setObserver()
        return v
    }

    private fun setUpRecyclerAdapter() {
        binding.rvTimeline.layoutManager=LinearLayoutManager(requireActivity())
        binding.rvTimeline.adapter=liveTrackTimelineAdapter
        liveTrackTimelineAdapter.notifyDataSetChanged()
    }

    // Keeps one point each time at least timeDiff ms have passed since the last kept point,
    // and sets the end time of the previously kept point.
    private fun showStopsForSetInterval(timeDiff : Long,
                                        completeList : ArrayList<LiveTrackingModel>?)
    : ArrayList<LiveTrackingModel> {
        // Example with timeDiff 2 min and points at 0, 1, 2.5, 3 and 5 min: it keeps 0, 2.5 and 5,
        // and sets their end times to 2.5, 5 and unset.
        val reducedList = arrayListOf<LiveTrackingModel>()
        if (completeList!=null && completeList.size > 0) {
            reducedList.add(completeList[0])
            var time=DateUtils.getMilliFromDate(completeList!![0].createdOn!!,
                "yyyy-MM-dd'T'HH:mm:ss.SSSZ")
            var lastIndex = 0
          // Starts at index 0, so the first point is compared with itself and gives a diff of 0;
          // it is added twice only if timeDiff is 0 or less.
          for(d in 0 until completeList.size) {
                var pointTime=DateUtils.getMilliFromDate(completeList[d].createdOn!!,
                    "yyyy-MM-dd'T'HH:mm:ss.SSSZ")


              // Input is expected in ascending time order; an earlier point gives a negative diff
              // and is skipped.
              val diff = pointTime - time
                  println("Diff $diff")
                  if(diff >= timeDiff){
                      // The kept entries are the same objects held in completeList, so this writes
                      // endTime onto the shared models.
                      reducedList[lastIndex].endTime=completeList[d].createdOn
                      lastIndex++
                      reducedList.add(completeList[d])
                      time=DateUtils.getMilliFromDate(completeList[d].createdOn!!,
                          "yyyy-MM-dd'T'HH:mm:ss.SSSZ")
                  }

            }

        }
        return reducedList
    }
    private fun getDataFromBundle() {
        this.arguments
    }
    private val dateComparator = Comparator<LiveTrackingModel> {
            obj1, obj2 -> obj2.createdOn.compareTo(obj1.createdOn)
    }
    private fun setObserver() {
        // Observes with the fragment's view as owner, so the observer lives only as long as
        // this fragment's view.
        requestViewModel?.liveTrackingListMutable?.observe(
                     viewLifecycleOwner,
                     { liveTrackingList ->
                         if (liveTrackingList!=null) {
                             // An empty list leaves the previously shown data untouched and shows
                             // no toast.
                             if(liveTrackingList.size>0) {
                                 liveTrackArrayList.clear()
                                 liveTrackArrayList.addAll(liveTrackingList)

                                 // 2*60*1000 = 120000 ms; thinning runs before sorting because it
                                 // needs the points in ascending order.
                                 val listEvery2Min=showStopsForSetInterval(2*60*1000,liveTrackArrayList)
                                 liveTrackArrayList.clear()
                                 liveTrackArrayList.addAll(listEvery2Min)

                                 // Sorts in descending order by comparing the createdOn values of
                                 // the two points in reverse.
                                 liveTrackArrayList.sortWith(dateComparator)
                                 liveTrackTimelineAdapter.notifyDataSetChanged()
                             }
                         } else {

                             Toast.makeText(
                                 requireActivity(),
                                 "Data not found!",
                                 Toast.LENGTH_SHORT
                             ).show()
                         }
                     })


    }

}
