/*
 * Shows one row per leave type with the type's code and a colon, then the applied amount, and the
 * remaining amount after a slash. Each amount is written twice, into the main views and into a
 * second set of views inflated from the same row layout. The last row hides its divider. Amounts
 * go through fmt so that whole numbers print without decimals.
 */
package com.gardavik.adapters.hr.attendance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.models.hr.LeaveTypeModel;

import java.util.ArrayList;

public class BalanceLeaveRecyclerAdapter extends RecyclerView.Adapter<BalanceLeaveRecyclerAdapter.BalanceLeaveViewHolder> {

    private Context                 context;
    /**
     * The constructor keeps this reference without copying it, and getItemCount and
     * onBindViewHolder read it live. The caller must notify the adapter after changing the list.
     */
    private ArrayList<LeaveTypeModel> leaveTypeList;

    class BalanceLeaveViewHolder extends RecyclerView.ViewHolder {

        private TextView tvLeaveType;
        private TextView tvAppliedLeave;
        private TextView tvBalanceLeave;
        private TextView tvShadowAppliedLeave;
        private TextView tvShadowBalanceLeave;
        private View viewDivider;

        public BalanceLeaveViewHolder(View itemView) {
            super(itemView);
            tvLeaveType = itemView.findViewById(R.id.tv_leave_type);
            tvAppliedLeave = itemView.findViewById(R.id.tv_applied_leave);
            tvBalanceLeave = itemView.findViewById(R.id.tv_balance_leave);
            tvShadowAppliedLeave = itemView.findViewById(R.id.tv_applied_leave1);
            tvShadowBalanceLeave = itemView.findViewById(R.id.tv_balance_leave1);
            viewDivider = itemView.findViewById(R.id.view_divider);
        }
    }

    public BalanceLeaveRecyclerAdapter(Context context, ArrayList<LeaveTypeModel> leaveTypeList) {
        this.context = context;
        this.leaveTypeList = leaveTypeList;
    }

    @NonNull
    @Override
    public BalanceLeaveViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.row_hr_balance_leave, parent, false);
        return new BalanceLeaveViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BalanceLeaveViewHolder holder, int position) {
        // The code is joined by string concatenation, so a null code would show as "null:" rather
        // than throwing.
        holder.tvLeaveType.setText(leaveTypeList.get(position).getCode() + ":");
        // The same applied and remaining values go to both the shadow views and the main views, so
        // the two sets always show identical text.
        holder.tvShadowAppliedLeave.setText("" + fmt(leaveTypeList.get(position).getAppliedLeave()));
        holder.tvShadowBalanceLeave.setText("/" + fmt(leaveTypeList.get(position).getRemainingLeave()));
        holder.tvAppliedLeave.setText("" + fmt(leaveTypeList.get(position).getAppliedLeave()));
        holder.tvBalanceLeave.setText("/" + fmt(leaveTypeList.get(position).getRemainingLeave()));
        // Both branches set visibility because holders are recycled. A holder that was last bound
        // as the final row would otherwise keep its divider hidden at other positions.
        if (position == leaveTypeList.size()-1) {
            holder.viewDivider.setVisibility(View.GONE);
        } else {
            holder.viewDivider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return leaveTypeList.size();
    }

    /**
     * Prints whole values as integers and others with two decimals. For example, 3.0 gives "3"
     * because (long) 3.0 == 3.0, while 2.5 gives "2.50". String.format uses the default locale, so
     * the decimal separator can vary.
     */
    private String fmt(double d)
    {
        if(d == (long) d)
            return String.format("%d",(long)d);
        else
            return String.format("%.2f",d);
    }
}
