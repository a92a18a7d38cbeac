/*
 * Shows a list of InterviewerModel entries in a dialog. getInstance stores the list in the
 * arguments, and onViewCreated reads it back, puts its size in the header and hands it to
 * EmployeeListAdapter in a vertical RecyclerView. A fragment created without getInstance has no
 * arguments and shows an empty list.
 */
package com.gardavik.fragments.taskmanagement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.adapters.taskmanagement.EmployeeListAdapter;
import com.gardavik.models.recruitment.InterviewerModel;

import java.util.ArrayList;

/**
 * Dialog listing every name of a group of employees, e.g. all the people a task is assigned to
 * when the details screen shows only the first one and a count.
 */
public class ListNameFragment extends DialogFragment {

    private static final String NAME_LIST = "NAME_LIST";

    /**
     * Keeping the list in the arguments lets it come back when the system recreates the fragment.
     */
    public static ListNameFragment getInstance(ArrayList<InterviewerModel> nameList) {
        ListNameFragment fragment = new ListNameFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(NAME_LIST, nameList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list_name, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ArrayList<InterviewerModel> nameList = null;
        if (getArguments() != null) {
            nameList = getArguments().getParcelableArrayList(NAME_LIST);
        }
        // Missing arguments and a missing key both end here with an empty list, so the header
        // reads Assigned To (0) instead of failing.
        if (nameList == null) {
            nameList = new ArrayList<>();
        }
        ((TextView) view.findViewById(R.id.tv_header_name)).setText("Assigned To (" + nameList.size() + ")");
        view.findViewById(R.id.iv_cross).setOnClickListener(v -> dismiss());
        RecyclerView recyclerView = view.findViewById(R.id.recycler_names);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // The adapter receives the list read from the arguments and draws one row per entry.
        recyclerView.setAdapter(new EmployeeListAdapter(requireContext(), nameList));
    }
}
