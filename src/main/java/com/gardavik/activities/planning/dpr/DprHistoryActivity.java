/*
 * Shows the daily progress report history for one site project and lets the user open an entry,
 * add a report or switch project. The current project lives in a static field set by either
 * getIntent overload, and setData reads it to fill the header and fetch the history list. Tapping
 * a history row posts the project, chainage and BoQ ids, stores the parsed resources in the
 * PlanningModel singleton and opens DprHistoryDetailsActivity, which must read them from there. A
 * project chosen in the switch dialog resets PlanningModel, replaces the static project and reruns
 * setData.
 */
package com.gardavik.activities.planning.dpr;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.adapters.planning.dpr.DprHistoryAdapter;
import com.gardavik.constants.Status;
import com.gardavik.models.BaseModel;
import com.gardavik.models.planning.dpr.PlanningModel;
import com.gardavik.models.planning.dpr.SiteBoQResourcesBaseModel;
import com.gardavik.models.planning.dpr.SiteProjectHistoryModel;
import com.gardavik.models.planning.dpr.SiteProjectModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.ParsingUtils;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DprHistoryActivity extends BaseActivity
        implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "DPRHistoryActivity";
    /**
     * Request code matched in onActivityResult, so only a return from DprAddActivity can trigger a
     * refresh.
     */
    private static final int ADD_DPR_REQUEST = 123;

    private SwipeRefreshLayout swipeRefreshLayout;
    private ProgressDialog progressDialog;
    private RecyclerView recyclerDRPList;
    private FloatingActionButton fabAddDPR;
    private FloatingActionButton fabRevertChoice;
    private DprHistoryAdapter dprHistoryAdapter;
    private ArrayList<SiteProjectHistoryModel> dprModels;
    /**
     * Marks that the project was just switched, so a failed fetch empties the list instead of
     * leaving the previous project's rows on screen.
     */
    private boolean isSwitching = false;
    /**
     * Static, so it holds its value across instances and is set by getIntent before the activity
     * starts, not passed in the Intent extras.
     */
    private static SiteProjectModel siteProjectModel;

    public static Intent getIntent(Context context, SiteProjectModel siteProjectModel) {
        DprHistoryActivity.siteProjectModel = siteProjectModel;
        return new Intent(context, DprHistoryActivity.class);
    }

    /**
     * Picks the project at PlanningModel's selected index, so the caller must set that index and
     * the project list first, as DprsActivity does before launching this screen.
     */
    public static Intent getIntent(Context context) {
        DprHistoryActivity.siteProjectModel = PlanningModel
                .getInstance().getSiteProjectModels().get(PlanningModel.getInstance().getSelectedProjectIndex());
        return new Intent(context, DprHistoryActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dpr_history);
    }

    @Override
    public void initUi() {
        swipeRefreshLayout = findViewById(R.id.srl_diesel_list);
        fabAddDPR = findViewById(R.id.fab_add_dpr);
        fabRevertChoice = findViewById(R.id.fab_revert_choice);
        recyclerDRPList = findViewById(R.id.recycler_dpr_history);
        // Runs here so the adapter and dprModels exist before setData's fetch writes into them.
        setUpRecycler();
    }

    @Override
    public void setUpRecycler() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerDRPList.setLayoutManager(linearLayoutManager);
        // The adapter keeps this same list instance; fetches change it in place with clear and
        // addAll, so reassigning it would detach it from the adapter.
        dprModels = new ArrayList<>();
        dprHistoryAdapter =
                new DprHistoryAdapter(this, dprModels, new DprHistoryAdapter.OnDRPItemSelectListener() {
                    @Override
                    public void onItemSelected(int pos) {
                        // pos indexes dprModels, which is the list the adapter displays.
                        onViewDPRHistory(dprModels.get(pos));
                    }
                });
        recyclerDRPList.setAdapter(dprHistoryAdapter);
    }

    private void onViewDPRHistory(SiteProjectHistoryModel siteProjectHistoryModel) {
        // Stored before the request, so the selected id stays set even when the request fails.
        PlanningModel.getInstance().setSelectedDPRHistoryId(siteProjectHistoryModel.getId());
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait while we fetch required data...");
        progressDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            // The body combines the screen's project id with the tapped entry's chainage and BoQ
            // ids; userLoginId is sent as the constant 1.
            jsonObject.put("id", siteProjectModel.getId());
            jsonObject.put("chainageId", siteProjectHistoryModel.getChainageId());
            jsonObject.put("boqId", siteProjectHistoryModel.getBoqId());
            jsonObject.put("userLoginId", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyRequestManager.getInstance(this)
                .executePostJsonRequest(this, "https://erp-api.example:8080/planning/v1/planning/findBoqResourcesForSite", jsonObject,
                        new VolleyRequestManager.OnResponseListener() {
                            @Override
                            public void onSuccess(JSONObject response) {
                                // Dismissed before branching, so the dialog closes on both a
                                // success and a failure response.
                                progressDialog.dismiss();
                                BaseModel baseModel = ParsingUtils.parseBaseModel(response);
                                if (baseModel.getResponseCode() == Status.Response.SUCCESS) {
                                    SiteBoQResourcesBaseModel model = ParsingUtils.parseBoqResourceBaseModel(response, false);
                                    // Stored in the singleton before the details screen starts,
                                    // because that screen gets no data in its Intent.
                                    PlanningModel.getInstance().setHistoryDPRBoQResourcesBaseModel(model);
                                    startActivity(DprHistoryDetailsActivity.getIntent(DprHistoryActivity.this));
                                } else {
                                    DialogUtils.showAlert(DprHistoryActivity.this, baseModel.getResponseMsg());
                                }
                            }

                            @Override
                            public void onError(VolleyError error) {
                                progressDialog.dismiss();
                                DialogUtils.showAlert(DprHistoryActivity.this, error.getMessage());
                            }
                        }, false);
    }

    @Override
    public void setUpToolBar() {

    }

    @Override
    public void initialiseListener() {
        fabAddDPR.setOnClickListener(this);
        fabRevertChoice.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        findViewById(R.id.iv_toolbar_back_icon).setOnClickListener(this);
    }

    @Override
    public void setData() {
        // Needs swipeRefreshLayout from initUi; the request is async, so the header text below is
        // set before any response arrives.
        fetchDPRHistoryFromServer();
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("History");
        ((TextView) findViewById(R.id.tv_project_code)).setText(String.format(Locale.getDefault(),
                "%s", siteProjectModel.getCode()));
        ((TextView) findViewById(R.id.tv_project_name)).setText(String.format(Locale.getDefault(),
                "%s", StringUtils.replaceUnderscoreWithHyphen(siteProjectModel.getName())));
        ((TextView) findViewById(R.id.tv_org_name)).setText(String.format(Locale.getDefault(),
                "%s%s%s", "(", siteProjectModel.getOrgName(), ")"));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_toolbar_back_icon:
                onBackPressed();
                break;

            case R.id.fab_add_dpr:
                startActivityForResult(DprAddActivity.getIntent(this), ADD_DPR_REQUEST);
                break;

            case R.id.fab_revert_choice:
                createProjectListDialog();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed add leaves the list as it was.
        if (requestCode == ADD_DPR_REQUEST && resultCode == RESULT_OK) {
            onRefresh();
        }
    }

    private void createProjectListDialog() {
        new ContextThemeWrapper(this, R.style.MyCustomAlertDialog);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        List<String> stringArrayList = new ArrayList<>();
        // One label per project in PlanningModel order, so the dialog's which index matches
        // getSiteProjectModels, e.g. code "P12" and name "Road" give "P12, Road".
        for (int i = 0; i < PlanningModel.getInstance().getSiteProjectModels().size(); i++) {
            stringArrayList.add(String.format(Locale.getDefault(), "%s, %s",
                    PlanningModel.getInstance().getSiteProjectModels().get(i).getCode(),
                    StringUtils.replaceUnderscoreWithHyphen(PlanningModel.getInstance().getSiteProjectModels().get(i).getName())));
        }

        ArrayAdapter<String> itemAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, stringArrayList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Relies on select_dialog_item inflating a TextView, so the result of
                // super.getView can be cast and restyled to 16 sp.
                TextView listItemTextView = (TextView) super.getView(position, convertView, parent);
                listItemTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                Log.d(TAG, "getView: listItemTextView = " + listItemTextView.getPaddingLeft() + listItemTextView.getPaddingTop());
                LinearLayout linearLayout = (LinearLayout) listItemTextView.getParent();
                // The parent is null until the row is attached, so padding is only changed when a
                // LinearLayout parent exists; the 5 is in pixels.
                if (linearLayout != null) {
                    linearLayout.setPadding(linearLayout.getPaddingLeft(), 5, linearLayout.getPaddingRight(), 5);
                    Log.d(TAG, "getView: linearLayout = " + linearLayout.getPaddingLeft() + linearLayout.getPaddingTop());
                }
                return listItemTextView;
            }
        };

        dialogBuilder.setNegativeButton(
                "Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        dialogBuilder.setAdapter(itemAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Order matters: reset shared state, select the new index, repoint the static
                // project, then setData refetches and redraws the header for it.
                PlanningModel.getInstance().resetAll();
                PlanningModel.getInstance().setSelectedProjectIndex(which);
                siteProjectModel = PlanningModel.getInstance().getSiteProjectModels().get(which);
                setData();
                // Set after setData, which is still safe because the response callback runs later,
                // after this click handler has returned.
                isSwitching = true;
            }
        });
        dialogBuilder.setTitle("" + "Select project:");
        dialogBuilder.show();
    }

    /**
     * On a JSONException it sends an empty object rather than aborting the request.
     */
    private JSONObject getPostParams() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", siteProjectModel.getId());
            jsonObject.put("userLoginId", 1);
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }

    private void fetchDPRHistoryFromServer() {
        // A swipe gesture has already turned the spinner on, so it is only set when the fetch
        // comes from setData or onActivityResult.
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
        }

        VolleyRequestManager.getInstance(this)
                .executePostJsonRequest(this, "https://erp-api.example:8080/planning/v1/planning/siteBoqDprHistory", getPostParams(),
                        new VolleyRequestManager.OnResponseListener() {
                            @Override
                            public void onSuccess(JSONObject response) {
                                // The spinner is stopped first on both success and error, so it
                                // never stays spinning after a response.
                                if (swipeRefreshLayout.isRefreshing()) {
                                    swipeRefreshLayout.setRefreshing(false);
                                }
                                BaseModel baseModel = ParsingUtils.parseBaseModel(response);
                                if (baseModel.getResponseCode() == Status.Response.SUCCESS) {
                                    ArrayList<SiteProjectHistoryModel> arrayList = ParsingUtils.parseDprHistoryList(response.optJSONArray("data"));
                                    // Replaces rather than appends, so repeated refreshes do not
                                    // duplicate rows.
                                    dprModels.clear();
                                    dprModels.addAll(arrayList);
                                    dprHistoryAdapter.notifyDataSetChanged();
                                } else {
                                    DialogUtils.showAlert(DprHistoryActivity.this, baseModel.getResponseMsg());
                                    // After switching project, drop the previous project's entries
                                    if (isSwitching) {
                                        // Cleared right away, so a later failing refresh of the
                                        // same project shows only the alert and keeps its rows.
                                        isSwitching = false;
                                        dprModels.clear();
                                        dprHistoryAdapter.notifyDataSetChanged();
                                    }
                                }
                            }

                            @Override
                            public void onError(VolleyError error) {
                                // A network error keeps whatever rows are already shown.
                                if (swipeRefreshLayout.isRefreshing()) {
                                    swipeRefreshLayout.setRefreshing(false);
                                }
                                DialogUtils.showAlert(DprHistoryActivity.this, error.getMessage());
                            }
                        }, false);
    }

    @Override
    public void onRefresh() {
        // Called by the swipe gesture and by onActivityResult after a successful add.
        fetchDPRHistoryFromServer();
    }

    @Override
    public void onBackPressed() {
        // Resets the shared PlanningModel before leaving, which also drops the selected project
        // index.
        PlanningModel.getInstance().resetAll();
        super.onBackPressed();
    }
}
