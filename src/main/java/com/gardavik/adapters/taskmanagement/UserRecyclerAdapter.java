/*
 * Shows a list of chat entries, one row per UserChatListModel, in a RecyclerView.
 * onCreateViewHolder inflates row_user, and onBindViewHolder hands the entry at each position to
 * UserViewHolder.bind. bind fills in the name, last message, unread badge, avatar and time, and
 * sets a click handler. The click reports the entry's group id, receiver id, name, code and image
 * url to the OnUserSelectListener given to the constructor. The adapter keeps a reference to the
 * list it is given, so that list's size and order decide the rows.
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
import com.gardavik.models.taskmanagement.UserChatListModel;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.StringUtils;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class UserRecyclerAdapter extends RecyclerView.Adapter<UserRecyclerAdapter.UserViewHolder> {

    private Context context;
    /**
     * Read directly on every bind and count, so changes to this list show only after the adapter
     * is notified.
     */
    private ArrayList<UserChatListModel> userChatList;
    private OnUserSelectListener userSelectListener;

    public UserRecyclerAdapter(Context context, OnUserSelectListener onUserSelectListener, ArrayList<UserChatListModel> userChatList) {
        this.context = context;
        this.userSelectListener = onUserSelectListener;
        this.userChatList = userChatList;
    }

    @NonNull
    @Override
    public UserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row to the parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.row_user, parent, false);
        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        holder.bind(context, userChatList.get(position), position);
    }

    @Override
    public int getItemCount() {
        Log.d("UserRecyclerAdapter",String.valueOf(userChatList.size()));
        return this.userChatList.size();
    }

    /**
     * Non-static inner class, so bind can reach the enclosing adapter's userSelectListener.
     */
    class UserViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvMessage;
        private TextView tvUnread;
        private TextView tvDate;
        private ImageView ivSeenTick;
        private CircleImageView ivUserProfile;
        public UserViewHolder(View itemView) {
            super(itemView);
            this.ivUserProfile = itemView.findViewById(R.id.iv_user_profile);
            this.tvName = itemView.findViewById(R.id.tv_name);
            this.tvMessage = itemView.findViewById(R.id.tv_message);
            this.tvDate = itemView.findViewById(R.id.tv_date);
            this.tvUnread = itemView.findViewById(R.id.tv_unread);
        }

        private void bind(Context context, UserChatListModel model, int position) {
            // StringUtils.checkEmptyOrNull normalises the message and name before they reach the
            // views.
            String message = StringUtils.checkEmptyOrNull(model.getMessage());
            tvMessage.setText(message);
            String name = StringUtils.checkEmptyOrNull(model.getName());
            // The receiver id is checked both as text and as a number. A zero id or blank text
            // shows the bare name, otherwise the code is added in brackets, for example name
            // "Sales" with code "S01" shows "Sales(S01)".
            String receiverId = StringUtils.checkEmptyOrNull(String.valueOf(model.getReceiverId()));
            if(receiverId.trim().isEmpty() || model.getReceiverId() == 0){
                tvName.setText(name);
            } else {
                tvName.setText(name+"("+model.getCode()+")");
            }
            // A zero count hides the badge with GONE, so it takes no space in the row; any other
            // count is shown as its decimal text.
            int unreadCount = model.getUnreadCount();
            if(String.valueOf(unreadCount) == null || unreadCount == 0) {
                tvUnread.setVisibility(View.GONE);

            } else {
                tvUnread.setVisibility(View.VISIBLE);
                tvUnread.setText(unreadCount+"");
            }

            String userImage = model.getImageUrl();
            // The url is loaded only when it is non-null, non-empty and not the literal text
            // "null". Group id 0 picks the single-user drawable and any other id picks the group
            // drawable, used both as placeholder and on load error.
            if(userImage != null && !userImage.isEmpty() && !userImage.equalsIgnoreCase("null")) {
                Picasso.get().load(userImage).placeholder(model.getGroupId() == 0 ? R.drawable.user_60 : R.drawable.group_60 ).error(model.getGroupId() == 0 ? R.drawable.user_60 : R.drawable.group_60).into(ivUserProfile);
            }else {
                // With no usable url, the same group-id rule sets the drawable directly, so a
                // recycled row never keeps the previous entry's picture.
                if(model.getGroupId() == 0)
                    ivUserProfile.setImageResource(R.drawable.user_60);
                else
                    ivUserProfile.setImageResource(R.drawable.group_60);
            }

            // createdOn is parsed with a pattern that has milliseconds and a zone offset, and is
            // shown as 12-hour time with an AM/PM marker.
            tvDate.setText(DateUtils.getFormattedDate(model.getCreatedOn(),"yyyy-MM-dd'T'HH:mm:ss.SSSZ", "hh:mm a"));

            // Set again on every bind, replacing the earlier listener, so a recycled row reports
            // the entry it now shows.
            itemView.setOnClickListener(v -> {
                userSelectListener.onUserSelect(model.getGroupId(),model.getReceiverId(),model.getName(),model.getCode(),model.getImageUrl());
            });
        }
    }

    /**
     * Callback for a tapped row. The adapter passes the entry's group id as the first argument.
     */
    public interface OnUserSelectListener {
        void onUserSelect(int userId,int receiverId, String name, String code, String url);
    }

}
