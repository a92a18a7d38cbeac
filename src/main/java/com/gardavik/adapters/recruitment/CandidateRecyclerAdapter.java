/*
 * Lists recruitment candidates, one row per CandidateModel, and opens a candidate detail screen
 * when a row is tapped. Rows are inflated from row_candidate_tracker, and each holder finds its
 * text views once. Each holder also installs a click listener that reads the candidate at the
 * holder's current adapter position, so a recycled row always opens the entry it now shows.
 * onBindViewHolder fills the texts, reformats the modified date and colours the status text from
 * the model's colour string. The constructor stores the caller's list itself, so the row count
 * follows that list.
 */
package com.gardavik.adapters.recruitment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.activities.recruitment.CandidateDetailsActivity;
import com.gardavik.models.recruitment.CandidateModel;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;

public class CandidateRecyclerAdapter extends RecyclerView.Adapter<CandidateRecyclerAdapter.CandidateViewHolder> {

    private Context context;
    private ArrayList<CandidateModel> candidateList;

    public CandidateRecyclerAdapter(Context context, ArrayList<CandidateModel> candidateList) {
        this.context = context;
        this.candidateList = candidateList;
    }

    @NonNull
    @Override
    public CandidateRecyclerAdapter.CandidateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CandidateRecyclerAdapter.CandidateViewHolder(LayoutInflater.from(context).inflate(R.layout.row_candidate_tracker, parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull CandidateRecyclerAdapter.CandidateViewHolder holder, int position) {
        // The HTML puts the name in bold black, followed by the form id in grey parentheses. For
        // example, name "Asha" with form id 12 renders as "Asha (12)" with "(12)" in grey.
        String nameHtml = "<font color=#000000><b>" + candidateList.get(position).getName() + " </b></font> <font color=#7e7e78>" + "(" + candidateList.get(position).getFormId() + ")</font>";
        holder.tvName.setText(Html.fromHtml(nameHtml));
        holder.tvEmail.setText(candidateList.get(position).getEmail());
        holder.tvStatus.setText(candidateList.get(position).getStatus());
        holder.tvOpeningId.setText(candidateList.get(position).getOpeningCode());
        holder.tvPosition.setText(candidateList.get(position).getPosition());
        // The timestamp is parsed with the ISO-style pattern and shown as day, short month and
        // year, such as "05 Mar, 2024".
        holder.tvDate.setText(DateUtils.getFormattedDate(candidateList.get(position).getModifiedDate(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "dd MMM, yyyy"));

        holder.tvSource.setText(candidateList.get(position).getSource());
        // Appending "" makes a String, so setText(CharSequence) is called. setText(int) would
        // instead treat the round count as a string resource id and fail to find it.
        holder.tvNoOfRound.setText(candidateList.get(position).getNumberOfRound() + "");
        holder.tvRemark.setText(StringUtils.checkEmpty(candidateList.get(position).getRemark()));

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse. The catch
        // keeps that from crashing the list, and the status then keeps its previous text colour.
        try {
            // A null, empty or literal "null" colour falls back to black. Setting the colour on
            // every bind also clears a colour left over from a recycled row.
            if (candidateList.get(position).getColor() != null &&
                    !candidateList.get(position).getColor().isEmpty() &&
                    !candidateList.get(position).getColor().equalsIgnoreCase("null")) {
                holder.tvStatus.setTextColor(Color.parseColor(candidateList.get(position).getColor()));
            } else {
                holder.tvStatus.setTextColor(context.getResources().getColor(R.color.colorBlack));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return candidateList.size();
    }

    class CandidateViewHolder extends RecyclerView.ViewHolder {

        TextView tvPhone, tvName, tvEmail, tvStatus, tvOpeningId, tvPosition, tvDate, tvSource, tvNoOfRound, tvRemark;

        public CandidateViewHolder(@NonNull View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tv_name);
            tvEmail = itemView.findViewById(R.id.tv_email);
            tvStatus = itemView.findViewById(R.id.tv_status);
            tvOpeningId = itemView.findViewById(R.id.tv_opening_id);
            tvPosition = itemView.findViewById(R.id.tv_position);
            tvDate = itemView.findViewById(R.id.tv_date);

            tvSource = itemView.findViewById(R.id.tv_source);
            tvNoOfRound = itemView.findViewById(R.id.tv_number_of_round);
            tvRemark = itemView.findViewById(R.id.tv_remark);

            // The listener looks up the position at tap time, not bind time, so inserts or
            // removals after binding still open the right candidate.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = CandidateDetailsActivity.getIntent(context);
                    // The screen opened by this intent receives the candidate and opening ids only
                    // under these exact keys.
                    intent.putExtra("CANDIDATE_ID", candidateList.get(getAdapterPosition()).getCandidateId());
                    intent.putExtra("OPENING_ID", candidateList.get(getAdapterPosition()).getOpeningId());
                    context.startActivity(intent);

                }
            });
        }
    }
}
