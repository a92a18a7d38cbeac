/*
 * Renders a notification list in which date header rows (view type 0) sit between notification
 * rows (view type 1), using each list element's own type to pick the row layout and holder. When a
 * notification row is bound, its payload string is parsed into a JSONObject and its UTC creation
 * time is turned into a relative label: minutes or hours ago for today, "yesterday at" for
 * yesterday, or "at" followed by the time for anything older. Header rows compare their stored
 * date string with today's and yesterday's dates in the same dd/MM/yyyy form. Tapping a
 * notification row hands its id, parsed payload and unread flag to the listener given at
 * construction.
 */
package com.gardavik.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.models.HrmNotificationModel;
import com.gardavik.models.NotificationGeneralItems;
import com.gardavik.models.NotificationHeaderItem;
import com.gardavik.models.NotificationListItems;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.StringUtils;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HRMNotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Mixed list of header and notification items, held by reference and never copied, so the
     * caller's later changes show up here. Each element's getType() must be 0 or 1, and must match
     * its class: 0 for NotificationHeaderItem, 1 for NotificationGeneralItems, because
     * onBindViewHolder casts on that basis.
     */
    private final List<NotificationListItems> hrmNotificationModelArrayList;
    /**
     * Called from the row click handler set in onBindViewHolder; it is not null-checked there, so
     * it must be set before a notification row is tapped.
     */
    public OnNotificationClickListener onNotificationClickListener;

    public HRMNotificationAdapter(Context context, List<NotificationListItems> hrmNotificationModelArrayList, OnNotificationClickListener onNotificationClickListener) {
        this.context = context;
        this.hrmNotificationModelArrayList = hrmNotificationModelArrayList;
        this.onNotificationClickListener = onNotificationClickListener;
    }

    /**
     * Receives the notification id, the parsed payload (null when the payload was missing or not
     * valid JSON) and the unread flag as it was when the row was bound.
     */
    public interface OnNotificationClickListener {
        void onNotificationSelect(int notificationId, JSONObject jsonObject, Boolean unread);
    }

    /**
     * Chooses the layout from the type that getItemViewType returns: 0 inflates a date header row
     * and 1 inflates a notification row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        RecyclerView.ViewHolder viewHolder = null;
        View layoutView;

        switch (viewType) {

            case 0:
                layoutView = inflater.inflate(R.layout.row_notification_header, parent, false);
                viewHolder = new HRMNotificationAdapter.DateViewHolder(layoutView);
                break;

            case 1:
                layoutView = inflater.inflate(R.layout.row_hrm_notification, parent, false);
                viewHolder = new HRMNotificationAdapter.GeneralViewHolder(layoutView);
                break;

        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both formats are built again on every bind. dateFormat yields strings such as
        // "05/03/2024", which are compared as plain text with the header dates and the converted
        // creation dates.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat dateWithTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        // c holds the current moment. Adding 0 days leaves it unchanged, and it is reused below as
        // "now" when the elapsed time is measured.
        final Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 0);
        String todayDate = dateFormat.format(c.getTime());
        Log.d("Today Date ", todayDate);

        final Calendar y = Calendar.getInstance();
        y.add(Calendar.DATE, -1);
        String yesterdayDate = dateFormat.format(y.getTime());
        Log.d("Yesterday Date ", yesterdayDate);


        // holder.getItemViewType() is the value getItemViewType returned for this position, so
        // each case can cast both the holder and the list element to the matching class.
        switch (holder.getItemViewType()) {

            case 1:
                NotificationGeneralItems notificationGeneralItems = (NotificationGeneralItems) hrmNotificationModelArrayList.get(position);
                String model = notificationGeneralItems.getHrmNotificationModel().getPayload();

                // Stays null if the payload is absent or fails to parse. That null is what reaches
                // the click listener.
                JSONObject jsonObject = null;

                if (model != null) {
                    try {
                        jsonObject = new JSONObject(model);
                        Log.d("jsonObject Payload", jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                GeneralViewHolder generalViewHolder = (GeneralViewHolder) holder;

                // Converts the UTC creation timestamp, which carries milliseconds and a zone
                // offset, into a local time string with no milliseconds. date then holds only its
                // dd/MM/yyyy part, ready to compare with todayDate and yesterdayDate.
                String utcToLocal = DateUtils.uTCToLocal("yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ss", notificationGeneralItems.getHrmNotificationModel().getCreatedOn());
                String date = DateUtils.getFormattedDate(utcToLocal, "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy");
                if (utcToLocal != null) {
                    if (todayDate.equals(date)) {

                        Date d1 = null;
                        Date d2 = null;
                        try {
                            d1 = dateWithTime.parse(utcToLocal.trim());
                            // Formatting "now" and parsing it back cuts it to whole seconds, the
                            // same precision as d1. The label is set only when the creation time
                            // is earlier than now.
                            d2 = dateWithTime.parse(dateWithTime.format(c.getTime()));
                            if (d1 != null && d2 != null && d1.getTime() < d2.getTime()) {
                                //difference date
                                long diff = d2.getTime() - d1.getTime();
                                // Worked example: created at 09:15:00 and now 11:40:30 gives diff
                                // = 8,730,000 ms. That is 8,730,000 / 3,600,000 = 2 hours, and
                                // (8,730,000 / 60,000) % 60 = 25 minutes, so the label reads "2
                                // Hours ago". The % 24 has no effect here, because this branch
                                // runs only for times earlier today.
                                int diffhours = (int) (diff / (60 * 60 * 1000) % 24);
                                int diffminutes = (int) (diff / (60 * 1000) % 60);

                                Log.d("difference in hours", String.valueOf(diffhours));

                                // When less than one full hour has passed, for example a diff of
                                // 40 min, diffhours is 0 and the minutes label "40 Minutes ago" is
                                // used instead.
                                if (diffhours > 0) {
                                    generalViewHolder.tvNotificationTime.setText(diffhours + " Hours ago");
                                } else {
                                    generalViewHolder.tvNotificationTime.setText(diffminutes + " Minutes ago");
                                }

                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    } else if (yesterdayDate.equals(date)) {
                        String time = DateUtils.getFormattedDate(utcToLocal, "yyyy-MM-dd'T'HH:mm:ss", "hh:mm a");
                        generalViewHolder.tvNotificationTime.setText("yesterday" + " " + "at" + " " + time);
                    } else {
                        String time = DateUtils.getFormattedDate(utcToLocal, "yyyy-MM-dd'T'HH:mm:ss", "hh:mm a");
                        generalViewHolder.tvNotificationTime.setText("at" + " " + time);


                    }

                }

                // Uses the result of checkEmptyOrNull in an equals call, so this code expects that
                // method to return a non-null string. The text is set only when that string is
                // non-empty.
                String message = StringUtils.checkEmptyOrNull(notificationGeneralItems.getHrmNotificationModel().getMessage());

                if (!message.equals("")) {
                    generalViewHolder.tvNotificationName.setText(message);
                }
                HrmNotificationModel.CreatedBy.ImageData imageData = notificationGeneralItems.getHrmNotificationModel().getCreatedBy().getImageData();
                // A recycled holder may still have a Picasso load running for an earlier row.
                // Cancelling it and resetting to the default avatar keeps that earlier row's
                // picture from appearing on this one.
                Picasso.get().cancelRequest(generalViewHolder.userProfile);
                generalViewHolder.userProfile.setImageResource(R.drawable.profile_pic);
                if (imageData != null) {
                    String imgUrl = StringUtils.checkEmptyOrNull(imageData.getImageUrl());
                    // Picasso rejects an empty path
                    if (!imgUrl.equals("")) {
                        Picasso.get()
                                .load(imgUrl)
                                .placeholder(R.drawable.profile_pic)
                                .error(R.drawable.profile_pic)
                                .into(generalViewHolder.userProfile);
                    }
                }

                Boolean isUnread = notificationGeneralItems.getHrmNotificationModel().getUnread();
                // The lambda below can only capture an effectively final local, so the payload is
                // copied into one here.
                JSONObject finalJsonObject = jsonObject;
                // The background colour and the click handler are both set only when the unread
                // flag is non-null. Unread rows get the light blue background and read rows get
                // the near-white one.
                if (isUnread != null) {
                    if (isUnread) {
                        Log.d("isUnread", isUnread.toString());
                        generalViewHolder.mainLayout.setBackgroundColor(Color.parseColor("#e9f4ff"));
                    } else {
                        generalViewHolder.mainLayout.setBackgroundColor(Color.parseColor("#fefffe"));
                    }

                    generalViewHolder.mainLayout.setOnClickListener(v -> {
                        onNotificationClickListener.onNotificationSelect(notificationGeneralItems.getHrmNotificationModel().getNotificationId(), finalJsonObject, isUnread);

                    });
                }

                break;
            case 0:

                NotificationHeaderItem statusHeader = (NotificationHeaderItem) hrmNotificationModelArrayList.get(position);
                DateViewHolder dateViewHolder = (DateViewHolder) holder;

                // Header dates must use the dd/MM/yyyy form to be recognised as "Today" or
                // "Yesterday". Any other value, including a date string in another format, is
                // shown exactly as stored.
                String currentDate = statusHeader.getDate();
                if (currentDate != null) {
                    if (todayDate.equals(currentDate)) {
                        dateViewHolder.notificationHeader.setText("Today");
                    } else if (yesterdayDate.equals(currentDate)) {
                        dateViewHolder.notificationHeader.setText("Yesterday");

                    } else {
                        dateViewHolder.notificationHeader.setText(currentDate);
                    }
                }
                break;

        }

    }

    @Override
    public int getItemCount() {
        Log.d("getItemCount", String.valueOf(hrmNotificationModelArrayList.size()));

        return hrmNotificationModelArrayList.size();
    }

    /**
     * Passes the item's own type straight through to RecyclerView, which hands it to
     * onCreateViewHolder and exposes it again through holder.getItemViewType().
     */
    @Override
    public int getItemViewType(int position) {
        return hrmNotificationModelArrayList.get(position).getType();

    }

    /**
     * Holds the views of one notification row. mainLayout carries both the read/unread background
     * and the click handler.
     */
    static class GeneralViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvNotificationName;
        private final CircleImageView userProfile;
        private final TextView tvNotificationTime;
        private final RelativeLayout mainLayout;


        public GeneralViewHolder(View itemView) {
            super(itemView);
            mainLayout = itemView.findViewById(R.id.ll_main);

            userProfile = itemView.findViewById(R.id.iv_profile);
            tvNotificationName = itemView.findViewById(R.id.tv_notification_name);
            tvNotificationTime = itemView.findViewById(R.id.tv_time);
        }


    }

    /**
     * Holds the single TextView of a date header row.
     */
    static class DateViewHolder extends RecyclerView.ViewHolder {
        private final TextView notificationHeader;


        public DateViewHolder(View itemView) {
            super(itemView);
            notificationHeader = itemView.findViewById(R.id.tv_date);


        }


    }


}
