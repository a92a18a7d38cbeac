/*
 * Lists the site projects the server returns and opens the DPR history of the one the user taps.
 * Each fetch, at start or on swipe, fills both the local list shown by DprsAdapter and the list
 * held by PlanningModel. A tap stores the row's position as PlanningModel's selected index, and
 * DprHistoryActivity.getIntent reads that index back to pick the project, so both lists must hold
 * the same entries in the same order.
 */
package com.gardavik.activities.planning.dpr;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.adapters.planning.dpr.DprsAdapter;
import com.gardavik.constants.Status;
import com.gardavik.models.BaseModel;
import com.gardavik.models.planning.dpr.PlanningModel;
import com.gardavik.models.planning.dpr.SiteProjectModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.ParsingUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class DprsActivity extends BaseActivity
        implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "DRPListActivity";

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerDPRList;
    private DprsAdapter dprsAdapter;
    /**
     * Shared with the adapter by reference; it is only cleared and refilled, never reassigned.
     */
    private ArrayList<SiteProjectModel> siteProjectModels;

    public static Intent getIntent(Context context) {
        return new Intent(context, DprsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dprs);
    }

    @Override
    public void initUi() {
        swipeRefreshLayout = findViewById(R.id.srl_diesel_list);
        recyclerDPRList = findViewById(R.id.recycler_drp_list);
        setUpRecycler();
    }

    @Override
    public void setUpRecycler() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerDPRList.setLayoutManager(linearLayoutManager);
        siteProjectModels = new ArrayList<>();
        dprsAdapter =
                new DprsAdapter(this, siteProjectModels, new DprsAdapter.OnDRPItemSelectListener() {
                    @Override
                    public void onItemSelected(int pos) {
                        // pos is valid for PlanningModel's list too, because both lists are filled
                        // from the same parsed array in the same order.
                        PlanningModel.getInstance().setSelectedProjectIndex(pos);
                        startActivity(DprHistoryActivity.getIntent(DprsActivity.this));
                    }
                });
        recyclerDPRList.setAdapter(dprsAdapter);
    }

    @Override
    public void setUpToolBar() {

    }

    @Override
    public void initialiseListener() {
        findViewById(R.id.iv_toolbar_back_icon).setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void setData() {
        // Starts the async fetch; the list fills when the response arrives.
        fetchDRPListFromServer();
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("Projects");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_toolbar_back_icon:
                onBackPressed();
                break;
        }
    }

    private void fetchDRPListFromServer() {
        // Avoids re-setting the spinner when a swipe gesture has already started it.
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
        }

        VolleyRequestManager.getInstance(this)
                .executeGetRequest(this, "https://erp-api.example:8080/planning/v1/planning/siteList",
                        new VolleyRequestManager.OnResponseListener() {
                            @Override
                            public void onSuccess(JSONObject response) {
                                if (swipeRefreshLayout.isRefreshing()) {
                                    swipeRefreshLayout.setRefreshing(false);
                                }
                                BaseModel baseModel = ParsingUtils.parseBaseModel(response);
                                if (baseModel.getResponseCode() == Status.Response.SUCCESS) {
                                    ArrayList<SiteProjectModel> arrayList = ParsingUtils.parseDprList(response.optJSONArray("data"));
                                    // Stored in the singleton before the adapter is refreshed, so
                                    // any row the user can tap already has a matching entry in
                                    // PlanningModel.
                                    PlanningModel.getInstance().setSiteProjectModels(arrayList);
                                    siteProjectModels.clear();
                                    siteProjectModels.addAll(arrayList);
                                    dprsAdapter.notifyDataSetChanged();
                                } else {
                                    // On a failure response the previous rows and PlanningModel's
                                    // list stay as they were.
                                    DialogUtils.showAlert(DprsActivity.this, baseModel.getResponseMsg());
                                }
                            }

                            @Override
                            public void onError(VolleyError error) {
                                if (swipeRefreshLayout.isRefreshing()) {
                                    swipeRefreshLayout.setRefreshing(false);
                                }
                                // Both callbacks stop the spinner before showing an alert, so a
                                // failed fetch can be retried by swiping again.
                                DialogUtils.showAlert(DprsActivity.this, error.getMessage());
                            }
                        }, false);
    }

    @Override
    public void onRefresh() {
        // A swipe refetches the whole list and replaces the rows and PlanningModel's copy.
        fetchDRPListFromServer();
    }
}
