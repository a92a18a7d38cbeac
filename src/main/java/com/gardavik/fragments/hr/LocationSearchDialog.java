/*
 * Shows a dialog that lists the locations passed to getInstance, lets the user narrow them by
 * typing, and reports the location the user taps. The list travels as a parcelable array in the
 * fragment arguments and is read back in onActivityCreated. It is shown through a
 * LocationSearchAdapter that calls back into this dialog's searchEvent. Each text change replaces
 * the adapter with one over the matching subset. A pick goes to the target fragment if one was
 * set, otherwise to a hosting ConfirmCheckInCheckOutActivity, and the dialog then closes.
 */
package com.gardavik.fragments.hr;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.activities.hr.attendance.ConfirmCheckInCheckOutActivity;
import com.gardavik.adapters.hr.attendance.LocationSearchAdapter;
import com.gardavik.listeners.SearchEventListener;
import com.gardavik.models.hr.LocationModel;

import java.util.ArrayList;

public class LocationSearchDialog extends DialogFragment implements SearchEventListener {

    private EditText searchView;
    private ImageView btn_close;
    private RecyclerView listView;
    /**
     * Holds the full unfiltered list from the arguments. Every search filters this list, not the
     * previous result.
     */
    private ArrayList<LocationModel> locationList;
    private LocationSearchAdapter adapter;
    /**
     * Cast from the target fragment in onCreate. It stays null when no target was set, and picks
     * then go to the activity instead.
     */
    private SearchEventListener searchEventListener;

    /**
     * Putting the list in the arguments rather than a field means the framework restores it when
     * it recreates the fragment.
     */
    public static LocationSearchDialog getInstance(ArrayList<LocationModel> locationList){
        LocationSearchDialog dialog =new LocationSearchDialog();
        Bundle bundle=new Bundle();
        bundle.putParcelableArrayList("LocationList",locationList);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);
        try {
            // A null target casts without error, so this only throws when a target is set and does
            // not implement the interface.
            searchEventListener = (SearchEventListener) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling Fragment must implement OnAddFriendListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_serach, container, false);

        searchView = (EditText) view.findViewById(R.id.searchView);
        listView = (RecyclerView) view.findViewById(R.id.listView);
        btn_close=(ImageView) view.findViewById(R.id.iv_cross);
        ((TextView)view.findViewById(R.id.tv_title)).setText("Search Location");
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
        Bundle extras=getArguments();
        if(extras !=null){
            locationList = extras.getParcelableArrayList("LocationList");
            // If the key is absent, an empty list is used so that the adapter and the filter loop
            // get a non-null list.
            if(locationList==null) locationList=new ArrayList<>();
        }
        setListView();
        setListener();
    }

    private void setListener() {
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setSearchStr(s.toString());
            }
        });

    }

    /**
     * Keeps the items whose store name contains the typed text, ignoring case. An empty string
     * matches every item, so clearing the box shows the full list again. For example, "nor" keeps
     * both "North Yard" and "Oslo Nord".
     */
    private void setSearchStr(String s) {
        ArrayList<LocationModel> filterList=new ArrayList<>();
        for(int i=0;i<locationList.size();i++){
            if(locationList.get(i).getStoreName().toLowerCase().contains(s.toLowerCase())){
                filterList.add(locationList.get(i));
            }
        }
        // A new layout manager and adapter are set on every keystroke, replacing the previous
        // ones.
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter=new LocationSearchAdapter(getActivity(),filterList,this);
        listView.setAdapter(adapter);
    }

    private void setListView() {
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter=new LocationSearchAdapter(getActivity(),locationList,this);
        listView.setAdapter(adapter);
    }

    /**
     * Adapter callback for a tapped row. The incoming callerType is not passed on, and the target
     * always receives 1.
     */
    @Override
    public void searchEvent(int callerType, String id,String name) {
        // Forward the picked location to the target fragment, or else to the hosting activity
        if(searchEventListener!=null) searchEventListener.searchEvent(1,id,name);
        else if(getActivity() instanceof ConfirmCheckInCheckOutActivity)
            ((ConfirmCheckInCheckOutActivity)getActivity()).searchLocation(id,name);

        // Runs in every branch, including when there is neither a target fragment nor a matching
        // activity.
        dismiss();
    }
}
