/*
 * Shows and extends the comment thread of one record, picked by the module and id extras. Loading
 * and sending go through CommentsViewModel: the list observer replaces the adapter's items, and
 * the status observer updates the last comment after each send. Text goes out on the send button.
 * Files picked through the attach dialog come back in onActivityResult and are sent one by one
 * with the typed text, and sentFiles marks how far into the file manager's list sending has
 * reached. initUi must find the views before the listeners and the recycler are set up.
 */
package com.gardavik.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gardavik.R;
import com.gardavik.adapters.CommentsAdapter;
import com.gardavik.constants.App;
import com.gardavik.listeners.OnCommentActionListener;
import com.gardavik.managers.ContentManager;
import com.gardavik.managers.FileManager;
import com.gardavik.models.ChoiceModel;
import com.gardavik.models.CommentModel;
import com.gardavik.models.FileModel;
import com.gardavik.repos.CommentsRepo;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.FileUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.viewmodels.CommentsViewModel;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Comments on one record of a store module (requisition, indent, transfer ...): the thread,
 * sending a text comment, attaching a photo or a file, retrying a failed send and opening an
 * attached file.
 */
public class CommentsActivity extends BaseActivity implements OnCommentActionListener,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * The extra keys start with the canonical class name, so they cannot clash with the extras of
     * other screens.
     */
    public static final String TAG = CommentsActivity.class.getCanonicalName();
    public static final String INTENT_EXTRA_MODULE = TAG + ".extra_module";
    public static final String INTENT_EXTRA_ID = TAG + ".extra_id";

    private int module;
    private int id;
    private CommentsViewModel commentsViewModel;
    private CommentsAdapter commentsAdapter;
    private ContentManager contentManager;
    private FileManager fileManager;
    /**
     * How many of the file manager's files have been sent already.
     */
    private int sentFiles = 0;

    private RecyclerView rvComments;
    private SwipeRefreshLayout srlComments;
    private EditText etComment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both values are -1 when the starting intent lacks the extra, and every load and send
        // passes them unchanged.
        module = getIntent().getIntExtra(INTENT_EXTRA_MODULE, -1);
        id = getIntent().getIntExtra(INTENT_EXTRA_ID, -1);
        // The factory hands the repo to the view model. After a recreation the provider returns
        // the view model it kept, and the factory is not used.
        commentsViewModel = ViewModelProviders.of(this,
                new CommentsViewModel.Factory(new CommentsRepo(this))).get(CommentsViewModel.class);
        setContentView(R.layout.activity_comments);
    }

    @Override
    public void setUpToolBar() {
        setUpToolBar("Comments", String.format(Locale.getDefault(), "#%d", id));
    }

    @Override
    public void initUi() {
        contentManager = new ContentManager(findViewById(R.id.root));
        // Picked files are kept under the COMMENTS name, the same name used when an attached file
        // is opened.
        fileManager = new FileManager(this, "COMMENTS");
        rvComments = findViewById(R.id.rv_comments);
        srlComments = findViewById(R.id.srl_comments);
        etComment = findViewById(R.id.et_comment);
    }

    @Override
    public void initialiseListener() {
        findViewById(R.id.iv_send).setOnClickListener(this);
        findViewById(R.id.iv_attach).setOnClickListener(this);
        srlComments.setOnRefreshListener(this);
    }

    @Override
    public void setUpRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps a short thread against the bottom, next to the input, as in
        // a chat.
        layoutManager.setStackFromEnd(true);
        rvComments.setLayoutManager(layoutManager);
        commentsAdapter = new CommentsAdapter(this, this);
        rvComments.setAdapter(commentsAdapter);
    }

    @Override
    public void addObservers() {
        commentsViewModel.getCommentModelsMutable().observe(this, commentModels -> {
            // The refresh spinner and the loader are stopped first, on success and on failure
            // alike.
            srlComments.setRefreshing(false);
            contentManager.hideLoader();
            // A null list stands for a failed load, and the items already shown are left as they
            // are.
            if (commentModels == null) {
                contentManager.onLoadingFailed(this, "Could not load the comments.");
                return;
            }
            commentsAdapter.setCommentModels(commentModels);
            // Passes whether any comment is shown, so the empty state follows the item count.
            contentManager.notifyContentChanges(commentsAdapter.getItemCount() != 0);
            scrollToLast();
        });
        commentsViewModel.getStatusModelMutable().observe(this, statusModel -> {
            // A null status is ignored.
            if (statusModel != null) {
                commentsAdapter.updateLastCommentStatus(statusModel);
            }
        });
    }

    @Override
    public void requestData() {
        // Only the first load shows the full loader. A swipe refresh relies on its own spinner.
        contentManager.showLoader();
        commentsViewModel.getComments(module, id, false);
    }

    @Override
    public void onRefresh() {
        commentsViewModel.getComments(module, id, false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_send) {
            sendComment();
        } else if (v.getId() == R.id.iv_attach) {
            ArrayList<ChoiceModel> choices = new ArrayList<>();
            // Each choice runs the matching file manager action, and the picked files come back
            // through onActivityResult.
            choices.add(new ChoiceModel("Camera", fileManager::gotoCamera));
            choices.add(new ChoiceModel("Gallery", fileManager::gotoGallery));
            choices.add(new ChoiceModel("Files", fileManager::gotoFileBrowser));
            DialogUtils.showChoices(this, choices);
        } else {
            // Views not handled here go to BaseActivity's handler.
            super.onClick(v);
        }
    }

    private void sendComment() {
        String text = etComment.getText().toString().trim();
        // The adapter, the input and the scroll are only touched when the view model returns a
        // model. Otherwise the typed text stays in the field.
        CommentModel commentModel = commentsViewModel.sendMessage(module, id, text);
        if (commentModel != null) {
            commentsAdapter.addCommentModel(commentModel);
            contentManager.notifyContentChanges(true);
            etComment.setText("");
            scrollToLast();
        }
    }

    /**
     * Sends every file the file manager got since the last send, with the typed text.
     */
    private void sendNewFiles() {
        ArrayList<FileModel> fileModels = fileManager.getFileModels();
        String text = etComment.getText().toString().trim();
        // Example: with three files held and sentFiles at 1, files 1 and 2 are sent and sentFiles
        // ends at 3, so earlier files are never sent twice.
        while (sentFiles < fileModels.size()) {
            CommentModel commentModel = commentsViewModel.sendMessage(module, id, text, fileModels.get(sentFiles));
            // The counter moves on even when no model comes back, so such a file is not offered
            // again.
            sentFiles++;
            if (commentModel != null) {
                commentsAdapter.addCommentModel(commentModel);
            }
        }
        // The same typed text goes with every file of this batch and is cleared afterwards.
        etComment.setText("");
        contentManager.notifyContentChanges(commentsAdapter.getItemCount() != 0);
        scrollToLast();
    }

    private void scrollToLast() {
        // Guards the empty list, where the last position would be -1.
        if (commentsAdapter.getItemCount() > 0) {
            rvComments.scrollToPosition(commentsAdapter.getItemCount() - 1);
        }
    }

    @Override
    public void onFileViewRequested(FileModel fileModel) {
        // Uses the same COMMENTS name as the file manager, so the viewer looks in the same place
        // the files were kept.
        startActivity(FileUtils.getViewImageIntent(this, "COMMENTS", fileModel));
    }

    /**
     * The adapter has set the comment back to sending; it is sent again as it was (with its file
     * when it has one) and the status answer resolves it.
     */
    @Override
    public void onSendingRetried(CommentModel commentModel) {
        // The file model is rebuilt from the comment's stored name and URL. The returned model is
        // not added, because the comment is already in the list.
        if (!StringUtils.isInvalid(commentModel.getFileName())) {
            commentsViewModel.sendMessage(module, id, commentModel.getComment(),
                    new FileModel(commentModel.getFileName(), commentModel.getFileUrl(), ""));
        } else {
            commentsViewModel.sendMessage(module, id, commentModel.getComment());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result means the request was interrupted, so nothing is opened.
        if (grantResults.length == 0) {
            return;
        }
        for (int grantResult : grantResults) {
            // A single denied permission is enough to drop the action.
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        // Only the camera and the file browser are reopened after a grant. Other request codes do
        // nothing here.
        if (requestCode == App.Usage.CAMERA) {
            fileManager.gotoCamera();
        } else if (requestCode == App.Usage.BROWSER) {
            fileManager.gotoFileBrowser();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the file list and sentFiles as they were.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == App.SystemIntent.CAMERA) {
            // The file manager takes the camera result itself, without the intent data.
            fileManager.addFile();
            sendNewFiles();
        } else if (requestCode == App.SystemIntent.GALLERY || requestCode == App.SystemIntent.BROWSER) {
            // Gallery and browser picks arrive in the intent data.
            fileManager.attachFiles(data);
            sendNewFiles();
        }
    }
}
