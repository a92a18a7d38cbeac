/*
 * Shows a list of state models as single-choice radio rows in a RecyclerView and marks one row at
 * a time as selected. setItems replaces the list and clears the selected flag on every incoming
 * model. A tap on a row's radio button reports the previous and the new position to the listener.
 * It then calls notifySelection, which unmarks the old row, marks the new one and redraws only
 * those two rows. The index lastSelection is the state shared by the click handler,
 * notifySelection and removeLastSelection.
 */
package com.gardavik.adapters.pnm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.adapters.BaseSelectionAdapter;
import com.gardavik.listeners.OnItemSelectionListener;
import com.gardavik.models.pnm.PnmStateModel;

import java.util.ArrayList;
import java.util.List;

public class PossibleStatesAdapter extends BaseSelectionAdapter {

    public static final String TAG = PossibleStatesAdapter.class.getName();

    private ArrayList<PnmStateModel> pnmStateModels;
    /**
     * Index of the row marked by the last notifySelection, or -1 when none; setItems does not
     * reset it, so removeLastSelection has to check it against the current list size.
     */
    private int lastSelection = -1;
    private Context context;
    private OnItemSelectionListener onItemSelectionListener;

    public PossibleStatesAdapter(Context context, OnItemSelectionListener onItemSelectionListener) {
        this.context = context;
        pnmStateModels = new ArrayList<>();
        this.onItemSelectionListener = onItemSelectionListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the model, but onCreateViewHolder ignores it and inflates the
        // single-choice row for every type.
        return pnmStateModels.get(position).getViewHolderType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StateViewHolder(LayoutInflater.from(context).inflate(R.layout.row_single_choice, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof StateViewHolder) {
            StateViewHolder viewHolder = (StateViewHolder) holder;
            viewHolder.rbChoice.setText(pnmStateModels.get(position).getName());
            // The checked state is taken from the model flag on every bind, so a recycled row
            // shows the current selection rather than the state of the row it last held.
            viewHolder.rbChoice.setChecked(pnmStateModels.get(position).isSelected());
        }
    }


    @Override
    public int getItemCount() {
        return  pnmStateModels.size();
    }

    public void setItems(List<PnmStateModel> pnmStateModels) {
        this.pnmStateModels.clear();
        if(pnmStateModels != null) {
            for (int i = 0; i < pnmStateModels.size(); i++) {
                // This clears the flag on the caller's own model objects before they are added, so
                // the new list starts with no row checked.
                pnmStateModels.get(i).setSelected(false);
            }
            this.pnmStateModels.addAll(pnmStateModels);
        }
        notifyDataSetChanged();
    }

    @Override
    public void notifySelection(int selectedItemIndex) {
        // The old row is unmarked before the new one is marked; tapping the same index twice
        // unmarks and then re-marks it, so it ends checked.
        removeLastSelection();
        pnmStateModels.get(selectedItemIndex).setSelected(true);
        notifyItemChanged(selectedItemIndex);
        lastSelection = selectedItemIndex;
    }

    @Override
    public void removeLastSelection() {
        if (lastSelection != -1) {
            // The previous selection may be out of range after the items were replaced
            if (lastSelection >= pnmStateModels.size()) {
                lastSelection = -1;
                return;
            }
            // After setItems the index can point at a different, already unselected model; then
            // nothing is redrawn and lastSelection keeps its value until the next notifySelection.
            if (pnmStateModels.get(lastSelection).isSelected()) {
                pnmStateModels.get(lastSelection).setSelected(false);
                notifyItemChanged(lastSelection);
            }
        }
    }


    public PnmStateModel getItemAt(int index) {
        return pnmStateModels.get(index);
    }

    public class StateViewHolder extends RecyclerView.ViewHolder {
        RadioButton rbChoice;
        public StateViewHolder(View itemView) {
            super(itemView);
            rbChoice = itemView.findViewById(R.id.rb_choice);
            rbChoice.setOnClickListener(v -> {
                if(onItemSelectionListener != null) {
                    // The listener runs before notifySelection overwrites lastSelection, so
                    // tapping row 3 after row 1 reports (1, 3), and a first tap reports (-1, 3).
                    onItemSelectionListener.onItemSelected(lastSelection, getAdapterPosition());
                }
                notifySelection(getAdapterPosition());
            });
        }
    }
}
