/*
 * Shows the given UserIdNameModel entries in a bottom sheet under a title, with a search box that
 * narrows the list by name. initUi builds the adapter over the full list. Each text change
 * restarts a one-second timer whose task, run on the main thread, filters the original list again
 * and hands the result to the adapter. Tapping an entry sends it to any listener set through
 * setOnDeviceSelectionListener, and the sheet then closes itself.
 */
package com.gardavik.fragments.filter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gardavik.R
import com.gardavik.adapters.filter.FilterListAdapter
import com.gardavik.fragments.BaseBottomSheetFragment
import com.gardavik.listeners.OnTextChangedListener
import com.gardavik.models.loan.UserIdNameModel
import com.gardavik.utils.ExecutorUtils
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

class FilterListFragment(
    context: Context?,
    val arrayFilterListModel: ArrayList<UserIdNameModel>,
    private val title: String?
) : BaseBottomSheetFragment() {
    /**
     * Stays null until initUi builds it; the search timer task dereferences it with !!.
     */
    var filterListAdapter: FilterListAdapter? = null

    // A framework re-creation (rotation, process restore) uses this constructor and can't give back
    // the list, title and listener, so the re-created sheet closes itself in onCreate.
    constructor() : this(null, arrayListOf(), null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_devices, container, false)
    }

    override fun setData(view: View) {
    }

    override fun initUi(view: View) {
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        val heading = view.findViewById<TextView>(R.id.txt_heading)
        heading.text = title

        recyclerView.layoutManager = LinearLayoutManager(context)
        // Tap path: the adapter calls back here, the choice is forwarded to the listener if one is
        // set, and the sheet closes whether or not a listener exists.
        filterListAdapter = FilterListAdapter(
            requireActivity(),
            object : FilterListAdapter.OnDeviceSelectionListener {
                override fun onDeviceSelected(filterListModel: UserIdNameModel) {
                    onDeviceSelectionListener?.onDeviceSelected(filterListModel)
                    dismissAllowingStateLoss()
                }
            },
            arrayFilterListModel
        )
        recyclerView.adapter = filterListAdapter
        // Loads the full list. Each later search filters arrayFilterListModel from scratch, not
        // whatever the adapter currently shows.
        filterListAdapter!!.setVehicleStatusModels(arrayFilterListModel)

    }

    /**
     * Holds the pending search timer. Each keystroke cancels it and starts a new one, so only the
     * last change in a burst of typing runs the filter.
     */
    private var timer: Timer? = null
    override fun initialiseListener(view: View) {

        val etSearch = view.findViewById<EditText>(R.id.et_search)
        etSearch.addTextChangedListener(object : OnTextChangedListener() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Debounce: filter only after typing pauses for a second
                if (timer != null) {
                    timer!!.cancel()
                    timer = null
                }
                timer = Timer()
                timer!!.schedule(object : TimerTask() {
                    override fun run() {
                        // TimerTask runs on the timer's own background thread, so the filtering
                        // and the adapter update are posted to the main thread.
                        ExecutorUtils.getInstance().executeOnMain {
                            val filterModel = arrayListOf<UserIdNameModel>()
                            arrayFilterListModel.forEach {
                                // Case-insensitive substring match against the query as it stands
                                // when the task runs, with whitespace trimmed. For example, " ra "
                                // keeps "Ravi" and "Ira", and an empty query keeps every entry.
                                if (it.name.lowercase(Locale.getDefault())
                                        .contains(etSearch.text.toString().trim { c -> c <= ' ' }.lowercase(Locale.getDefault()))
                                ) {
                                    filterModel.add(it)
                                }
                            }
                            filterListAdapter!!.setVehicleStatusModels(filterModel)
                            println("filterModel: ${filterModel.size}")
                        }
                    }
                }, 1000)
            }
        })
    }

    /**
     * Callback type for the caller; it receives the single entry the user tapped.
     */
    interface OnDeviceSelectionListener {
        fun onDeviceSelected(filterListModel: UserIdNameModel)
    }

    /**
     * Stays null until set; a tap made before then only closes the sheet.
     */
    private var onDeviceSelectionListener: OnDeviceSelectionListener? = null

    fun setOnDeviceSelectionListener(onDeviceSelectionListener: OnDeviceSelectionListener) {
        this.onDeviceSelectionListener = onDeviceSelectionListener
    }

    companion object {
        /**
         * The class's canonical name, available as a tag.
         */
        val TAG = FilterListFragment::class.java.canonicalName
    }
}
