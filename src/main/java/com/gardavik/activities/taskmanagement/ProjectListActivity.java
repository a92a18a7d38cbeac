/*
 * Shows a list of projects fetched from a server with a POST request, and re-fetches when the user
 * pulls to refresh, submits or closes a search, or comes back to the screen. Every fetch runs
 * through getProjectListApiCall, which sends the shared searchStr as the search term. On success
 * it clears and refills the same projectList object the adapter was built with, then notifies the
 * adapter. ContentManager shows a loader while a request runs and is told afterwards whether there
 * is content to show.
 */
package com.gardavik.activities.taskmanagement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.google.android.material.button.MaterialButton;
import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.adapters.taskmanagement.ProjectListRecyclerAdapter;
import com.gardavik.constants.Status;
import com.gardavik.managers.ContentManager;
import com.gardavik.models.taskmanagement.ProjectModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProjectListActivity extends BaseActivity {
    private ArrayList<ProjectModel> projectList;
    private ProjectListRecyclerAdapter projectListRecyclerAdapter;
    private RecyclerView projectListRecyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ContentManager contentManager;
    private ImageView ivBack, ivFilter;
    private SearchView searchView;
    private MaterialButton addProjectButton;
    /**
     * Sent as the "search" parameter on every fetch: a submitted query sets it, and both
     * pull-to-refresh and the close button reset it to empty.
     */
    private String searchStr = "";

    public static Intent newInstance(Context context) {
        return new Intent(context, ProjectListActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_list);
        // Both the recycler view and projectList must already be assigned by initUi and
        // initialiseListener, since the adapter is built from them here. The first fetch follows
        // so the adapter exists before any response fills the list.
        setUpRecyclerAdapter();
        getProjectListApiCall();
    }

    @Override
    public void setUpToolBar() {

    }

    @Override
    public void initUi() {
        contentManager = new ContentManager(findViewById(R.id.root));
        ivBack = findViewById(R.id.iv_toolbar_back_icon);
        ivFilter = findViewById(R.id.iv_filter);
        searchView = findViewById(R.id.search_view);
        addProjectButton = findViewById(R.id.btn_add_project);

        TextView toolBarText = findViewById(R.id.tv_toolbar_title);
        toolBarText.setText("Project List");

        projectListRecyclerView = findViewById(R.id.recycler_project_list);

        swipeRefreshLayout = findViewById(R.id.swipe_refresh);

        EditText searchText = searchView.findViewById(R.id.search_src_text);
        // Set the color of the search text view
        searchText.setTextColor(getResources().getColor(R.color.colorWhite));

    }

    @Override
    public void initialiseListener() {
        ivBack.setOnClickListener(this);
        ivFilter.setOnClickListener(this);

        addProjectButton.setOnClickListener(this);

        // The adapter is handed this object, and each fetch clears and refills it in place rather
        // than assigning a new list.
        projectList = new ArrayList<>();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the search term before fetching makes a pull-to-refresh send an empty
                // search whatever the search box last held.
                swipeRefreshLayout.setRefreshing(true);
                searchStr = "";
                getProjectListApiCall();
            }
        });


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchStr = query;

                Log.d("UserTaskListActivity", searchStr);

                // A fetch happens only when a bearer token is set; otherwise submitting just
                // stores the query for the next fetch. Returning false leaves the SearchView to do
                // its default submit handling.
                if (StringUtils.bearerToken != null && !StringUtils.bearerToken.isEmpty()) {
                    swipeRefreshLayout.setRefreshing(true);
                    getProjectListApiCall();
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone never triggers a request; only a submit or the close button does.
                return false;
            }
        });

        // Customize the close button
        ImageView closeButton = searchView.findViewById(R.id.search_close_btn);
        closeButton.setImageResource(R.drawable.round_close_white_24);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The term is cleared and the list re-fetched before the box is emptied. setQuery
                // uses submit=false so clearing the text does not fire onQueryTextSubmit a second
                // time.
                searchStr = "";

                if (StringUtils.bearerToken != null && !StringUtils.bearerToken.isEmpty()) {
                    swipeRefreshLayout.setRefreshing(true);
                    getProjectListApiCall();
                }

                searchView.setQuery("", false);
                searchView.onActionViewCollapsed();
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-fetching on restart keeps the current searchStr, so the list shown after returning
        // from another screen, such as the add-project screen, still uses the last search.
        getProjectListApiCall();
    }

    /*
     * Set Up Recycler View Adapter
     * */

    private void setUpRecyclerAdapter() {
        projectListRecyclerAdapter = new ProjectListRecyclerAdapter(ProjectListActivity.this, projectList);
        projectListRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        projectListRecyclerView.setAdapter(projectListRecyclerAdapter);
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.iv_toolbar_back_icon:

                break;
            case R.id.iv_filter:

                break;
            case R.id.btn_add_project:
                // Nothing here refreshes the list when the add screen closes; the new project
                // appears through the onRestart fetch.
                startActivity(AddProjectActivity.newInstance(this));
                break;

        }

    }

    public    void getProjectListApiCall() {
        // With no network, no request is sent: the loader is hidden and a toast is shown instead.
        if (!isNetworkAvailable()) {
            contentManager.hideLoader();
            Toast.makeText(ProjectListActivity.this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        } else {
            contentManager.showLoader();

            JSONObject params = new JSONObject();
            try {
                params.put("siteId", AppUtils.mySiteId());
                params.put("companyId", AppUtils.myCompanyId());
                params.put("userType", "USER");
                params.put("userId", AppUtils.myEmpId());
                // Only the first page of up to 50 is requested; nothing here asks for later pages.
                params.put("pageNo", 1);
                params.put("pageSize", 50);
                params.put("search", searchStr);

            } catch (Exception e) {
                e.printStackTrace();
            }

            AppUtils.volley().executeServicesPostRequest(ProjectListActivity.this, "https://services.example:81/api/taskmgmt/project/", StringUtils.bearerToken, params, new VolleyRequestManager.OnResponseListener() {
                @Override
                public void onSuccess(JSONObject response) {
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    // On a non-success status the list is left as it was, and only ContentManager
                    // is told there is no content.
                    if (response.optInt("status") == Status.Response.SUCCESS) {
                        JSONArray jsonArray = response.optJSONObject("data").optJSONArray("dataList");

                        ProjectModel model;
                        // The list is cleared only after a success status, so a failed request
                        // keeps the previous items in the list.
                        projectList.clear();

                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObjectData = jsonArray.optJSONObject(i);

                                // The opt getters fill in 0, an empty string or false when a field
                                // is missing, so an incomplete item still becomes a model rather
                                // than being skipped.
                                model = new ProjectModel(jsonObjectData.optInt("id"),
                                        jsonObjectData.optString("name"),
                                        jsonObjectData.optString("description"),
                                        jsonObjectData.optBoolean("isGlobal")
                                );

                                model.setCode(jsonObjectData.optString("code"));
                                model.setStartDate(jsonObjectData.optString("startDate"));
                                model.setEndDate(jsonObjectData.optString("endDate"));

                                projectList.add(model);
                            }
                        }

                        // True when at least one project was parsed: for example, an empty or
                        // missing dataList gives size 0 and reports no content.
                        contentManager.notifyContentChanges(projectList.size() > 0 ? true : false);
                        projectListRecyclerAdapter.notifyDataSetChanged();
                    } else
                        contentManager.notifyContentChanges(false);

                }

                @Override
                public void onError(VolleyError error) {
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    contentManager.notifyContentChanges(false);
                    // A 401 HTTP status gets a fixed "Unauthorized" message. Any other failure,
                    // including ones with no network response, shows the Volley error's own
                    // message.
                    if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                        DialogUtils.showFailureDialog(ProjectListActivity.this, "Unauthorized");
                    } else {
                        DialogUtils.showFailureDialog(ProjectListActivity.this, error.getMessage());
                    }
                }
            }, false);
        }
    }

}
