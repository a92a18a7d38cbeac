/*
 * Shows one recruitment candidate's tracking record, loaded by the candidate and opening ids
 * passed in the intent, and lets the user schedule or update interview rounds. onCreate reads both
 * ids and then calls getCandidateDetailsApi. Its success callback maps the response JSON into a
 * CandidateModel with InterviewerModel rounds and hands it to setCandidateDetails. That method
 * fills the views, refills the trail list in place and decides whether scheduling is offered. The
 * id and statusId it stores are shared with the schedule and update dialogs, which are refused
 * while no usable status is known. saveCandidateTracksApi posts one round change and passes the
 * success dialog a callback that reloads the details.
 */
package com.gardavik.activities.recruitment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.adapters.recruitment.CandidateStatusTrailRecyclerAdapter;
import com.gardavik.constants.Constants;
import com.gardavik.constants.Status;
import com.gardavik.fragments.recruitment.ScheduleInterviewDialogFragment;
import com.gardavik.fragments.recruitment.UpdateStatusInterviewDialogFragment;
import com.gardavik.managers.ContentManager;
import com.gardavik.models.recruitment.CandidateModel;
import com.gardavik.models.recruitment.InterviewerModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CandidateDetailsActivity extends BaseActivity {

    private TextView tvName;
    private TextView tvAppliedDate;
    private TextView tvOpeningId;
    private TextView tvPosition;
    private TextView tvSource;
    private TextView tvNumberOfRound;
    private TextView tvTotalExperience;
    private TextView tvNoticePeriod;
    private TextView tvCtc;
    private TextView tvEctc;
    private TextView tvScheduleInterview;
    private TextView tvInterviewDateTime;
    private TextView tvInterviewerName;
    private RecyclerView trailRecyclerView;
    private CandidateStatusTrailRecyclerAdapter candidateStatusTrailRecyclerAdapter;
    /**
     * Backing list of the trail adapter. setCandidateDetails clears and refills this same
     * instance, so the adapter always reads the current rounds.
     */
    private ArrayList<InterviewerModel> interviewerList;
    private ImageView ivBack;
    private TextView tvStatus;
    /**
     * candidateId and openingId come from intent extras and are sent in every request; they stay
     * null if the extras are absent.
     */
    private String candidateId;
    private String openingId;
    private ContentManager contentManager;
    /**
     * Status of the last loaded record. It is null until the first successful load, so both dialog
     * paths show "Status not found" before then.
     */
    private String statusId;
    /**
     * Record id from the response's "id" field, distinct from candidateId. It is handed to both
     * dialogs.
     */
    private String id;
    private ImageView ivStatus;

    /**
     * Builds a bare intent; callers must add the "CANDIDATE_ID" and "OPENING_ID" extras that
     * getDataFromBundle reads.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, CandidateDetailsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_candidate_details);

        // Must run before the request, because the request body is built from these two ids.
        getDataFromBundle();

        // The request shows its loader through contentManager, which is created in initUi, so
        // initUi must already have run at this point.
        getCandidateDetailsApi();
    }

    private void getDataFromBundle() {
        // A missing extra yields null, and JSONObject.put with a null value removes the key, so
        // that id is simply omitted from the request body.
        candidateId = getIntent().getStringExtra("CANDIDATE_ID");
        openingId = getIntent().getStringExtra("OPENING_ID");
    }

    @Override
    public void setUpToolBar() {
    }

    @Override
    public void initUi() {

        // Wraps the root view; the loader shown and hidden around each request goes through this
        // manager.
        contentManager = new ContentManager(findViewById(R.id.root));
        tvScheduleInterview = findViewById(R.id.tv_schedule_interview);
        ivBack = findViewById(R.id.iv_toolbar_back_icon);
        ivStatus = findViewById(R.id.iv_status);
        tvStatus = findViewById(R.id.tv_status);

        tvName = findViewById(R.id.tv_name);
        tvAppliedDate = findViewById(R.id.tv_applied_date);
        tvOpeningId = findViewById(R.id.tv_opening_id);
        tvPosition = findViewById(R.id.tv_position);
        tvSource = findViewById(R.id.tv_source);
        tvNumberOfRound = findViewById(R.id.tv_number_of_round);
        tvTotalExperience = findViewById(R.id.tv_total_experience);
        tvNoticePeriod = findViewById(R.id.tv_notice_period);
        tvCtc = findViewById(R.id.tv_ctc);
        tvEctc = findViewById(R.id.tv_ectc);
        tvInterviewerName = findViewById(R.id.tv_interviewer_name);
        tvInterviewDateTime = findViewById(R.id.tv_interview_date_time);

        trailRecyclerView = findViewById(R.id.trail_recycler_view);
    }

    @Override
    public void initialiseListener() {
        // The list is created here and captured by the adapter in setUpRecycler, so this must run
        // before setUpRecycler.
        interviewerList = new ArrayList<>();
        setShapeDrawable(tvScheduleInterview);
        // Both clicks arrive in onClick. Only the schedule view is handled there, after
        // super.onClick.
        ivBack.setOnClickListener(this);
        tvScheduleInterview.setOnClickListener(this);
    }

    /**
     * Fills every view from one loaded record. A null model leaves the screen unchanged. The
     * method uses the adapter from setUpRecycler and the list from initialiseListener.
     */
    private void setCandidateDetails(CandidateModel candidateModel) {
        if (candidateModel != null) {
            tvStatus.setText(candidateModel.getStatus());
            // Two specific status ids switch the icon to the rejected_status drawable; other ids
            // keep whatever image the view already shows.
            if (candidateModel.getStatusId().equals("24") || candidateModel.getStatusId().equals("27")){
                ivStatus.setImageResource(R.drawable.rejected_status);
            }

            // The color is applied only when rgbCode holds real text; this also rules out the
            // literal "null" that a JSON null becomes through optString.
            if (!(candidateModel.getColor() == null|| candidateModel.getColor().isEmpty() || candidateModel.getColor().equalsIgnoreCase("null"))){
                // Color.parseColor throws on an unrecognised format, for example "abc". The catch
                // keeps the default text color and icon tint in that case.
                try {
                    tvStatus.setTextColor(Color.parseColor(candidateModel.getColor()));
                    ivStatus.setColorFilter(Color.parseColor(candidateModel.getColor()), PorterDuff.Mode.MULTIPLY);
                } catch (Exception e){
                    e.printStackTrace();
                }

            }
            // Both values are stored because the dialogs and the trail adapter's update listener
            // need them after this method returns.
            id = candidateModel.getId();
            statusId = candidateModel.getStatusId();

            // Renders the name in bold black followed by the form id in grey, as "Name (formId)".
            tvName.setText(Html.fromHtml("<font color=#000000><b>" + candidateModel.getName() + " </b></font> <font color=#7e7e78>(" + candidateModel.getFormId()
                    + ")</font>"));
            // The shown applied date is the record's modification time. DateUtils reformats it
            // from the server timestamp pattern to day, short month and year.
            tvAppliedDate.setText(DateUtils.getFormattedDate(candidateModel.getModifiedDate(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "dd MMM, yyyy"));
            tvOpeningId.setText(candidateModel.getOpeningCode());
            tvPosition.setText(candidateModel.getPosition());
            tvSource.setText(candidateModel.getSource());
            // Concatenating with "" makes this the CharSequence overload. Passing the int directly
            // would call setText(int), which treats the number as a resource id.
            tvNumberOfRound.setText("" + candidateModel.getNumberOfRound());
            tvTotalExperience.setText(candidateModel.getExperience());
            tvNoticePeriod.setText(candidateModel.getNoticePerod());
            tvCtc.setText(candidateModel.getCtc());
            tvEctc.setText(candidateModel.getEctc());
            tvInterviewerName.setText(StringUtils.checkEmpty(candidateModel.getInterviewerName()));
            tvInterviewDateTime.setText(DateUtils.getFormattedDate(candidateModel.getInterviewDateTime(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "dd MMM, yyyy, HH:mm"));

            // Refills in place instead of swapping the list, because the adapter holds this exact
            // reference.
            interviewerList.clear();
            interviewerList.addAll(candidateModel.getInterviewerList());
            candidateStatusTrailRecyclerAdapter.notifyDataSetChanged();

            // Example with interviewCount 3: no rounds shows the schedule view; two rounds with
            // the last cleared shows it; two rounds with the last not cleared hides it; three
            // rounds hides it. The else branch only runs on a non-empty list, so get(size - 1) has
            // an element.
            if (candidateModel.getInterviewerList() == null || candidateModel.getInterviewerList().size() < 1) {
                tvScheduleInterview.setVisibility(View.VISIBLE);

            } else {
                if (candidateModel.getInterviewerList().size() < candidateModel.getNumberOfRound() && candidateModel.getInterviewerList().get(candidateModel.getInterviewerList().size() - 1).isCleared()) {
                    tvScheduleInterview.setVisibility(View.VISIBLE);
                } else {
                    tvScheduleInterview.setVisibility(View.GONE);
                }
            }

            // The trail section is hidden whenever there are no rounds to list.
            if (candidateModel.getInterviewerList() == null || !(candidateModel.getInterviewerList().size() > 0)) {
                findViewById(R.id.ll_trail).setVisibility(View.GONE);
            } else {
                findViewById(R.id.ll_trail).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setUpRecycler() {
        // The adapter captures interviewerList here, so a null list at this point would leave the
        // adapter without data even after loads.
        trailRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        candidateStatusTrailRecyclerAdapter = new CandidateStatusTrailRecyclerAdapter(this, interviewerList, new CandidateStatusTrailRecyclerAdapter.UpdateStatusListener() {
            @Override
            public void onUpdateStatusClick(InterviewerModel interviewerModel) {
                // A usable status is non-null, non-empty, and neither the text "null" nor "0".
                // Anything else blocks the update dialog.
                if (!(statusId != null && !statusId.isEmpty() && !statusId.equalsIgnoreCase("null") && !statusId.equalsIgnoreCase("0"))) {
                    Toast.makeText(CandidateDetailsActivity.this, "Status not found", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The dialog gets the candidate, record and opening ids, the current status and
                // the tapped round.
                UpdateStatusInterviewDialogFragment.newInstance(candidateId, id, openingId, statusId, interviewerModel)
                        .show(getSupportFragmentManager(), "Update Status");
            }
        });
        trailRecyclerView.setAdapter(candidateStatusTrailRecyclerAdapter);
    }

    /**
     * Gives the view a rectangular outline with 5dp corners and a 2-pixel colorPrimary stroke. No
     * fill color is set, so the inside stays transparent.
     */
    private void setShapeDrawable(View view) {

        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(Utils.dpToPx(5));
        drawable.setStroke(2, getResources().getColor(R.color.colorPrimary));

        view.setBackground(drawable);
    }

    @Override
    public void onClick(View view) {
        // Calling super first lets the base class handle its own clicks, such as views it
        // registered, before the schedule check.
        super.onClick(view);

        if (view.getId() == R.id.tv_schedule_interview) {
            // Same status guard as the update path, so neither dialog opens before a valid record
            // has loaded.
            if (!(statusId != null && !statusId.isEmpty() && !statusId.equalsIgnoreCase("null") && !statusId.equalsIgnoreCase("0"))) {
                Toast.makeText(this, "Status not found", Toast.LENGTH_SHORT).show();
                return;
            }

            ScheduleInterviewDialogFragment.newInstance(candidateId, id, openingId, statusId)
                    .show(getSupportFragmentManager(), "Schedule Interview");
        }
    }

    /**
     * Loads the record and rebuilds the screen. It is public and idempotent, so it runs both on
     * create and again after a successful save.
     */
    public void getCandidateDetailsApi() {
        contentManager.showLoader();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("candidateId", candidateId);
            jsonObject.put("companyId", AppUtils.myCompanyId());
            jsonObject.put("openingId", openingId);
            jsonObject.put("siteId", AppUtils.mySiteId());
            jsonObject.put("userId", AppUtils.myEmpId());

        } catch (Exception e) {
            e.printStackTrace();
        }

        AppUtils.volley().executeServicesPostRequest(AppUtils.context(),
                "https://services.erp.example:81/api/recruitment/getCandidateTrackerDataById",
                StringUtils.bearerToken,
                jsonObject,
                new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        // The loader is hidden first in both callbacks, so it never stays up
                        // whatever the outcome.
                        contentManager.hideLoader();
                        Log.d("Response", jsonObject.toString());

                        // Success is judged by responseCode inside the body rather than the HTTP
                        // status. Other codes show the server's responseDescription.
                        if (jsonObject.optInt("responseCode") == Status.Response.SUCCESS) {
                            JSONObject jsonData = jsonObject.optJSONObject("data");

                            if (jsonData != null) {
                                CandidateModel candidateModel = new CandidateModel();

                                candidateModel.setId(jsonData.optString("id"));
                                candidateModel.setCandidateId(jsonData.optString("candidateId"));
                                candidateModel.setOpeningId(jsonData.optString("openingId"));
                                candidateModel.setOpeningCode(jsonData.optString("openingCode"));
                                candidateModel.setName(jsonData.optString("name"));
                                candidateModel.setDesignation(jsonData.optString("designation"));
                                candidateModel.setDepartment(jsonData.optString("department"));
                                candidateModel.setSource(jsonData.optString("source"));
                                candidateModel.setPhone(jsonData.optString("phone"));
                                candidateModel.setFormId(jsonData.optString("formId"));
                                candidateModel.setEmail(jsonData.optString("email"));
                                candidateModel.setExperience(jsonData.optString("experience"));
                                // Server keys differ from model names here and below: "cctc" fills
                                // ctc, "interviewCount" fills the round count, "positions" fills
                                // position, "modifiedOn" fills the modified date and "rgbCode"
                                // fills the color.
                                candidateModel.setCtc(jsonData.optString("cctc"));
                                candidateModel.setEctc(jsonData.optString("ectc"));
                                candidateModel.setNoticePerod(jsonData.optString("noticePeriod"));
                                candidateModel.setStatusId(jsonData.optString("statusId"));
                                candidateModel.setStatus(jsonData.optString("status"));
                                candidateModel.setDoj(jsonData.optString("doj"));
                                candidateModel.setRemark(jsonData.optString("remark"));
                                // optInt yields 0 when "interviewCount" is missing. With 0 rounds,
                                // scheduling is offered only while the round list is empty.
                                candidateModel.setNumberOfRound(jsonData.optInt("interviewCount"));
                                candidateModel.setPosition(jsonData.optString("positions"));
                                candidateModel.setModifiedDate(jsonData.optString("modifiedOn"));
                                candidateModel.setColor(jsonData.optString("rgbCode"));
                                candidateModel.setInterviewerName(jsonData.optString("interviewer"));

                                candidateModel.setInterviewDateTime(jsonData.optString("interviewDate"));

                                ArrayList<InterviewerModel> interviewersList = new ArrayList<>();
                                // An absent "interviewTrack" leaves the list empty, which hides
                                // the trail and shows the schedule view.
                                JSONArray jsonArray = jsonData.optJSONArray("interviewTrack");

                                if (jsonArray != null) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject interviewerObject = jsonArray.optJSONObject(i);
                                        String idName = interviewerObject.optString("id");

                                        // Entries without a usable id are dropped. For example,
                                        // three entries whose middle id is "null" give two rounds,
                                        // and that count is what setCandidateDetails compares with
                                        // interviewCount.
                                        if (idName == null || idName.isEmpty() || idName.equalsIgnoreCase("null")) {
                                            continue;
                                        }

                                        InterviewerModel interviewerModel = new InterviewerModel();
                                        interviewerModel.setId(idName);
                                        interviewerModel.setSerialNo(interviewerObject.optString("serialNo"));

                                        // The interviewer and interview type objects are optional;
                                        // when missing, their fields stay unset on the model.
                                        JSONObject interviewerNameObject = interviewerObject.optJSONObject("interviewer");

                                        if (interviewerNameObject != null) {
                                            interviewerModel.setInterviewerId(interviewerNameObject.optString("id"));
                                            interviewerModel.setName(interviewerNameObject.optString("name"));
                                        }

                                        interviewerModel.setDateTime(interviewerObject.optString("interviewDate"));
                                        interviewerModel.setRemark(interviewerObject.optString("remark"));
                                        // optBoolean gives false when "isCleared" is absent, so
                                        // such a round counts as not cleared and keeps the
                                        // schedule view hidden if it is last.
                                        interviewerModel.setCleared(interviewerObject.optBoolean("isCleared"));

                                        JSONObject interviewerTypeObject = interviewerObject.optJSONObject("interviewType");
                                        if (interviewerTypeObject != null) {
                                            interviewerModel.setInterviewType(interviewerTypeObject.optString("name"));
                                            interviewerModel.setInterviewTypeId(interviewerTypeObject.optString("id"));
                                        }


                                        interviewersList.add(interviewerModel);
                                    }
                                }
                                candidateModel.setInterviewerList(interviewersList);
                                setCandidateDetails(candidateModel);

                            } else {
                                // A success response without "data" closes the screen instead of
                                // showing an empty record.
                                finish();
                            }
                        } else {
                            DialogUtils.showHrmInfoDialog(CandidateDetailsActivity.this, "Failed", jsonObject.optString("responseDescription"), "Ok", null, true, false);
                        }
                    }

                    @Override
                    public void onError(VolleyError volleyError) {
                        contentManager.hideLoader();
                        // Only an HTTP 401 gets its own message. Every other failure, including
                        // one with no network response, shows the generic message.
                        if (volleyError != null && volleyError.networkResponse != null && volleyError.networkResponse.statusCode == 401) {
                            DialogUtils.showHrmInfoDialog(CandidateDetailsActivity.this, "Failed", "Unauthorized", "Ok", null, true, false);
                        } else {
                            DialogUtils.showHrmInfoDialog(CandidateDetailsActivity.this, "Failed", "Something went wrong!", "Ok", null, true, false);
                        }
                    }
                }, false);
    }

    /**
     * Posts one round change together with the record's status. The candidateId, id and statusId
     * parameters shadow the fields, while openingId is taken from the field.
     */
    public void saveCandidateTracksApi(String candidateId, String id, String interViewTrackId, String serialNumber,
                                       String interviewDate, String interviewTypeId, String interviewerId,
                                       boolean isCleared, String statusId, String remark, String doj) {

        contentManager.showLoader();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("candidateId", candidateId);
            jsonObject.put("id", id);

            // Track Details
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonTrack = new JSONObject();
            jsonTrack.put("id", interViewTrackId);
            jsonTrack.put("interviewDate", interviewDate);
            jsonTrack.put("serialNo", serialNumber);
            // The nested {"id": ...} objects mirror the shape read from "interviewTrack", so the
            // server receives the same structure it returns.
            jsonTrack.put("interviewType", new JSONObject().put("id", interviewTypeId));
            jsonTrack.put("interviewer", new JSONObject().put("id", interviewerId));
            jsonTrack.put("remark", remark);
            jsonTrack.put("isCleared", isCleared);
            // When statusId equals the id of Constants.TaskState.REJECTED, "interviewTrack" is
            // sent as an empty array, so only the status change is posted.
            if (!statusId.equals("" + Constants.TaskState.REJECTED.getId())) {
                jsonArray.put(jsonTrack);
            }

            jsonObject.put("interviewTrack", jsonArray);

            jsonObject.put("openingId", openingId);
            jsonObject.put("siteId", AppUtils.mySiteId());
            jsonObject.put("statusId", statusId);
            jsonObject.put("userId", AppUtils.myEmpId());
            // A null doj removes the key rather than sending a null value, because JSONObject.put
            // with null deletes the mapping.
            jsonObject.put("doj", doj);
            jsonObject.put("companyId", AppUtils.myCompanyId());

        } catch (Exception e) {
            e.printStackTrace();
        }

        AppUtils.volley().executeServicesPostRequest(AppUtils.context(),
                "https://services.erp.example:81/api/recruitment/saveCandidateTrack",
                StringUtils.bearerToken,
                jsonObject,
                new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        contentManager.hideLoader();
                        Log.d("Response", jsonObject.toString());

                        if (jsonObject.optInt("responseCode") == Status.Response.SUCCESS) {
                            // The success dialog receives a callback that reloads the details, so
                            // the trail and the schedule visibility reflect the saved round.
                            DialogUtils.showHrmSuccessDialog(CandidateDetailsActivity.this, "Sucess", jsonObject.optString("responseDescription"), "Ok", new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Wrapped so that an exception raised while starting the
                                        // reload stays inside this callback.
                                        getCandidateDetailsApi();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, true, true, R.drawable.applied);
                        } else {
                            DialogUtils.showHrmInfoDialog(CandidateDetailsActivity.this, "Failed", jsonObject.optString("responseDescription"), "Ok", null, true, false);
                        }
                    }

                    @Override
                    public void onError(VolleyError volleyError) {
                        contentManager.hideLoader();
                        // Same error mapping as the load request: 401 shows "Unauthorized", and
                        // anything else shows the generic message.
                        if (volleyError != null && volleyError.networkResponse != null && volleyError.networkResponse.statusCode == 401) {
                            DialogUtils.showHrmInfoDialog(CandidateDetailsActivity.this, "Failed", "Unauthorized", "Ok", null, true, false);
                        } else {
                            DialogUtils.showHrmInfoDialog(CandidateDetailsActivity.this, "Failed", "Something went wrong!", "Ok", null, true, false);
                        }
                    }
                }, false);
    }
}
