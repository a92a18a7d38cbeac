/*
 * Feeds a RecyclerView with a chat thread held in one list of Message objects, where each entry is
 * either a date header or a message. getItemViewType sorts each position into one of three row
 * kinds, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills the row by
 * checking which holder class it received. The isGroupChat flag, fixed at construction, changes
 * how sender names and the seen indicator are shown.
 */
package com.gardavik.adapters.taskmanagement;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.entities.Message;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DateUtils;

import java.util.ArrayList;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    /**
     * Held by reference from the constructor and read directly by every bind and by getItemCount,
     * so whoever changes this list must notify the adapter afterwards.
     */
    private ArrayList<Message> messageArrayList;
    private boolean isGroupChat = false;

    public ChatAdapter(Context context, ArrayList<Message> messageArrayList, boolean isGroupChat) {
        this.context = context;
        this.messageArrayList = messageArrayList;
        this.isGroupChat = isGroupChat;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Type 1 is a row sent by the current user and type 2 a row from anyone else; any other
        // value, including the 3 used for date headers, falls through to the header layout.
        if(viewType == 1){
            view = LayoutInflater.from(context).inflate(R.layout.row_own_chat , parent , false);
            return new ChatViewHolder(view);
        }else if(viewType == 2){
            view = LayoutInflater.from(context).inflate(R.layout.row_other_chat , parent , false);
            return new ChatViewHolder(view);
        }else{
            view = LayoutInflater.from(context).inflate(R.layout.row_chat_header , parent , false);
            return new HeaderViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder's class, not the position, decides what to bind, which keeps binding
        // consistent with the layout chosen in onCreateViewHolder.
        if(holder instanceof ChatViewHolder) {
            Log.d("Message Id->",messageArrayList.get(position).getMessageId()+"");
            if (isGroupChat) {
                // In a group chat, rows from other senders append their code in parentheses, so a
                // name N with code 42 shows as N(42), while the user's own rows show only the
                // name.
                if (messageArrayList.get(position).getSenderId() == AppUtils.myEmpId()) {
                    ((ChatViewHolder) holder).tvName.setText(messageArrayList.get(position).getSenderName());
                } else {
                    ((ChatViewHolder) holder).tvName.setText(messageArrayList.get(position).getSenderName() + "(" + messageArrayList.get(position).getSenderCode() + ")");
                }

            } else {
                ((ChatViewHolder) holder).tvName.setText(messageArrayList.get(position).getSenderName());
            }

            ((ChatViewHolder) holder).tvMessage.setText(messageArrayList.get(position).getMessage());
            ((ChatViewHolder) holder).tvTime.setText(DateUtils.uTCToLocal("yyyy-MM-dd'T'HH:mm:ss", "hh:mm a", messageArrayList.get(position).getTime()));
            // Read receipts are hidden in group chats; in one-to-one chats a seen status of
            // exactly 1 shows the seen icon and any other value shows the received icon.
            if(isGroupChat)
                ((ChatViewHolder)holder).ivSeenStatus.setVisibility(View.GONE);
            else {
                if (messageArrayList.get(position).getSeenStatus() == 1)
                    ((ChatViewHolder) holder).ivSeenStatus.setImageResource(R.drawable.seen);
                else
                    ((ChatViewHolder) holder).ivSeenStatus.setImageResource(R.drawable.received);
            }
        }else if(holder instanceof HeaderViewHolder){
            ((HeaderViewHolder)holder).tvHeaderName.setText(messageArrayList.get(position).getHeaderName());
        }
    }

    @Override
    public int getItemCount() {
        return messageArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The header check comes first, so a header entry is never classed by its sender;
        // otherwise a sender id equal to AppUtils.myEmpId() gives 1 and anything else gives 2.
        if(messageArrayList.get(position).isDateHeader())
            return 3;
        else if(messageArrayList.get(position).getSenderId() == AppUtils.myEmpId())
            return 1;
        else
            return 2;
    }

    /**
     * Used for both own and other message rows, so both layouts must contain tv_name, tv_message,
     * tv_time and iv_seen_status for binding to work.
     */
    class ChatViewHolder extends RecyclerView.ViewHolder {

        TextView tvName, tvMessage, tvTime;
        ImageView ivSeenStatus;
        public ChatViewHolder(@NonNull View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tv_name);
            tvMessage =  itemView.findViewById(R.id.tv_message);
            tvTime = itemView.findViewById(R.id.tv_time);
            ivSeenStatus = itemView.findViewById(R.id.iv_seen_status);
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextView tvHeaderName;
        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);

            tvHeaderName = itemView.findViewById(R.id.tv_header_name);
        }
    }
}
