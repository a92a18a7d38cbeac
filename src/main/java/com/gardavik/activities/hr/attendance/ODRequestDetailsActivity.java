/*
 * Read-only detail screen for one OD request passed in through the intent. getInstance packs the
 * model, a status string and a caller type under fixed keys. onCreate sets the layout, then
 * getDataFromBundle reads those keys back and fills the view fields assigned in initUi. The status
 * extra picks the approved, partially approved or rejected title, while the model's own status
 * decides whether working and approved hours appear. Clicks open a map for the check-in or
 * check-out coordinates, or an image dialog for either photo.
 */
package com.gardavik.activities.hr.attendance;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.fragments.ImageDialogFragment;
import com.gardavik.models.hr.ODRequestModel;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.Utils;
import com.squareup.picasso.Picasso;

public class ODRequestDetailsActivity extends BaseActivity {

    /**
     * Null when the intent carries no DATA extra. In that case getDataFromBundle sets only the
     * titles.
     */
    private ODRequestModel odRequestModel;
    private String status, callerType;
    private ImageView ivBack, ivUserProfile, ivCheckInMap, ivCheckOutMap, ivCheckInImage, ivCheckOutImage;
    private TextView tvName, tvDesignation, tvAppliedDate, tvCheckIn, tvCheckInReason, tvCheckInAddress, tvCheckOut, tvCheckOutReason, tvCheckOutAddress, tvWorkingHrs, tvApprovedHrs, tvApprovedTitle, tvRejectedTitle;
    private LinearLayout llHrs, llApprovedHrs;

    /**
     * The keys DATA, STATUS and CALLER_TYPE must match the ones read back in getDataFromBundle.
     */
    public static Intent getInstance(Context context, ODRequestModel odRequestModel, String status, String callerType) {
        Intent intent = new Intent(context, ODRequestDetailsActivity.class);
        intent.putExtra("DATA", odRequestModel);
        intent.putExtra("STATUS", status);
        intent.putExtra("CALLER_TYPE", callerType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hr_od_request_details);
        getDataFromBundle();
    }

    /**
     * Writes to tvApprovedTitle, tvRejectedTitle and the other view fields, so initUi must have
     * assigned them before this runs.
     */
    private void getDataFromBundle() {
        odRequestModel = getIntent().getParcelableExtra("DATA");
        status = getIntent().getStringExtra("STATUS");
        callerType = getIntent().getStringExtra("CALLER_TYPE");
        // Matching ignores case. Rejected swaps to the rejected title, and PartiallyApproved tints
        // the approved title orange. Any other value, including null, shows Approved in the
        // approved color.
        if (status != null && status.equalsIgnoreCase("Rejected")) {
            tvApprovedTitle.setVisibility(View.GONE);
            tvRejectedTitle.setVisibility(View.VISIBLE);
        } else {
            if (status != null && status.equalsIgnoreCase("PartiallyApproved")) {
                tvApprovedTitle.setText("Partially Approved");
                tvApprovedTitle.setTextColor(getResources().getColor(R.color.orange_color));
                // Tints the title's compound drawables as well, so its icon matches the text
                // color.
                setTextViewDrawableColor(tvApprovedTitle, getResources().getColor(R.color.orange_color));
            } else {
                tvApprovedTitle.setText("Approved");
                tvApprovedTitle.setTextColor(getResources().getColor(R.color.approved_color));
                setTextViewDrawableColor(tvApprovedTitle, getResources().getColor(R.color.approved_color));
            }
        }
        // Caller type 2 hides both titles, whatever the status branch above chose.
        if (callerType != null && callerType.equals("2")) {
            tvRejectedTitle.setVisibility(View.GONE);
            tvApprovedTitle.setVisibility(View.GONE);
        }
        if (odRequestModel != null) {
            tvName.setText(odRequestModel.getName());
            tvDesignation.setText(odRequestModel.getDesignation());
            // Reparses the applied date from yyyy-MM-dd and shows it as day, short month name and
            // year.
            tvAppliedDate.setText(DateUtils.getFormattedDate(odRequestModel.getAppliedDate(), "yyyy-MM-dd", "dd MMM, yyyy"));
            // Parses the full date-time pattern through the UTC-based helper and keeps only hours
            // and minutes for display.
            tvCheckIn.setText(DateUtils.getUTCTime(odRequestModel.getCheckInTime(), "yyyy-MM-dd HH:mm:ss", "HH:mm"));
            tvCheckInReason.setText(StringUtils.checkEmpty(odRequestModel.getCheckInReason()));
            tvCheckInAddress.setText(StringUtils.checkEmpty(odRequestModel.getCheckInAddress()));
            tvCheckOut.setText(DateUtils.getUTCTime(odRequestModel.getCheckOutTime(), "yyyy-MM-dd HH:mm:ss", "HH:mm"));
            tvCheckOutReason.setText(StringUtils.checkEmpty(odRequestModel.getCheckOutReason()));
            tvCheckOutAddress.setText(StringUtils.checkEmpty(odRequestModel.getCheckOutAddress()));
            // A URL that is null, empty or the word null in any case is skipped, leaving the
            // layout's own image in place.
            if (odRequestModel.getImageUrl() != null && !odRequestModel.getImageUrl().isEmpty() && !odRequestModel.getImageUrl().equalsIgnoreCase("null")) {
                Picasso.get().load(odRequestModel.getImageUrl()).placeholder(R.drawable.profile_pic).into(ivUserProfile);
            }
            if (odRequestModel.getCheckInImageUrl() != null && !odRequestModel.getCheckInImageUrl().isEmpty() && !odRequestModel.getCheckInImageUrl().equalsIgnoreCase("null")) {
                Picasso.get().load(odRequestModel.getCheckInImageUrl()).placeholder(R.drawable.profile_pic).into(ivCheckInImage);
            }
            if (odRequestModel.getCheckOutImageUrl() != null && !odRequestModel.getCheckOutImageUrl().isEmpty() && !odRequestModel.getCheckOutImageUrl().equalsIgnoreCase("null")) {
                Picasso.get().load(odRequestModel.getCheckOutImageUrl()).placeholder(R.drawable.profile_pic).into(ivCheckOutImage);
            }
            // Hours appear only when the model's status is not Pending. This reads the model, not
            // the STATUS extra used for the titles.
            if (!odRequestModel.getStatus().equalsIgnoreCase("Pending")) {
                llHrs.setVisibility(View.VISIBLE);
                if (odRequestModel.getDuration() != null && !odRequestModel.getDuration().isEmpty() && !odRequestModel.getDuration().equalsIgnoreCase("null")) {
                    // Each part that fails to parse stays 0. Example: 08:30 gives 8 hrs 30 mins.
                    // For 7, h becomes 7, then index 1 throws and m stays 0, giving 7 hrs 0 mins.
                    // For abc:10 the first parse fails, giving 0 hrs 0 mins.
                    int h = 0, m = 0;
                    try {
                       String[] durationArray = odRequestModel.getDuration().split(":");
                        h = Integer.parseInt(durationArray[0]);
                        m = Integer.parseInt(durationArray[1]);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    tvWorkingHrs.setText(h + " hrs " + m + " mins");
                } else {
                    tvWorkingHrs.setText("-");
                }
                // Partial approval also reveals the spacer and the approved-hours row under the
                // working hours.
                if (odRequestModel.getStatus().equalsIgnoreCase("PartiallyApproved")) {
                    findViewById(R.id.space).setVisibility(View.VISIBLE);
                    llApprovedHrs.setVisibility(View.VISIBLE);
                    if (odRequestModel.getApprovedDuration() != null && !odRequestModel.getApprovedDuration().isEmpty() && !odRequestModel.getApprovedDuration().equalsIgnoreCase("null")) {
                        // Parsed the same way as the working duration, with the same zero
                        // fallbacks for any part that fails.
                        int hh = 0, mm = 0;
                        try {
                            String[] durationArray = odRequestModel.getApprovedDuration().split(":");
                            hh = Integer.parseInt(durationArray[0]);
                            mm = Integer.parseInt(durationArray[1]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        tvApprovedHrs.setText(hh + " hrs " + mm + " mins");
                    } else {
                        tvApprovedHrs.setText("-");
                    }
                }
            }
        }
    }

    /**
     * Walks the left, top, right and bottom slots, skipping empty ones. SRC_ATOP keeps each
     * drawable's shape while replacing its color.
     */
    private void setTextViewDrawableColor(TextView textView, int color) {
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /**
     * Left empty. The layout has its own back icon, which onClick handles.
     */
    @Override
    public void setUpToolBar() {

    }

    @Override
    public void initUi() {
        ivBack = findViewById(R.id.iv_back);
        ivUserProfile = findViewById(R.id.iv_profile);
        tvName = findViewById(R.id.tv_name);
        tvApprovedTitle = findViewById(R.id.tv_approve_title);
        tvRejectedTitle = findViewById(R.id.tv_reject_title);
        tvDesignation = findViewById(R.id.tv_designation);
        tvAppliedDate = findViewById(R.id.tv_applied_date);
        tvCheckIn = findViewById(R.id.tv_check_in);
        tvCheckInReason = findViewById(R.id.tv_check_in_reason);
        tvCheckInAddress = findViewById(R.id.tv_check_in_location);
        ivCheckInMap = findViewById(R.id.iv_check_in_map);
        ivCheckInImage = findViewById(R.id.iv_checkin_image);
        tvCheckOut = findViewById(R.id.tv_checkout);
        tvCheckOutReason = findViewById(R.id.tv_check_out_reason);
        tvCheckOutAddress = findViewById(R.id.tv_check_out_location);
        ivCheckOutMap = findViewById(R.id.iv_check_out_map);
        ivCheckOutImage = findViewById(R.id.iv_checkout_image);
        llHrs = findViewById(R.id.ll_hrs);
        llApprovedHrs = findViewById(R.id.ll_approved_hrs);
        tvWorkingHrs = findViewById(R.id.tv_working_hours);
        tvApprovedHrs = findViewById(R.id.tv_approved_hours);
    }

    @Override
    public void initialiseListener() {
        // The activity itself receives every click, and onClick dispatches on the view id.
        ivBack.setOnClickListener(this);
        ivCheckInMap.setOnClickListener(this);
        ivCheckOutMap.setOnClickListener(this);
        ivCheckInImage.setOnClickListener(this);
        ivCheckOutImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_check_in_map:
                // A value of exactly 0.0 on either axis counts as missing, so the map opens only
                // when both latitude and longitude are non-zero.
                if (odRequestModel.getCheckInLatitude() != 0.0 && odRequestModel.getCheckInLongitude() != 0.0) {
                    Utils.openGoogleMap(this, odRequestModel.getCheckInLatitude(), odRequestModel.getCheckInLongitude());
                } else {
                    Toast.makeText(this, "Location not found!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_check_out_map:
                if (odRequestModel.getCheckOutLatitude() != 0.0 && odRequestModel.getCheckOutLongitude() != 0.0) {
                    Utils.openGoogleMap(this, odRequestModel.getCheckOutLatitude(), odRequestModel.getCheckOutLongitude());
                } else {
                    Toast.makeText(this, "Location not found!", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.iv_checkin_image:
                // Passes the stored URL under PATH with TYPE 1, without the null, empty or
                // null-text checks applied when the thumbnail was loaded.
                ImageDialogFragment dialogFragment = new ImageDialogFragment();
                Bundle args = new Bundle();
                args.putString("PATH", odRequestModel.getCheckInImageUrl());
                args.putString("TYPE", "1");
                dialogFragment.setArguments(args);
                dialogFragment.show(getSupportFragmentManager(), "ImagePewview");
                break;

            case R.id.iv_checkout_image:
                // Same dialog as for the check-in image, given the check-out URL instead.
                ImageDialogFragment dialogFragment1 = new ImageDialogFragment();
                Bundle args1 = new Bundle();
                args1.putString("PATH", odRequestModel.getCheckOutImageUrl());
                args1.putString("TYPE", "1");
                dialogFragment1.setArguments(args1);
                dialogFragment1.show(getSupportFragmentManager(), "ImagePreview");
                break;



        }
    }
}
