/*
 * Lists leave requests page by page in requestList, where page one replaces the rows and later
 * pages extend them. Three flags drive the paging: pageNo is the page asked for, isLoadingMore
 * blocks a second scroll request while one is in flight, and reloadPending holds back a filter
 * change until that in-flight page answers. Any change of month, status or search goes through
 * reload and loadList, which always restart at page one. The list observer and the failure
 * observer both check takePendingReload first, so a late answer is dropped before it can touch the
 * rows.
 */
package com.gardavik.fragments.hr;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.adapters.hr.HRLeaveRequestRecyclerAdapter;
import com.gardavik.listeners.PaginatedScrollListener;
import com.gardavik.models.hr.LeaveModel;
import com.gardavik.repos.hr.HRRequestListRepo;
import com.gardavik.utils.StringUtils;
import com.gardavik.viewmodels.hr.RequestListViewModel;

import java.util.ArrayList;

/**
 * Leave requests waiting on the user as approver ("Acknowledge" tab): paged by month, filtered by
 * status and employee name. Each open request offers approve, partially approve and reject (the
 * adapter opens ApproveLeaveActivity) and the trail of earlier decisions.
 */
public class LeaveRequestFragment extends BaseLeaveListFragment {

    public static final String TAG = LeaveRequestFragment.class.getCanonicalName();

    /** Trail dialog caller type for the approver's view. */
    private static final int TRAIL_CALLER_APPROVER = 0;

    /** Status filter labels and the leaveStatus each sends; "" asks for every status. */
    private static final String[] STATUS_LABELS = {"All Status", "Pending", "In Progress", "Approved",
            "Partially Approved", "Rejected", "Cancelled"};
    /**
     * This array must keep the same length and order as STATUS_LABELS, because onItemSelected
     * reads the value at the label's position; e.g. position 4 sends "PartiallyApproved".
     */
    private static final String[] STATUS_VALUES = {"", "Pending", "InProgress", "Approved",
            "PartiallyApproved", "Rejected", "Cancelled"};

    private RequestListViewModel requestListViewModel;

    private Spinner spinnerStatus;
    private EditText etSearch;
    private RecyclerView requestRecyclerView;
    private LinearLayoutManager linearLayoutManager;
    private PaginatedScrollListener paginatedScrollListener;

    private HRLeaveRequestRecyclerAdapter requestRecyclerAdapter;
    /**
     * The list is final and only changed in place, so the reference given to the adapter in
     * setUpRecycler never changes.
     */
    private final ArrayList<LeaveModel> requestList = new ArrayList<>();

    /**
     * Starts at 1, and every loadList sets it back to 1.
     */
    private int pageNo = 1;
    private String leaveStatus = "";
    private String search = "";
    private boolean isLoadingMore = false;
    /**
     * Set when a reload comes in while a page is in flight, and cleared by takePendingReload.
     */
    private boolean reloadPending = false;
    /**
     * False until the first onResume. That first resume must not reload, because requestData makes
     * the first request.
     */
    private boolean resumedOnce = false;

    public static LeaveRequestFragment newInstance() {
        return new LeaveRequestFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestListViewModel = ViewModelProviders.of(this,
                new RequestListViewModel.Factory(new HRRequestListRepo(requireContext()))).get(RequestListViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_leave_request, container, false);
    }

    @Override
    public void initUi(View view) {
        super.initUi(view);
        spinnerStatus = view.findViewById(R.id.spinner_status_type);
        etSearch = view.findViewById(R.id.et_search);
        requestRecyclerView = view.findViewById(R.id.request_recycler_view);
    }

    @Override
    public void initialiseListener(View view) {
        super.initialiseListener(view);
        spinnerStatus.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_dropdown_item, STATUS_LABELS));
        spinnerStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reselecting the current status makes no request; this includes position 0 while
                // leaveStatus is still "".
                if (!STATUS_VALUES[position].equals(leaveStatus)) {
                    leaveStatus = STATUS_VALUES[position];
                    reload();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        etSearch.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            // Only the keyboard's search action applies the text; typing alone requests nothing.
            // An entry of only spaces is trimmed and sent as "".
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search = etSearch.getText().toString().trim();
                hideKeyboard();
                reload();
                return true;
            }
            return false;
        });

        // The manager and scroll listener are created here and attached in setUpRecycler, so
        // setUpRecycler must run after this method.
        linearLayoutManager = new LinearLayoutManager(getContext());
        paginatedScrollListener = new PaginatedScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // One page at a time; the flag is cleared when the page (or a failure) arrives.
                if (isLoadingMore) return;
                isLoadingMore = true;
                // Asks for the page after the one the listener reports; e.g. page 1 from the
                // listener requests page 2.
                pageNo = page + 1;
                requestPage();
            }
        };
    }

    @Override
    public void setUpRecycler() {
        requestRecyclerView.setLayoutManager(linearLayoutManager);
        requestRecyclerView.addOnScrollListener(paginatedScrollListener);
        requestRecyclerAdapter = new HRLeaveRequestRecyclerAdapter(requireContext(), requestList,
                new HRLeaveRequestRecyclerAdapter.OnItemsClickListener() {
                    @Override
                    public void onRejectClick(String statusVariable, String statusDesc, String comment) {
                    }

                    @Override
                    public void onInfoTrailClick(int leaveID) {
                        contentManager.showLoader();
                        leaveActionViewModel.getLeaveTrail(requireContext(), leaveID);
                    }
                });
        requestRecyclerView.setAdapter(requestRecyclerAdapter);
    }

    @Override
    public void addObservers(View view) {
        requestListViewModel.getRequestListMutable().observe(getViewLifecycleOwner(), leaveModels -> {
            // A stale answer is discarded here, and its rows never reach requestList.
            if (takePendingReload()) return;
            contentManager.hideLoader();
            // Page one replaces the rows; later pages are appended.
            if (pageNo == 1) requestList.clear();
            // A null page adds nothing, so on page one it leaves an empty list and shows the empty
            // state.
            if (leaveModels != null) requestList.addAll(leaveModels);
            isLoadingMore = false;
            requestRecyclerAdapter.notifyDataSetChanged();
            contentManager.notifyContentChanges(requestList.size() > 0);
        });
        requestListViewModel.getOnFailedMutable().observe(getViewLifecycleOwner(), message -> {
            if (takePendingReload()) return;
            contentManager.hideLoader();
            isLoadingMore = false;
            // A failed later page keeps the rows already shown; only a failed page one empties the
            // list.
            if (pageNo == 1) {
                requestList.clear();
                requestRecyclerAdapter.notifyDataSetChanged();
                contentManager.notifyContentChanges(false);
            }
            if (!StringUtils.checkEmptyOrNull(message).isEmpty()) {
                contentManager.showToast(message);
            }
        });
        super.addObservers(view);
    }

    @Override
    protected int getTrailCallerType() {
        return TRAIL_CALLER_APPROVER;
    }

    /**
     * Coming back from ApproveLeaveActivity reloads page one, so decided requests show their new
     * status.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (resumedOnce) {
            // Goes through reload, so when offline it only shows the connection dialog and keeps
            // the old rows.
            reload();
        }
        resumedOnce = true;
    }

    @Override
    protected void loadList() {
        // pageNo is set before the in-flight check so that a postponed request still asks for page
        // one. Example: page 3 is in flight and the status changes. pageNo becomes 1 and
        // reloadPending is set. When the page-3 answer arrives, takePendingReload drops it and
        // requests page one, and the page-one answer then clears and refills the list.
        pageNo = 1;
        if (isLoadingMore) {
            // The page in flight would be taken for page one; ask again once it has arrived.
            reloadPending = true;
            return;
        }
        isLoadingMore = false;
        requestPage();
    }

    /**
     * The view model's parameter names do not follow the repo's; the values are passed in the
     * repo's order: page, month, year, leave type, search, site, status.
     */
    private void requestPage() {
        // This tab always sends the leave type and site as empty strings.
        requestListViewModel.getRequestList(requireContext(), pageNo, month, year, "", search, "", leaveStatus);
    }

    /** Drops the answer to a page asked before the filter changed and requests page one instead. */
    private boolean takePendingReload() {
        if (!reloadPending) return false;
        // Both flags are cleared before the new request, so the page-one answer is handled
        // normally and scrolling can load pages again.
        reloadPending = false;
        isLoadingMore = false;
        requestPage();
        return true;
    }
}
