/*
 * Dialog that lists a trail of LeaveModel entries in a vertical RecyclerView through
 * LeaveTrailRecyclerAdapter. newInstance puts the list and a caller type into the arguments.
 * onViewCreated reads them first, retitles the dialog for attendance when the type is 3, and then
 * builds the adapter with both values. The close icon only dismisses.
 */
package com.gardavik.fragments.hr;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.adapters.hr.LeaveTrailRecyclerAdapter;
import com.gardavik.models.hr.LeaveModel;

import java.util.ArrayList;

public class LeaveTrailDialogFragment extends DialogFragment {

    /**
     * Read from CALLER_TYPE; 3 means an attendance trail, and any other value keeps the layout's
     * own title.
     */
    private int callerType = 0;

    public static LeaveTrailDialogFragment newInstance(ArrayList<LeaveModel> leaveTrailList, int callerType) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("LEAVE_TRAIL_LIST", leaveTrailList);
        bundle.putInt("CALLER_TYPE", callerType);
        LeaveTrailDialogFragment leaveTrailDialogFragment = new LeaveTrailDialogFragment();
        leaveTrailDialogFragment.setArguments(bundle);

        return leaveTrailDialogFragment;
    }

    private ImageView ivCross;
    private TextView tvTitle;
    private RecyclerView trailRecyclerView;
    private LeaveTrailRecyclerAdapter adapter;
    private ArrayList<LeaveModel> leaveTrailList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Dialog_Alert);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_leave_trail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // This must run before setTrailAdapter, which hands leaveTrailList and callerType to the
        // adapter. With no arguments both keep their defaults of null and 0.
        getDataFromBundle();
        ivCross = view.findViewById(R.id.iv_cross);
        tvTitle = view.findViewById(R.id.tv_title);
        if (callerType == 3) {
            tvTitle.setText("Attendance Trail");
        }
        trailRecyclerView = view.findViewById(R.id.leave_trail_recycler_view);
        setTrailAdapter();
        ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    private void getDataFromBundle() {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // getInt gives 0 when the key is absent, so a missing type never matches the
            // attendance case.
            this.callerType = bundle.getInt("CALLER_TYPE");
            this.leaveTrailList = bundle.getParcelableArrayList("LEAVE_TRAIL_LIST");
        }

    }

    private void setTrailAdapter() {
        trailRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The caller type is passed on with the list, and a new adapter is built each time the
        // view is created.
        adapter = new LeaveTrailRecyclerAdapter(getActivity(), leaveTrailList, callerType);
        trailRecyclerView.setAdapter(adapter);

    }
}
