/*
 * Shows the user's leaves for the chosen month and leave type, together with a horizontal row of
 * leave balances. requestOnStart asks once for the leave types that fill the spinner and then
 * loads the list. Every later change of month or type, and every refresh, goes through reload and
 * loadList. The leave list, balances and leave types each arrive through their own
 * LeaveListViewModel observer, while trail and cancel results come through the shared
 * leaveActionViewModel. There is no paging: each answer replaces the whole list.
 */
package com.gardavik.fragments.hr;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.gardavik.R;
import com.gardavik.activities.hr.leave.ApplyForLeaveActivity;
import com.gardavik.adapters.hr.LeaveRecyclerAdapter;
import com.gardavik.adapters.hr.attendance.BalanceLeaveRecyclerAdapter;
import com.gardavik.models.hr.LeaveModel;
import com.gardavik.models.hr.LeaveTypeModel;
import com.gardavik.repos.hr.LeaveActionRepo;
import com.gardavik.repos.hr.LeaveListRepo;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.viewmodels.hr.LeaveListViewModel;

import java.util.ArrayList;

/**
 * The user's own leaves for a month ("Leave" tab): balance per leave type, the requests with
 * their status, a leave-type filter, the trail of a request, cancelling a pending request and the
 * way to apply for a new leave.
 */
public class LeaveStatusFragment extends BaseLeaveListFragment {

    public static final String TAG = LeaveStatusFragment.class.getCanonicalName();

    /** Trail dialog caller type for the applicant's own leaves. */
    private static final int TRAIL_CALLER_USER = 1;

    private LeaveListViewModel leaveListViewModel;

    private Spinner spinnerLeaveType;
    private RecyclerView rvBalanceLeave, leaveRecyclerView;
    private MaterialButton btnApplyLeave;

    private LeaveRecyclerAdapter leaveRecyclerAdapter;
    private BalanceLeaveRecyclerAdapter balanceLeaveRecyclerAdapter;
    private ArrayAdapter<String> leaveTypeAdapter;
    /**
     * Only changed in place, and handed to the balance adapter once in setUpRecycler.
     */
    private final ArrayList<LeaveTypeModel> balanceList = new ArrayList<>();
    /**
     * This list and the spinner adapter are rebuilt together, so spinner position n always matches
     * leaveTypeList index n - 1.
     */
    private final ArrayList<LeaveTypeModel> leaveTypeList = new ArrayList<>();

    /** An empty leave type id means every type. */
    private String leaveTypeId = "";

    public static LeaveStatusFragment newInstance() {
        return new LeaveStatusFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        leaveListViewModel = ViewModelProviders.of(this,
                new LeaveListViewModel.Factory(new LeaveListRepo(requireContext()))).get(LeaveListViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_leave_status, container, false);
    }

    @Override
    public void initUi(View view) {
        super.initUi(view);
        spinnerLeaveType = view.findViewById(R.id.spinner_leave_type);
        rvBalanceLeave = view.findViewById(R.id.rv_balance_leave);
        leaveRecyclerView = view.findViewById(R.id.leave_recycler_view);
        btnApplyLeave = view.findViewById(R.id.btn_apply_leave);
    }

    @Override
    public void initialiseListener(View view) {
        super.initialiseListener(view);
        btnApplyLeave.setOnClickListener(this);

        // Created here and refilled by the leave-type observer, so addObservers must run after
        // this method.
        leaveTypeAdapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_dropdown_item);
        leaveTypeAdapter.add("All Leave Types");
        spinnerLeaveType.setAdapter(leaveTypeAdapter);
        spinnerLeaveType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is "All Leave Types"; the others follow the type list.
                String selectedId = position > 0 ? "" + leaveTypeList.get(position - 1).getId() : "";
                // Example: with types Casual (id 4) and Sick (id 7), position 2 gives "7".
                // Choosing the type already in effect makes no request.
                if (!selectedId.equals(leaveTypeId)) {
                    leaveTypeId = selectedId;
                    reload();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void setUpRecycler() {
        rvBalanceLeave.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        balanceLeaveRecyclerAdapter = new BalanceLeaveRecyclerAdapter(requireContext(), balanceList);
        rvBalanceLeave.setAdapter(balanceLeaveRecyclerAdapter);

        leaveRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        leaveRecyclerAdapter = new LeaveRecyclerAdapter(requireContext(), new LeaveRecyclerAdapter.OnItemsClickListener() {
            @Override
            public void onItemInfoClick(String id) {
                contentManager.showLoader();
                // The item id must be a decimal integer string, because Integer.parseInt throws
                // NumberFormatException for anything else.
                leaveActionViewModel.getLeaveTrail(requireContext(), Integer.parseInt(id));
            }

            @Override
            public void onItemCancelClick(LeaveModel leaveModel) {
                confirmCancel(leaveModel);
            }
        });
        leaveRecyclerView.setAdapter(leaveRecyclerAdapter);
    }

    @Override
    public void addObservers(View view) {
        leaveListViewModel.getLeaveListMutable().observe(getViewLifecycleOwner(), leaveModels -> {
            contentManager.hideLoader();
            // A null answer is shown as an empty list instead of keeping the old rows.
            leaveRecyclerAdapter.setData(leaveModels != null ? leaveModels : new ArrayList<>());
            contentManager.notifyContentChanges(leaveRecyclerAdapter.getItemCount() > 0);
        });
        leaveListViewModel.getConsumeLeaveMutable().observe(getViewLifecycleOwner(), leaveTypeModels -> {
            // Balances are cleared even when the answer is null, which leaves the row empty.
            balanceList.clear();
            if (leaveTypeModels != null) balanceList.addAll(leaveTypeModels);
            balanceLeaveRecyclerAdapter.notifyDataSetChanged();
        });
        leaveListViewModel.getLeaveTypeListMutable().observe(getViewLifecycleOwner(), leaveTypeModels -> {
            leaveTypeList.clear();
            leaveTypeAdapter.clear();
            // After the clear, the "All Leave Types" entry is added back first so that position 0
            // keeps its meaning.
            leaveTypeAdapter.add("All Leave Types");
            if (leaveTypeModels != null) {
                leaveTypeList.addAll(leaveTypeModels);
                for (LeaveTypeModel typeModel : leaveTypeModels) {
                    leaveTypeAdapter.add(typeModel.getName());
                }
            }
            leaveTypeAdapter.notifyDataSetChanged();
        });
        leaveListViewModel.getOnFailedMutable().observe(getViewLifecycleOwner(), message -> {
            contentManager.hideLoader();
            // A failure empties the leave list but leaves the balances and leave types as they
            // were. An empty message shows no dialog.
            leaveRecyclerAdapter.setData(new ArrayList<>());
            contentManager.notifyContentChanges(false);
            if (!StringUtils.checkEmptyOrNull(message).isEmpty()) {
                DialogUtils.showHrmInfoDialog(requireContext(), "Failed", message, "Ok", null, true, false);
            }
        });

        leaveActionViewModel.getActionResultMutable().observe(getViewLifecycleOwner(), success -> {
            contentManager.hideLoader();
            // A null result counts as a failure. On success, the dialog's Ok runs reload, so the
            // cancelled leave shows its new status once the dialog is dismissed.
            if (success != null && success) {
                DialogUtils.showHrmSuccessDialog(requireContext(), "Leave Cancelled",
                        leaveActionViewModel.getActionMessage(), "Ok", this::reload, true, true, R.drawable.applied);
            } else {
                DialogUtils.showHrmSuccessDialog(requireContext(), "Failed",
                        leaveActionViewModel.getActionMessage(), "Ok", null, true, true, R.drawable.rejected);
            }
        });
        super.addObservers(view);
    }

    @Override
    protected int getTrailCallerType() {
        return TRAIL_CALLER_USER;
    }

    @Override
    protected void requestOnStart() {
        // Leave types are requested only here, once a token exists; later reloads reuse the
        // spinner's entries.
        leaveListViewModel.hitLeaveTypeListApiCall();
        reload();
    }

    /**
     * A leave applied or cancelled elsewhere shows when the tab comes back into view.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Ordinary resumes keep the current list. A reload happens only when isLaunchingActivity
        // is true, and it comes after resetLaunchingActivity.
        if (isLaunchingActivity()) {
            resetLaunchingActivity();
            reload();
        }
    }

    @Override
    protected void loadList() {
        // Sends the one-based month, the year and the type filter, which is "" for every type.
        leaveListViewModel.getLeaveListApiCall(requireContext(), month, year, leaveTypeId);
    }

    private void confirmCancel(LeaveModel leaveModel) {
        DialogUtils.showHrmConfirmationDialog(requireContext(), "Cancel Leave",
                "Do you want to cancel this leave request?", "Yes", () -> {
                    // The loader stays up until the action result observer hides it.
                    contentManager.showLoader();
                    // Cancelling reuses authoriseLeave with STATUS_CANCELLED, the leave's own from
                    // and to dates and an empty comment.
                    leaveActionViewModel.authoriseLeave(requireContext(), leaveModel.getId(),
                            LeaveActionRepo.STATUS_CANCELLED, leaveModel.getFromDate(), leaveModel.getToDate(), "");
                }, "No", null, true);
    }

    @Override
    public void onClick(View view) {
        if (view == btnApplyLeave) {
            launchActivity(ApplyForLeaveActivity.getIntentInstance(requireContext(), "1", null));
        } else {
            // Any other view, such as the month label, goes to the base class.
            super.onClick(view);
        }
    }
}
