/*
 * Shows a bottom sheet with up to four labelled action buttons and an optional negative button,
 * reports the tapped choice to an OnActionButtonsClickListener, then dismisses itself. Callers
 * pass the labels through setActions before the view is built. The base class's onViewCreated then
 * finds the views, makes this fragment their click handler and calls setData to label or hide
 * them. The label list and the negative flag are saved in the instance state and read back in
 * onCreate, so a recreated sheet shows the same buttons.
 */
package com.gardavik.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;
import com.gardavik.R;
import com.gardavik.listeners.OnActionButtonsClickListener;
import com.gardavik.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ActionButtonsFragment extends BaseBottomSheetFragment {

    public static final String TAG = ActionButtonsFragment.class.getName();
    private static final String KEY_ACTIONS = "actions";
    private static final String KEY_HAS_NEGATIVE = "has_negative";
    private MaterialButton btnAction1, btnAction2, btnAction3, btnAction4, btnNegative;
    private ImageView ivClose;
    /**
     * Holds the four positive buttons in display order so setData can label them by index; it is
     * filled in initUi.
     */
    private MaterialButton[] actionButtons;
    private List<String> actions;
    private OnActionButtonsClickListener onActionButtonsClickListener;
    /**
     * When true, the last entry of actions labels the negative button instead of a positive one.
     */
    private boolean hasNegative;

    public ActionButtonsFragment() {
    }

    public ActionButtonsFragment(OnActionButtonsClickListener onActionButtonsClickListener) {
        this.onActionButtonsClickListener = onActionButtonsClickListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            actions = savedInstanceState.getStringArrayList(KEY_ACTIONS);
            hasNegative = savedInstanceState.getBoolean(KEY_HAS_NEGATIVE);
        }
        // After recreation the system builds the fragment through the no-argument constructor, so
        // the listener given to the other constructor is gone; the hosting activity is used
        // instead when it implements the interface.
        if (onActionButtonsClickListener == null && getActivity() instanceof OnActionButtonsClickListener) {
            onActionButtonsClickListener = (OnActionButtonsClickListener) getActivity();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (actions != null) {
            // putStringArrayList takes an ArrayList, so the list is copied into one whatever List
            // type was passed to setActions.
            outState.putStringArrayList(KEY_ACTIONS, new ArrayList<>(actions));
        }
        outState.putBoolean(KEY_HAS_NEGATIVE, hasNegative);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_action_buttons, container, false);
    }

    @Override
    public void initUi(View view) {
        btnAction1 = view.findViewById(R.id.btn_action_1);
        btnAction2 = view.findViewById(R.id.btn_action_2);
        btnAction3 = view.findViewById(R.id.btn_action_3);
        btnAction4 = view.findViewById(R.id.btn_action_4);
        btnNegative = view.findViewById(R.id.btn_action_negative);
        ivClose = view.findViewById(R.id.iv_close);
        actionButtons = (new MaterialButton[]{btnAction1, btnAction2, btnAction3, btnAction4});
    }

    @Override
    public void initialiseListener(View view) {
        btnAction1.setOnClickListener(this);
        btnAction2.setOnClickListener(this);
        btnAction3.setOnClickListener(this);
        btnAction4.setOnClickListener(this);
        btnNegative.setOnClickListener(this);
        ivClose.setOnClickListener(this);
    }

    @Override
    public void setData(View view) {
        try {
            // With a null or empty list nothing changes and the buttons keep their layout
            // defaults.
            if (actions != null && actions.size() > 0) {
                int totalActions = actions.size();
                // When a negative action is present it is the last entry of the list
                int positiveActions = hasNegative ? totalActions - 1 : totalActions;
                ViewUtils.toggleViewVisibility(hasNegative, btnNegative);
                if (hasNegative) {
                    btnNegative.setText(actions.get(totalActions - 1));
                }
                int i = 0;
                // Example: with labels Edit, Delete and Cancel and hasNegative true, there are
                // three labels in total and two positive ones. Cancel goes on the negative button,
                // buttons 1 and 2 read Edit and Delete, and the next loop hides buttons 3 and 4.
                for (; i < positiveActions; i++) {
                    actionButtons[i].setText(actions.get(i));
                }
                // Continues from where labelling stopped and hides every remaining slot up to
                // index 3.
                for (; i <= 3; i++) {
                    ViewUtils.hideViews(actionButtons[i]);
                }
            }
        } catch (Exception e) {
            // Exceptions raised while labelling are printed and not rethrown, so the sheet still
            // opens.
            e.printStackTrace();
        }
    }

    /**
     * Must be called before the view is created, because setData reads these fields from
     * onViewCreated; the list is kept by reference.
     */
    public void setActions(List<String> actions, boolean hasNegative) {
        this.actions = actions;
        this.hasNegative = hasNegative;
    }

    @Override
    public void onClick(View v) {
        // Each positive button passes the label at its own index. The sheet is dismissed after any
        // tap, whether or not a listener is set, and dismissAllowingStateLoss also works after the
        // state has already been saved.
        if (v.getId() == R.id.iv_close) {
            dismissAllowingStateLoss();
        } else if (v.getId() == R.id.btn_action_1) {
            if (onActionButtonsClickListener != null) {
                onActionButtonsClickListener.onAction1Clicked(actions.get(0));
            }
            dismissAllowingStateLoss();
        } else if (v.getId() == R.id.btn_action_2) {
            if (onActionButtonsClickListener != null) {
                onActionButtonsClickListener.onAction2Clicked(actions.get(1));
            }
            dismissAllowingStateLoss();
        } else if (v.getId() == R.id.btn_action_3) {
            if (onActionButtonsClickListener != null) {
                onActionButtonsClickListener.onAction3Clicked(actions.get(2));
            }
            dismissAllowingStateLoss();
        } else if (v.getId() == R.id.btn_action_4) {
            if (onActionButtonsClickListener != null) {
                onActionButtonsClickListener.onAction4Clicked(actions.get(3));
            }
            dismissAllowingStateLoss();
        } else if (v.getId() == R.id.btn_action_negative) {
            if (onActionButtonsClickListener != null) {
                onActionButtonsClickListener.onActionNegativeClicked();
            }
            dismissAllowingStateLoss();
        }
    }
}
