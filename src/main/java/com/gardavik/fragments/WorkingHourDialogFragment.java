/*
 * Dialog with two WheelView pickers, one for hours and one for minutes, plus OK and Cancel texts.
 * initUi finds the views that initListener and setData then use, so it has to run before both of
 * them. Both wheels are filled from the same fixed PLANETS list, and each selection is only
 * logged. OK and Cancel both just dismiss, so no chosen value leaves the dialog.
 */
package com.gardavik.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardavik.R;
import com.gardavik.widgets.WheelView;

import java.util.Arrays;

public class WorkingHourDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * The log tag is the class's simple name.
     */
    private String TAG = WorkingHourDialogFragment.class.getSimpleName();
    private WheelView hourWheel;
    private WheelView minsWheel;
    private TextView tvOk;
    private TextView tvCancel;
    private static final String[] PLANETS = new String[]{
            "Mercury", "Venus", "Earth", "Mars",
            "Jupiter", "Uranus", "Neptune", "Pluto"
    };

    /**
     * The title goes into the arguments under "title", so it is kept when the fragment is
     * recreated.
     */
    public static WorkingHourDialogFragment newInstance(String title) {
        WorkingHourDialogFragment fragment = new WorkingHourDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_working_hour, container, false);
    }

    @Override
    public void initUi(View view) {
        hourWheel = view.findViewById(R.id.hour_wheel);
        minsWheel = view.findViewById(R.id.mins_wheel);
        tvOk = view.findViewById(R.id.tv_ok);
        tvCancel = view.findViewById(R.id.tv_cancel);
    }

    @Override
    public void initListener(View view) {
        tvCancel.setOnClickListener(this);
        tvOk.setOnClickListener(this);
        // Each wheel reports its selected index and item string, and both are only written to the
        // log under TAG.
        hourWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                Log.d(TAG, "HourIndex: " + selectedIndex + ", item: " + item);
            }
        });
        minsWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                Log.d(TAG, "MinsIndex: " + selectedIndex + ", item: " + item);
            }
        });
    }

    @Override
    public void setData(View view) {
        // Only the hour wheel gets an offset of 1; the minutes wheel keeps the WheelView default.
        hourWheel.setOffset(1);
        hourWheel.setItems(Arrays.asList(PLANETS));

        minsWheel.setItems(Arrays.asList(PLANETS));
    }

    /**
     * Both buttons lead to the same plain dismiss, and no result is passed back.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_ok:
                dismiss();
                break;
        }
    }
}
