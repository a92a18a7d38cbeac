/*
 * Lists interviewer entries in a dialog and narrows them as the user types, matching names
 * case-insensitively. The list and a caller type arrive as arguments. Each adapter it builds gets
 * this fragment as its listener, so a tapped row comes back through searchEvent. That method
 * forwards the pick to the target fragment when one was set, otherwise to AddTaskActivity if that
 * is the host, and then closes the dialog.
 */
package com.gardavik.fragments.recruitment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.activities.recruitment.SearchRecyclerAdapter;
import com.gardavik.activities.taskmanagement.admin.AddTaskActivity;
import com.gardavik.listeners.SearchEventListener;
import com.gardavik.models.recruitment.InterviewerModel;

import java.util.ArrayList;

public class SearchFragment extends DialogFragment implements SearchEventListener {
    private RecyclerView listView;
    private ArrayList<InterviewerModel> list_name;
    //Recycle Adapter
    private SearchRecyclerAdapter adapter;
    private EditText searchView;
    private ImageView btn_close;
    /**
     * Keeps 1 when the fragment has no arguments. Otherwise it is replaced by the caller type from
     * the arguments.
     */
    private int mCallerType = 1;
    private SearchEventListener searchEventListener;

    public SearchFragment() {
    }

    public static SearchFragment getInstance(ArrayList<InterviewerModel> list, int callerType) {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putInt("CALLER_TYPE", callerType);
        args.putParcelableArrayList("NameList", list);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);

        try {
            // getTargetFragment returns null when no target was set. Casting null does not throw,
            // so the listener stays null and searchEvent falls back to the host activity.
            searchEventListener = (SearchEventListener) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling Fragment must implement OnAddFriendListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_serach, container, false);
        searchView = view.findViewById(R.id.searchView);
        listView = view.findViewById(R.id.listView);

        btn_close = view.findViewById(R.id.iv_cross);

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are read here, after onCreateView has found searchView and listView, because
        // setListView and setListener need both views.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mCallerType = bundle.getInt("CALLER_TYPE");
            list_name = bundle.getParcelableArrayList("NameList");
            // A missing list becomes empty, so filtering never iterates a null list when arguments
            // exist.
            if (list_name == null) list_name = new ArrayList<>();
        }
        setListView();
        setListener();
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
            public void afterTextChanged(Editable s) {
                // Runs after every edit. The filter is recomputed from the full list_name each
                // time, so deleting characters widens the results again.
                setSearchStr(s.toString());
            }
        });
    }

    private void setSearchStr(String text) {
        ArrayList<InterviewerModel> list = new ArrayList<>();
        for (int i = 0; i < list_name.size(); i++) {
            // Both sides are lower-cased, so typing "AN" matches any name containing "an" in any
            // case. Empty text matches every entry, because contains("") is true.
            if (list_name.get(i).getName().toLowerCase().contains(text.toLowerCase()))
                list.add(list_name.get(i));
        }

        // A new layout manager and adapter are installed on every keystroke instead of updating
        // the existing adapter.
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SearchRecyclerAdapter(getActivity(), list, this);
        listView.setAdapter(adapter);
    }

    private void setListView() {
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SearchRecyclerAdapter(getActivity(), list_name, this);
        listView.setAdapter(adapter);
    }

    @Override
    public void searchEvent(int callerType, String id, String name) {
        // The callerType argument is ignored. The value forwarded is mCallerType from the
        // arguments, so the receiver sees the type it originally passed.
        if (searchEventListener != null)
            searchEventListener.searchEvent(mCallerType, id, name);
        else {
            if (getActivity() instanceof AddTaskActivity) {
                ((AddTaskActivity) getActivity()).addEmployee(id, name);
            }
        }
        // The dialog closes after every pick, whichever receiver handled it or if none did.
        dismiss();
    }
}
