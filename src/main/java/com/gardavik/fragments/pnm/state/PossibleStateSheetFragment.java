/*
 * Bottom sheet that lists the possible states from the activity-scoped DetailsViewModel and lets
 * the user pick one. Tapping a row records it as the selection. The update button then hands that
 * selection to the registered OnStateChangeListener and closes the sheet, or shows a prompt if no
 * row was tapped.
 */
package com.gardavik.fragments.pnm.state;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.adapters.pnm.PossibleStatesAdapter;
import com.gardavik.fragments.BaseBottomSheetFragment;
import com.gardavik.models.pnm.PnmStateModel;
import com.gardavik.utils.DialogUtils;
import com.gardavik.viewmodels.pnm.state.DetailsViewModel;

import java.util.List;

public class PossibleStateSheetFragment extends BaseBottomSheetFragment {

    public static final String TAG = "com.gardavik.fragments.pnm.state.PossibleStateSheetFragment";

    private DetailsViewModel detailsViewModel;
    private PossibleStatesAdapter possibleStatesAdapter;

    /**
     * Stays null until a row is tapped, and each later tap overwrites it.
     */
    private PnmStateModel selectedStateModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The frameless style and the app's bottom sheet theme are set in onCreate, so they take
        // effect before the dialog is created.
        setStyle(STYLE_NO_FRAME, R.style.AppBottomSheetTheme);

        // Taken from the activity, so this sheet shares the DetailsViewModel instance with the
        // activity and its other fragments.
        detailsViewModel = ViewModelProviders.of(getLifecycleActivity()).get(DetailsViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_possible_states_sheet, container, false);
    }

    @Override
    public void initUi(View rootView) {

    }

    @Override
    public void initialiseListener(View rootView) {
        rootView.findViewById(R.id.ibtn_close)
                .setOnClickListener((v) -> dismissAllowingStateLoss());

        rootView.findViewById(R.id.btn_update_state).setOnClickListener((v) -> {
            // With nothing selected the sheet stays open and shows a prompt.
            if (selectedStateModel == null) {
                DialogUtils.showHeyDialog(getContext(),
                        "Please select a state to continue.");
            } else {
                // Without a listener the choice is dropped, and the sheet still closes.
                if (onStateChangeListener != null) onStateChangeListener.onStateChanged(selectedStateModel);
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void setData(View rootView) {
        ((TextView) rootView.findViewById(R.id.tv_title)).setText("Select current state:");
    }

    @Override
    public void setUpRecycler(View rootView) {
        RecyclerView rvPossibleStates = (RecyclerView) rootView.findViewById(R.id.rv_states);

        rvPossibleStates.setLayoutManager(new LinearLayoutManager(getContext()));
        rvPossibleStates.setAdapter(possibleStatesAdapter = new PossibleStatesAdapter(getContext(), (v, position) -> {
            selectedStateModel = possibleStatesAdapter.getItemAt(position);
        }));

        // The rows are replaced whenever the view model emits a new list of states.
        detailsViewModel.getPnmStateModelsMutable().observe(this, (List<PnmStateModel> pnmStateModels) -> {
            possibleStatesAdapter.setItems(pnmStateModels);
        });
    }

    /**
     * Optional; it is set by the caller and only read when the update button is pressed.
     */
    private OnStateChangeListener onStateChangeListener;

    public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
        this.onStateChangeListener = onStateChangeListener;
    }

    public interface OnStateChangeListener {
        void onStateChanged(PnmStateModel stateModel);
    }
}
