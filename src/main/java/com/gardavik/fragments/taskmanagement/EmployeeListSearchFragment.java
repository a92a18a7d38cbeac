/*
 * A dialog that lists employees, narrows the list by name or employee code as the user types, and
 * sends the checked ones back to its target fragment. getInstance packs the full list, the already
 * selected list and a caller type into arguments. onActivityCreated unpacks them, marks entries
 * whose id matches a selected entry, then builds the list and attaches the search watcher.
 * Filtered lists hold the same model objects as the full list, so on OK the full list is scanned
 * for flagged entries and the result is passed to searchEvent with the caller type.
 */
package com.gardavik.fragments.taskmanagement;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.adapters.taskmanagement.EmployeeSearchRecyclerAdapter;
import com.gardavik.listeners.EmployeeSearchListener;
import com.gardavik.models.recruitment.InterviewerModel;

import java.util.ArrayList;

public class EmployeeListSearchFragment extends DialogFragment {

    private EditText searchView;
    private RecyclerView listView;
    private EmployeeSearchRecyclerAdapter adapter;
    private ArrayList<InterviewerModel> list_name;
    private ArrayList<InterviewerModel> selectedList;
    private EmployeeSearchListener searchEventListener;
    private int mCallerType = 1;
    private ImageView btn_close;

    /**
     * followerType is stored as CALLER_TYPE and passed back unchanged in searchEvent, so the
     * caller can tell which of its lists the result belongs to.
     */
    public static EmployeeListSearchFragment getInstance(ArrayList<InterviewerModel> list, ArrayList<InterviewerModel> interviewerModels, int followerType) {
        EmployeeListSearchFragment fragment = new EmployeeListSearchFragment();
        Bundle args = new Bundle();
        args.putInt("CALLER_TYPE", followerType);
        args.putParcelableArrayList("NameList", list);
        args.putParcelableArrayList("SELECTED_LIST", interviewerModels);
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);

        try {
            // The listener is the target fragment; if none was set, the cast of null succeeds, the
            // listener stays null, and OK only dismisses the dialog.
            searchEventListener = (EmployeeSearchListener) getTargetFragment();

        } catch (ClassCastException e) {
            throw new ClassCastException("Calling Fragment must implement OnAddFriendListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_employee_serach, container, false);
        searchView = v.findViewById(R.id.searchView);
        listView = (RecyclerView) v.findViewById(R.id.listView);
        btn_close = v.findViewById(R.id.iv_cross);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<InterviewerModel> selectedListform = new ArrayList<>();
                // Scans the full list_name rather than the adapter's current list, so entries
                // checked while a search was active are still returned.
                for (int i = 0; i < list_name.size(); i++) {
                    if (list_name.get(i).isSelected()) {
                        selectedListform.add(list_name.get(i));
                    }
                }
                if (searchEventListener != null) {
                    searchEventListener.searchEvent(mCallerType, selectedListform);
                }
                dismiss();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing lists become empty lists, so the matching and search loops below run zero
            // times instead of reading null.
            mCallerType = bundle.getInt("CALLER_TYPE");
            list_name = bundle.getParcelableArrayList("NameList");
            selectedList = bundle.getParcelableArrayList("SELECTED_LIST");
            if (list_name == null) {
                list_name = new ArrayList<>();
            }
            if (selectedList == null) {
                selectedList = new ArrayList<>();
            }
        }
        updateEmployeeUserList();
        setListView();
        setListener();
    }

    private void updateEmployeeUserList() {
        // Each entry's flag is first cleared, then set if any selected entry has an equal id. For
        // example, with entries A, B and C and selected list [B], only B ends up flagged, even if
        // A arrived already flagged.
        for (int i = 0; i < list_name.size(); i++) {
            list_name.get(i).setSelected(false);
            for (int j = 0; j < selectedList.size(); j++) {
                Log.d("Update User Name Id", "Name-> " + list_name.get(i).getName() + " " + list_name.get(i).getId());
                Log.d("Update follower Name Id", "Name-> " + selectedList.get(j).getName() + " " + selectedList.get(j).getId());
                if (list_name.get(i).getId().equals(selectedList.get(j).getId()))
                    list_name.get(i).setSelected(true);
                Log.d("Name and Follower Match", "" + list_name.get(i).isSelected());
            }
        }
    }


    private void setListener() {
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                setSearchStr(text);
            }
        });
    }

    private void setSearchStr(String text) {
        ArrayList<InterviewerModel> tempList = new ArrayList<>();
        for (int i = 0; i < list_name.size(); i++) {
            // Case-insensitive substring match on name or employee code, so empty text matches
            // every entry and "e10" matches code "E102".
            if (list_name.get(i).getName().toLowerCase().contains(text.toLowerCase()) || list_name.get(i).getEmpCode().toLowerCase().contains(text.toLowerCase()))
                tempList.add(list_name.get(i));
        }
        // Each keystroke builds a new layout manager and adapter over the filtered copy instead of
        // updating the existing adapter.
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new EmployeeSearchRecyclerAdapter(getActivity(), tempList);
        listView.setAdapter(adapter);
    }


    private void setListView() {
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The first adapter wraps list_name itself, not a copy.
        adapter = new EmployeeSearchRecyclerAdapter(getActivity(), list_name);
        listView.setAdapter(adapter);
    }


}
