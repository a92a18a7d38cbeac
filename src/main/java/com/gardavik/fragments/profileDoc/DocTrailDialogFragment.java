/*
 * Shows a read-only list of trail entries inside a dialog. The factory packs the entry list and a
 * caller type into the fragment arguments. onViewCreated reads them back before building the
 * views, and a vertical RecyclerView hands both values unchanged to DocTrailRecyclerAdapter. The
 * cross icon is the only control, and it closes the dialog.
 */
package com.gardavik.fragments.profileDoc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.adapters.profile.DocTrailRecyclerAdapter;
import com.gardavik.models.userProfile.TrailView.Data;

import java.util.ArrayList;

public class DocTrailDialogFragment extends DialogFragment {
    private TextView tvTitle;
    private ImageView ivCross;
    private RecyclerView trailRecyclerView;
    private DocTrailRecyclerAdapter adapter;
    /**
     * Stays 0 when no arguments were set. Otherwise it holds whatever the caller passed, and it is
     * only forwarded to the adapter.
     */
    private int callerType = 0;
    /**
     * Null until getDataFromBundle runs. It also stays null if the fragment has no arguments or
     * the list key is absent.
     */
    private ArrayList<Data> leaveTrailList;

    public DocTrailDialogFragment() {
    }

    /**
     * The values go into the arguments Bundle rather than fields, so the framework can restore
     * them when it recreates the fragment. The keys must match the ones read in getDataFromBundle.
     */
    public static DocTrailDialogFragment newInstance(ArrayList<Data> list, int callerType) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("LEAVE_TRAIL_LIST", list);
        args.putInt("CALLER_TYPE", callerType);
        DocTrailDialogFragment fragment = new DocTrailDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the dialog is built, for the alert dialog
        // theme to take effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Dialog_Alert);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_leave_trail, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The arguments must be read first, because initializeUI calls setTrailAdapter, which
        // passes leaveTrailList and callerType to the adapter.
        getDataFromBundle();
        initializeUI(view);
    }

    private void getDataFromBundle() {
        Bundle args = getArguments();
        if (args != null) {
            callerType = args.getInt("CALLER_TYPE");
            leaveTrailList = args.getParcelableArrayList("LEAVE_TRAIL_LIST");
        }
    }

    private void initializeUI(View view) {
        ivCross = view.findViewById(R.id.iv_cross);
        tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText(" Trail");
        trailRecyclerView = view.findViewById(R.id.leave_trail_recycler_view);
        setTrailAdapter();
        ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void setTrailAdapter() {
        // The list scrolls vertically through a linear layout manager; the adapter supplies the
        // rows.
        trailRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new DocTrailRecyclerAdapter(getActivity(), leaveTrailList, callerType);
        trailRecyclerView.setAdapter(adapter);
    }
}
