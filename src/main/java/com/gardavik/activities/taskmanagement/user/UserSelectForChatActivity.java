/*
 * Shows the users who can be chatted with about one task and opens a chat with whichever user is
 * tapped. The task id comes from the "id" intent extra, and every list request sends it to
 * UserChatViewModel along with the current search text. If no bearer token is cached, a token is
 * requested first and the list is loaded only after it arrives. Search submit and the close button
 * reload the list. An observer set up in setUpRecycler refills the adapter's list on each
 * emission. A tap passes the user's values and the task id to TaskChatActivity.
 */
package com.gardavik.activities.taskmanagement.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.adapters.taskmanagement.UserRecyclerAdapter;
import com.gardavik.managers.ContentManager;
import com.gardavik.models.taskmanagement.UserChatListModel;
import com.gardavik.repos.taskmanagement.UserChatRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.viewmodels.taskmanagement.UserChatViewModel;

import java.util.ArrayList;
import java.util.List;

// Chat with user
public class UserSelectForChatActivity extends BaseActivity {

    private UserRecyclerAdapter userRecyclerAdapter;
    private RecyclerView userRecyclerView;
    /**
     * Passed to the adapter in setUpRecycler and refilled in place by the observer there, followed
     * by notifyDataSetChanged.
     */
    private ArrayList<UserChatListModel> userChatList;
    private SearchView searchView;
    private ContentManager contentManager;
    /**
     * Reset to false after every list emission; when false the observer clears the list before
     * refilling it.
     */
    private Boolean isLoadingMore = false;
    private UserChatViewModel userChatViewModel;
    /**
     * Last submitted query. It is reused by onRestart so a reload keeps the filter, and reset to
     * empty by the close button.
     */
    private String searchStr = "";
    /**
     * Null if the caller set no "id" extra. It is sent with every list request and forwarded to
     * the chat screen.
     */
    private String taskId = null;

    /**
     * Builds a bare intent; callers add the "id" extra themselves, as
     * UserTaskListActivity.onChatClick does.
     */
    public static Intent getInstance(Context context) {
        return new Intent(context, UserSelectForChatActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userChatViewModel = ViewModelProviders.of(this, new UserChatViewModel.Factory(new UserChatRepo(this))).get(UserChatViewModel.class);
        setContentView(R.layout.activity_user_select_for_chat);
        Intent intent = getIntent();
        taskId = intent.getStringExtra("id");
        // With a cached token the list loads at once. Otherwise a token is fetched first, the
        // loader covers the wait, and it is hidden on both success and failure.
        if (!(StringUtils.bearerToken == null || StringUtils.bearerToken.isEmpty())) {
            userChatViewModel.getUserChatListApi(taskId, StringUtils.checkEmptyOrNull(searchStr));
        } else {
            contentManager.showLoader();
            AppUtils.requestToken(this, new AppUtils.OnAuthenticationResponseListener() {
                @Override
                public void onAuthenticationResponse(String bearerToken) {
                    userChatViewModel.getUserChatListApi(taskId, StringUtils.checkEmptyOrNull(searchStr));
                    contentManager.hideLoader();
                }

                @Override
                public void onAuthenticationFailed(String error) {
                    contentManager.hideLoader();
                    // On failure no list request is made, so the list stays empty and the user
                    // sees only the error.
                    DialogUtils.showFailureDialog(UserSelectForChatActivity.this, error);
                }
            });
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refetches with the same taskId and search text each time the activity returns from
        // stopped, using the same token-first path as onCreate.
        if (!(StringUtils.bearerToken == null || StringUtils.bearerToken.isEmpty())) {
            userChatViewModel.getUserChatListApi(taskId, StringUtils.checkEmptyOrNull(searchStr));
        } else {
            contentManager.showLoader();
            AppUtils.requestToken(this, new AppUtils.OnAuthenticationResponseListener() {
                @Override
                public void onAuthenticationResponse(String bearerToken) {
                    userChatViewModel.getUserChatListApi(taskId, StringUtils.checkEmptyOrNull(searchStr));
                    contentManager.hideLoader();
                }

                @Override
                public void onAuthenticationFailed(String error) {
                    contentManager.hideLoader();
                    DialogUtils.showFailureDialog(UserSelectForChatActivity.this, error);
                }
            });
        }
    }

    @Override
    public void setUpToolBar() {
        findViewById(R.id.iv_toolbar_back_icon).setOnClickListener(this);
        TextView tvToolbarTitle = findViewById(R.id.tv_toolbar_title);
        tvToolbarTitle.setText("Chat");
        findViewById(R.id.iv_menu).setOnClickListener(this);
    }

    @Override
    public void setUpSearchView() {
        super.setUpSearchView();
    }

    @Override
    public void initUi() {
        userChatList = new ArrayList<>();
        userRecyclerView = findViewById(R.id.user_recycler_view);
        searchView = findViewById(R.id.search_view);
        contentManager = new ContentManager(findViewById(R.id.root));
        contentManager.onLoadingFinished();
        EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        // The text colour is set through the SearchView's inner EditText, looked up by its
        // framework id.
        searchEditText.setTextColor(getResources().getColor(R.color.colorWhite));
    }

    @Override
    public void initialiseListener() {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchStr = query;
                Log.d("UserTaskListActivity", searchStr);
                // Without a cached token the submit does nothing; unlike onCreate, no token is
                // requested here.
                if (!(StringUtils.bearerToken == null || StringUtils.bearerToken.isEmpty())) {
                    // Trimming drops surrounding spaces, so "  ann " is sent as "ann" and a
                    // spaces-only query is sent as empty text.
                    userChatViewModel.getUserChatListApi(taskId, StringUtils.checkEmptyOrNull(searchStr.trim()));
                }
                // Returning false leaves the SearchView to its default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone never starts a request; only submitting does.
                return false;
            }
        });
        ImageView closeButton = searchView.findViewById(R.id.search_close_btn);
        closeButton.setImageResource(R.drawable.round_close_white_24);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored query is cleared before the reload so the unfiltered list is fetched,
                // then the view is emptied and collapsed.
                searchStr = "";
                if (!(StringUtils.bearerToken == null || StringUtils.bearerToken.isEmpty())) {
                    userChatViewModel.getUserChatListApi(taskId, StringUtils.checkEmptyOrNull(searchStr.trim()));
                }
                //Clear query
                searchView.setQuery("", false);
                searchView.onActionViewCollapsed();
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
        }
    }

    @Override
    public void setUpRecycler() {
        userRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The lambda forwards the adapter's five tap values unchanged to onUserSelect.
        userRecyclerAdapter = new UserRecyclerAdapter(this, (id, priority, taskName, assignedUserName, Designation) -> onUserSelect(id, priority, taskName, assignedUserName, Designation), userChatList);
        userRecyclerView.setAdapter(userRecyclerAdapter);
        userChatViewModel.getUserChatListMutable().observe(this, new Observer<List<UserChatListModel>>() {
            @Override
            public void onChanged(List<UserChatListModel> userChatListModelList) {
                if (!isLoadingMore) {
                    userChatList.clear();
                }
                // Removing the list from itself empties it whatever isLoadingMore holds, so each
                // emission replaces the shown users.
                userChatList.removeAll(userChatList);
                userChatList.addAll(userChatListModelList);
                userRecyclerAdapter.notifyDataSetChanged();
                isLoadingMore = false;
            }
        });
    }

    private void onUserSelect(int id, int priority, String taskName, String assignedUserName, String Designation) {
        // id != 0 becomes the boolean argument: id 5 gives true and id 0 gives false. The task id
        // from the intent travels with the tapped user's values.
        startActivity(TaskChatActivity.getInstance(this, id, priority, taskId, taskName, id != 0, assignedUserName, Designation));
    }
}
