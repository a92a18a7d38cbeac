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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gardavik.R;
import com.gardavik.adapters.hr.HRLeaveRequestRecyclerAdapter;
import com.gardavik.fragments.BaseFragment;
import com.gardavik.listeners.PaginatedScrollListener;
import com.gardavik.managers.ContentManager;
import com.gardavik.models.hr.LeaveModel;
import com.gardavik.repos.hr.HRRequestListRepo;
import com.gardavik.repos.hr.LeaveActionRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.Utils;
import com.gardavik.viewmodels.hr.LeaveActionViewModel;
import com.gardavik.viewmodels.hr.RequestListViewModel;
import com.gardavik.widgets.mothpicker.MonthPickerDialog;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Leave requests waiting on the user as approver ("Acknowledge" tab): paged by month, filtered by
 * status and employee name. Each open request offers approve, partially approve and reject (the
 * adapter opens ApproveLeaveActivity) and the trail of earlier decisions.
 */
public class LeaveRequestFragment extends BaseFragment {

    public static final String TAG = LeaveRequestFragment.class.getCanonicalName();

    /** Trail dialog caller type for the approver's view. */
    private static final int TRAIL_CALLER_APPROVER = 0;

    /** Status filter labels and the leaveStatus each sends; "" asks for every status. */
    private static final String[] STATUS_LABELS = {"All Status", "Pending", "In Progress", "Approved",
            "Partially Approved", "Rejected", "Cancelled"};
    private static final String[] STATUS_VALUES = {"", "Pending", "InProgress", "Approved",
            "PartiallyApproved", "Rejected", "Cancelled"};

    private RequestListViewModel requestListViewModel;
    private LeaveActionViewModel leaveActionViewModel;
    private ContentManager contentManager;

    private TextView tvCalendarFilter;
    private Spinner spinnerStatus;
    private EditText etSearch;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView requestRecyclerView;
    private LinearLayoutManager linearLayoutManager;
    private PaginatedScrollListener paginatedScrollListener;

    private HRLeaveRequestRecyclerAdapter requestRecyclerAdapter;
    private final ArrayList<LeaveModel> requestList = new ArrayList<>();

    private int month, year;
    private int pageNo = 1;
    private String leaveStatus = "";
    private String search = "";
    private boolean isLoadingMore = false;
    private boolean resumedOnce = false;

    public static LeaveRequestFragment newInstance() {
        return new LeaveRequestFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestListViewModel = ViewModelProviders.of(this,
                new RequestListViewModel.Factory(new HRRequestListRepo(requireContext()))).get(RequestListViewModel.class);
        leaveActionViewModel = ViewModelProviders.of(this,
                new LeaveActionViewModel.Factory(new LeaveActionRepo(requireContext()))).get(LeaveActionViewModel.class);
        Calendar calendar = Calendar.getInstance();
        month = calendar.get(Calendar.MONTH) + 1;
        year = calendar.get(Calendar.YEAR);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_leave_request, container, false);
    }

    @Override
    public void initUi(View view) {
        contentManager = new ContentManager(view);
        tvCalendarFilter = view.findViewById(R.id.tv_calender_filter);
        spinnerStatus = view.findViewById(R.id.spinner_status_type);
        etSearch = view.findViewById(R.id.et_search);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_view);
        requestRecyclerView = view.findViewById(R.id.request_recycler_view);
    }

    @Override
    public void initialiseListener(View view) {
        tvCalendarFilter.setText(Utils.getMonthName(month) + " " + year);
        tvCalendarFilter.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            swipeRefreshLayout.setRefreshing(false);
            reloadRequests();
        });

        spinnerStatus.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_dropdown_item, STATUS_LABELS));
        spinnerStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!STATUS_VALUES[position].equals(leaveStatus)) {
                    leaveStatus = STATUS_VALUES[position];
                    reloadRequests();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        etSearch.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search = etSearch.getText().toString().trim();
                hideKeyboard();
                reloadRequests();
                return true;
            }
            return false;
        });

        linearLayoutManager = new LinearLayoutManager(getContext());
        paginatedScrollListener = new PaginatedScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // One page at a time; the flag is cleared when the page (or a failure) arrives.
                if (isLoadingMore) return;
                isLoadingMore = true;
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
                new HRLeaveRequestRecyclerAdapter.OnItemsClickLister() {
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
            contentManager.hideLoader();
            // Page one replaces the rows; later pages are appended.
            if (pageNo == 1) requestList.clear();
            if (leaveModels != null) requestList.addAll(leaveModels);
            isLoadingMore = false;
            requestRecyclerAdapter.notifyDataSetChanged();
            contentManager.notifyContentChanges(requestList.size() > 0);
        });
        requestListViewModel.getOnFailedMutable().observe(getViewLifecycleOwner(), message -> {
            contentManager.hideLoader();
            isLoadingMore = false;
            if (pageNo == 1) {
                requestList.clear();
                requestRecyclerAdapter.notifyDataSetChanged();
                contentManager.notifyContentChanges(false);
            }
            if (!StringUtils.checkEmptyOrNull(message).isEmpty()) {
                contentManager.showToast(message);
            }
        });
        leaveActionViewModel.getLeaveTrailMutable().observe(getViewLifecycleOwner(), trailList -> {
            contentManager.hideLoader();
            if (trailList != null && trailList.size() > 0) {
                LeaveTrailDialogFragment.newInstance(trailList, TRAIL_CALLER_APPROVER)
                        .show(getChildFragmentManager(), LeaveTrailDialogFragment.class.getSimpleName());
            } else {
                contentManager.showToast("No trail found!");
            }
        });
        leaveActionViewModel.getOnFailedMutable().observe(getViewLifecycleOwner(), message -> {
            contentManager.hideLoader();
            DialogUtils.showHrmInfoDialog(requireContext(), "Failed", message, "Ok", null, true, false);
        });
    }

    @Override
    public void requestData(View view) {
        if (StringUtils.bearerToken == null || StringUtils.bearerToken.isEmpty()) {
            contentManager.showLoader();
            AppUtils.requestToken(requireContext(), new AppUtils.OnAuthenticationResponseListener() {
                @Override
                public void onAuthenticationResponse(String token) {
                    reloadRequests();
                }

                @Override
                public void onAuthenticationFailed(String errorMessage) {
                    contentManager.hideLoader();
                    DialogUtils.showFailureDialog(requireContext(), errorMessage);
                }
            });
        } else {
            reloadRequests();
        }
    }

    /**
     * Coming back from ApproveLeaveActivity reloads page one, so decided requests show their new
     * status.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (resumedOnce) {
            reloadRequests();
        }
        resumedOnce = true;
    }

    private void reloadRequests() {
        if (!isConnected()) {
            DialogUtils.showHrmInfoDialog(requireContext(), "No Internet Connection",
                    "There is No Internet Connection, Please Connect and Try again Later.", "OK", null, true, false);
            return;
        }
        pageNo = 1;
        isLoadingMore = false;
        contentManager.showLoader();
        requestPage();
    }

    /**
     * The view model's parameter names do not follow the repo's; the values are passed in the
     * repo's order: page, month, year, leave type, search, site, status.
     */
    private void requestPage() {
        requestListViewModel.getRequestList(requireContext(), pageNo, month, year, "", search, "", leaveStatus);
    }

    private void showMonthPicker() {
        new MonthPickerDialog.Builder(requireContext(), (selectedMonth, selectedYear) -> {
            month = selectedMonth + 1;
            year = selectedYear;
            tvCalendarFilter.setText(Utils.getMonthName(month) + " " + year);
            reloadRequests();
        }, year, month - 1)
                .setMaxYear(Calendar.getInstance().get(Calendar.YEAR) + 1)
                .setTitle("Select month")
                .build()
                .show();
    }

    @Override
    public void onClick(View view) {
        if (view == tvCalendarFilter) {
            showMonthPicker();
        }
    }
}
