/*
 * Shows a dialog for starting or ending a task, chosen by the statusId passed to newInstance. When
 * statusId is 27 the title and button switch to ending the task, and the button closes the dialog
 * only once a remark is entered; for any other status the button simply closes it. The cross icon
 * and cancel both dismiss without checks.
 */
package com.gardavik.fragments.taskmanagement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.gardavik.R;
import com.gardavik.utils.DialogUtils;

public class StartTaskDialogFragment extends DialogFragment implements
        View.OnClickListener {

    private static final String STATUS_ID = "statusId";
    private int statusId;
    private TextView tvStartStopTask;
    private EditText etRemark;

    public StartTaskDialogFragment() {
        // Required empty public constructor
    }

    public static StartTaskDialogFragment newInstance(int statusId) {
        Bundle args = new Bundle();
        args.putInt(STATUS_ID, statusId);
        StartTaskDialogFragment fragment = new StartTaskDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it sits in onCreate
        // rather than in the view callbacks.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);
        getDataFromBundle();
    }

    private void getDataFromBundle() {
        Bundle args = getArguments();
        // Arguments are read without a null check, so the fragment must be built through
        // newInstance.
        statusId = args.getInt(STATUS_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Resizing the window keeps the remark field visible above the soft keyboard instead of
        // letting the keyboard cover it.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return inflater.inflate(R.layout.dialog_start_task, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.iv_cross).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        tvStartStopTask = view.findViewById(R.id.tv_start_stop_task);
        etRemark = view.findViewById(R.id.et_remark);
        tvStartStopTask.setOnClickListener(this);

        // Only 27 changes the texts and colour; every other value keeps the layout's start
        // wording.
        if (statusId == 27) {
            ((TextView) view.findViewById(R.id.tv_task_status)).setText("End Task");
            tvStartStopTask.setText("End");
            tvStartStopTask.setBackgroundColor(getResources().getColor(R.color.green_color));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_cross:
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_start_stop_task:

                // The remark is trimmed before the check, so whitespace alone counts as empty;
                // other statuses close without looking at it.
                if (statusId == 27 && etRemark.getText().toString().trim().isEmpty()) {
                    DialogUtils.showAlert(getActivity(), "Please enter remark!");
                    return;
                }
                dismiss();
                break;
        }
    }
}
