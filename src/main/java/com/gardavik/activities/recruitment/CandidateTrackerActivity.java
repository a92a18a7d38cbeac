/*
 * Shows a searchable, pull-to-refresh, paginated list of recruitment candidates with each
 * candidate's interview rounds, fetched from a recruitment service using the stored bearer token.
 * Every fetch goes through getAllCandidateTrackerApi. It posts the page number, page size, search
 * text and the user's site and employee ids, then parses the reply into CandidateModel objects
 * carrying InterviewerModel rounds. The result either replaces or extends the candidate list
 * shared with the adapter. The isLoadingMore flag links the scroll listener to the response
 * handler: it blocks overlapping page loads and tells the handler to append rather than replace.
 */
package com.gardavik.activities.recruitment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.adapters.recruitment.CandidateRecyclerAdapter;
import com.gardavik.constants.Status;
import com.gardavik.listeners.PaginatedScrollListener;
import com.gardavik.managers.ContentManager;
import com.gardavik.models.recruitment.CandidateModel;
import com.gardavik.models.recruitment.InterviewerModel;
import com.gardavik.models.taskmanagement.PriorityModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.ParsingUtils;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CandidateTrackerActivity extends BaseActivity {

    private ImageView ivBack, ivFilter;
    private TextView tvToolbarTitle;
    private SearchView searchView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayoutManager linearLayoutManager;
    private ContentManager contentManager;
    /**
     * Search filter sent with every fetch; empty means unfiltered. Set on search submit, cleared
     * by pull-to-refresh and the close button.
     */
    private String searchStr = "";
    /**
     * isLoadingMore is true only while a scroll-triggered page is in flight: it blocks further
     * load-more calls and makes the response append rather than replace. Both flags are cleared on
     * every success and error path.
     */
    private boolean isRequesting = false, isLoadingMore = false;
    private PaginatedScrollListener paginatedScrollListener;
    /**
     * Shared with the adapter by reference and mutated in place before notifying it, so it must
     * not be reassigned once setUpRecycler has run.
     */
    private ArrayList<CandidateModel> candidateArrayList;
    private CandidateRecyclerAdapter candidateRecyclerAdapter;
    private RecyclerView candidateRecyclerView;
    /**
     * Status options filled by getStatusListApiCall, which is called only from onRestart.
     */
    private ArrayList<PriorityModel> statusList;

    /**
     * Launch intent for this screen; it carries no extras.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, CandidateTrackerActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_candidate_tracker);
        // Page 1 is loaded only when a non-empty bearer token exists. This relies on
        // contentManager having been set by initUi already, since getAllCandidateTrackerApi shows
        // its loader.
        if (StringUtils.bearerToken != null && StringUtils.bearerToken.isEmpty() == false) {
            getAllCandidateTrackerApi(1);
        }
    }

    @Override
    public void initUi() {
        // The loader is hidden at start so that it appears only while a request is running.
        contentManager = new ContentManager(findViewById(R.id.root));
        contentManager.hideLoader();
        tvToolbarTitle = findViewById(R.id.tv_toolbar_title);
        ivBack = findViewById(R.id.iv_toolbar_back_icon);
        ivFilter = findViewById(R.id.iv_filter);
        searchView = findViewById(R.id.search_view);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_view);
        tvToolbarTitle.setText("Candidate Tracker");
        candidateRecyclerView = findViewById(R.id.candidate_recyclerview);
    }

    @Override
    public void initialiseListener() {
        // The lists, scroll listener and layout manager are created here, so setUpRecycler, which
        // hands all of them to the RecyclerView, must run after this method.
        statusList = new ArrayList<>();
        candidateArrayList = new ArrayList<>();
        ivBack.setOnClickListener(this);
        ivFilter.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh drops the search filter and reloads from page 1; isLoadingMore
                // is false here, so the response replaces the list.
                swipeRefreshLayout.setRefreshing(true);
                searchStr = "";
                getAllCandidateTrackerApi(1);
            }
        });

        linearLayoutManager = new LinearLayoutManager(this);
        paginatedScrollListener = new PaginatedScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Ignores scroll callbacks while a page is in flight. The request asks for page +
                // 1, so if the listener reports page 1, pageNo 2 is sent.
                if (isLoadingMore)
                    return;
                isRequesting = true;
                isLoadingMore = true;
                getAllCandidateTrackerApi(page + 1);
            }
        };

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting a search refetches from page 1 with the new text; returning false
                // leaves SearchView's default submit handling in place.
                searchStr = query;
                Log.d("ODRequestListActivity",searchStr);
                if (StringUtils.bearerToken != null && StringUtils.bearerToken.isEmpty() == false)
                    getAllCandidateTrackerApi(1);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone sends no request; only a submit does.
                return false;
            }
        });

        // Overrides the built-in close button: clears the filter, reloads page 1, empties the
        // query without submitting it and collapses the view.
        ImageView closeButton = searchView.findViewById(R.id.search_close_btn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchStr = "";
                if (StringUtils.bearerToken != null && StringUtils.bearerToken.isEmpty() == false)
                    getAllCandidateTrackerApi(1);
                searchView.setQuery("", false);
                searchView.onActionViewCollapsed();
            }
        });
    }

    @Override
    public void setUpRecycler() {

        // The listener was constructed around this same layout manager, so the two must stay
        // paired.
        candidateRecyclerView.addOnScrollListener(paginatedScrollListener);
        candidateRecyclerView.setLayoutManager(linearLayoutManager);
        candidateRecyclerAdapter = new CandidateRecyclerAdapter(CandidateTrackerActivity.this, candidateArrayList);
        candidateRecyclerView.setAdapter(candidateRecyclerAdapter);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {

        }
    }

    @Override
    protected void onRestart() {
        // Returning to the screen reloads page 1 and the status options, again only when a token
        // exists.
        super.onRestart();
        if (StringUtils.bearerToken != null && StringUtils.bearerToken.isEmpty() == false) {
            getAllCandidateTrackerApi(1);
            getStatusListApiCall();
        }
    }

    @Override
    public void setUpToolBar() {

    }

    /**
     * Shows the loader and requests one page. Whether the result replaces or extends the list is
     * decided when the reply arrives, by isLoadingMore rather than by the page number.
     */
    public void getAllCandidateTrackerApi(int page) {
        contentManager.showLoader();
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNo", page);
            // Page size is sent as the string "20", while pageNo is sent as a number.
            jsonObject.put("pageSize", "20");
            jsonObject.put("search", searchStr);
            jsonObject.put("siteId", AppUtils.mySiteId());
            jsonObject.put("userId", AppUtils.myEmpId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppUtils.volley().executeServicesPostRequest(AppUtils.context(), "https://services.example:81/api/recruitment/getAllCandidateTracker",
                StringUtils.bearerToken, jsonObject, new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        // Stops the pull-to-refresh spinner whichever action started the request.
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        contentManager.hideLoader();
                        Log.d("Response",response.toString());
                        // Only a responseCode equal to Status.Response.SUCCESS is parsed. Any
                        // other code shows the server's responseDescription in a dialog and leaves
                        // the list untouched.
                        if (response.optInt("responseCode") == Status.Response.SUCCESS) {
                          JSONObject jsonObject1=response.optJSONObject("data");
                          ArrayList<CandidateModel> modelArrayList=new ArrayList<>();
                          // When data is missing, the displayed list is left as it was; the flags
                          // are still reset below.
                          if(jsonObject1!=null) {
                              JSONArray dtoObjectArray = jsonObject1.optJSONArray("dtoObjectList");
                              if (dtoObjectArray != null) {
                                  for (int i = 0; i < dtoObjectArray.length(); i++) {
                                      JSONObject jsonObject2 = dtoObjectArray.optJSONObject(i);
                                      // Array entries that are not objects are skipped. Missing
                                      // string fields become empty strings through optString, and
                                      // a missing interviewCount becomes 0.
                                      if (jsonObject2 != null) {
                                          CandidateModel model=new CandidateModel();
                                          model.setCandidateId(jsonObject2.optString("candidateId"));
                                          model.setOpeningId(jsonObject2.optString("openingId"));
                                          model.setOpeningCode(jsonObject2.optString("openingCode"));
                                          model.setName(jsonObject2.optString("name"));
                                          model.setDesignation(jsonObject2.optString("designation"));
                                          model.setDepartment(jsonObject2.optString("department"));
                                          model.setSource(jsonObject2.optString("source"));
                                          model.setPhone(jsonObject2.optString("phone"));
                                          model.setEmail(jsonObject2.optString("email"));
                                          model.setExperience(jsonObject2.optString("experience"));
                                          // The current CTC is read from the key cctc.
                                          model.setCtc(jsonObject2.optString("cctc"));
                                          model.setEctc(jsonObject2.optString("ectc"));
                                          model.setNoticePerod(jsonObject2.optString("noticePeriod"));
                                          model.setStatusId(jsonObject2.optString("statusId"));
                                          model.setStatus(jsonObject2.optString("status"));
                                          model.setDoj(jsonObject2.optString("doj"));
                                          model.setRemark(jsonObject2.optString("remark"));
                                          model.setNumberOfRound(jsonObject2.optInt("interviewCount"));
                                          model.setPosition(jsonObject2.optString("positions"));
                                          model.setModifiedDate(jsonObject2.optString("modifiedOn"));
                                          model.setColor(jsonObject2.optString("rgbCode"));
                                          model.setFormId(jsonObject2.optString("formId"));

                                          ArrayList<InterviewerModel> interviewerModels=new ArrayList<>();
                                          // Each interviewTrack entry becomes one
                                          // InterviewerModel. The interviewer name and interview
                                          // type come from nested objects and stay unset when
                                          // those objects are absent. A candidate without
                                          // interviewTrack gets an empty list, not null.
                                          JSONArray jsonArray=jsonObject2.optJSONArray("interviewTrack");
                                          if(jsonArray!=null){
                                              for(int j=0; j<jsonArray.length(); j++){
                                                  JSONObject interviewObj=jsonArray.optJSONObject(j);
                                                  InterviewerModel interviewerModel=new InterviewerModel();

                                                  JSONObject interviewerJson=interviewObj.optJSONObject("interviewer");
                                                  if(interviewerJson!=null){
                                                      interviewerModel.setName(interviewerJson.optString("name"));
                                                  }
                                                  interviewerModel.setDateTime(interviewObj.optString("interviewDate"));
                                                  interviewerModel.setRemark(interviewObj.optString("remark"));

                                                  JSONObject interviewTypeJson=interviewObj.optJSONObject("interviewType");
                                                  if(interviewTypeJson!=null){
                                                      interviewerModel.setInterviewType(interviewTypeJson.optString("name"));
                                                  }
                                                  interviewerModels.add(interviewerModel);
                                              }
                                          }
                                          model.setInterviewerList(interviewerModels);
                                          modelArrayList.add(model);
                                      }
                                  }
                              }
                              // Fresh loads from create, refresh, search, close and restart
                              // replace the list, while a scroll-triggered load appends to it. For
                              // example, with 20 shown and page 2 returning 20, the list grows to
                              // 40.
                              if (!isLoadingMore) {
                                  candidateArrayList.clear();
                              }
                              candidateArrayList.addAll(modelArrayList);
                              candidateRecyclerAdapter.notifyDataSetChanged();
                              // Passes whether any candidates are present after the update.
                              contentManager.notifyContentChanges(candidateArrayList.size() > 0);
                              isRequesting = false;
                              isLoadingMore = false;
                          }
                        } else {
                            DialogUtils.showHrmInfoDialog(CandidateTrackerActivity.this, "Failed", response.optString("responseDescription"),
                                    "Ok", null, true, false);
                        }
                        isRequesting = false;
                        isLoadingMore = false;
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // Both flags are reset so that scrolling can trigger another page load
                        // later.
                        contentManager.hideLoader();
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        isRequesting = false;
                        isLoadingMore = false;
                        // Only errors that carry a network response have a status code to check; a
                        // timeout, for example, has none. A 401 adds an Unauthorized dialog.
                        if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                            DialogUtils.showHrmInfoDialog(CandidateTrackerActivity.this, "Failed", "Unauthorized",
                                    "Ok", null, true, false);
                        }
                        // A 426 opens the force-update dialog in place of the generic failure
                        // message shown for every other error.
                        if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 426) {
                            DialogUtils.showForceUpdateApp(CandidateTrackerActivity.this);
                        } else {
                            DialogUtils.showHrmInfoDialog(CandidateTrackerActivity.this, "Failed", "Something went wrong!",
                                    "Ok", null, true, false);
                        }
                    }
                }, false);
    }

    /**
     * Parameters travel in the query string with an empty JSON body; the company, site and
     * employee ids come from AppUtils.
     */
    public void getStatusListApiCall() {
        JSONObject jsonObject = new JSONObject();
        AppUtils.volley().executeServicesPostRequest(AppUtils.context(), "https://services.example:81/api/recruitment/getStates?companyId=" + AppUtils.myCompanyId() + "&entityId=7&siteId=" + AppUtils.mySiteId() + "&userId=" + AppUtils.myEmpId(), StringUtils.bearerToken, jsonObject, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                if (ParsingUtils.parseBaseModel(response).getResponseCode() == Status.Response.SUCCESS) {
                    ArrayList<PriorityModel> statusArrayList = ParsingUtils.parseTaskStatusList(response.optJSONArray("data"));
                    // An empty result keeps the previously loaded statuses instead of clearing
                    // them.
                    if (statusArrayList.size() > 0) {
                        statusList.clear();
                        statusList.addAll(statusArrayList);
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        }, false);
    }
}
