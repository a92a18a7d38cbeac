/*
 * Sends and loads comments for one record, picked by a module number and an id, and reports the
 * outcomes through LiveData. sendMessage posts the comment and returns a locally built
 * CommentModel at once. The server's answer comes later, as a SUCCESS or FAILED ContentStatusModel
 * on the status LiveData. getComments posts a fetch request and passes the "result_data" array to
 * a CommentsParser. The parsed comments are added to one shared list, which is then republished;
 * an error or a missing array publishes null instead. cancelRequests passes this class's TAG to
 * the request manager.
 */
package com.gardavik.repos;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;
import com.gardavik.constants.Status;
import com.gardavik.constants.Type;
import com.gardavik.models.CommentModel;
import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.FileModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.networks.baseapis.FilePartRequest;
import com.gardavik.parsers.CommentsParser;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.FileUtils;
import com.gardavik.utils.NetworkUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentsRepo extends AppBaseRepo {
    public static final String TAG = CommentsRepo.class.getName();

    /**
     * Comments build up here across getComments calls. The list is cleared only when load is
     * false, and the same instance is posted each time.
     */
    private List<CommentModel> commentModels;
    private MutableLiveData<List<CommentModel>> commentModelsMutable;
    private MutableLiveData<ContentStatusModel> statusModelMutable;

    public CommentsRepo(Context context) {
        initialiseSuper();

        this.commentModels = new ArrayList<>();
        this.commentModelsMutable = new MutableLiveData<>();
        this.statusModelMutable = new MutableLiveData<>();
    }

    public MutableLiveData<List<CommentModel>> getCommentModelsMutable() {
        return commentModelsMutable;
    }

    public MutableLiveData<ContentStatusModel> getStatusModelMutable() {
        return statusModelMutable;
    }

    /**
     * Returns before the request finishes, so the returned model does not mean the server accepted
     * it. A non-null fileModel selects the multipart branch; null selects the plain JSON branch.
     */
    public CommentModel sendMessage(int module, int id, String commentText, FileModel fileModel) {
        CommentModel commentModel;
        if (fileModel != null) {
            // Comment with attachment: send as multipart request
            HashMap<String, String> params = new HashMap<String, String>();
            // The false flag marks a send; getComments passes true to build the fetch request
            // type.
            params.put("REQUEST_TYPE_SENT", Utils.getCommentsTypeValue(module, false));
            params.put(Utils.getCommentsIdKey(module), StringUtils.asString(id));
            params.put("comment", commentText);
            params.put("emp_id", String.valueOf(AppUtils.myEmpId()));

            ArrayList<File> fileModels = new ArrayList<>();
            // Exactly one file goes into the part list: the attachment, compressed from its path.
            fileModels.add(FileUtils.compressFile(AppUtils.context(), fileModel.getFilePath()));

            // Any call to the success lambda posts SUCCESS. The response body is not checked here,
            // unlike the JSON branch below.
            FilePartRequest multipartRequest = new FilePartRequest(module,
                    error -> statusModelMutable.postValue(new ContentStatusModel(Status.Content.FAILED, "Couldn't update to server!")),
                    response -> statusModelMutable.postValue(new ContentStatusModel(Status.Content.SUCCESS, "Upload to server was successful!")),
                    fileModels,
                    "https://store.company.example/Services/V1",
                    Type.FilePart.COMMENTS, params);
            volley().addToRequestQueue(multipartRequest);

            // The local model carries the attachment's path and name, so it can show the file
            // before the upload ends.
            commentModel = new CommentModel(AppUtils.myEmpName(), AppUtils.myEmpId(),
                    commentText, fileModel.getFilePath(), fileModel.getFileName());
        } else {
            final JSONObject jobject = new JSONObject();
            try {
                jobject.put("REQUEST_TYPE_SENT", Utils.getCommentsTypeValue(module, false));
                jobject.put(Utils.getCommentsIdKey(module), StringUtils.asString(id));
                jobject.put("comment", commentText);
                jobject.put("emp_id", String.valueOf(AppUtils.myEmpId()));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            volley().executePostJsonRequest("https://store.company.example/Services/V1", jobject,
                    new VolleyRequestManager.OnResponseListener() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            // A delivered response is not enough: isRequestSuccessPhp inspects the
                            // body to choose SUCCESS or FAILED.
                            statusModelMutable.postValue(NetworkUtils.isRequestSuccessPhp(jsonObject)
                                    ? new ContentStatusModel(Status.Content.SUCCESS, "Upload to server was successful!")
                                    : new ContentStatusModel(Status.Content.FAILED, "Couldn't update to server!"));
                        }

                        @Override
                        public void onError(VolleyError error) {
                            statusModelMutable.postValue(new ContentStatusModel(Status.Content.FAILED, "Couldn't update to server!"));
                        }
                    }, false);

            commentModel = new CommentModel(AppUtils.myEmpName(), AppUtils.myEmpId(), commentText);
        }

        return commentModel;
    }

    public void getComments(int module, int id, boolean load) {
        // load true keeps the comments already loaded and appends the new ones; false starts from
        // an empty list.
        if (!load) {
            commentModels.clear();
        }

        final JSONObject jobject = new JSONObject();
        try {
            jobject.put("REQUEST_TYPE_SENT", Utils.getCommentsTypeValue(module, true));
            // Here the id and emp_id go in as numbers, while sendMessage sends them as strings.
            jobject.put(Utils.getCommentsIdKey(module), id);
            jobject.put("emp_id", AppUtils.myEmpId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        volley().executeServicesPostRequest(jobject, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response.has("result_data")) {
                    // The parser gets the module, the current employee id and the response's
                    // baseUrl, and reports its result through the lambda.
                    new CommentsParser(module, AppUtils.myEmpId(), response.optString("baseUrl"), (status, result) -> {
                        // A null parse result posts null but leaves the comments already collected
                        // in the list.
                        if (result == null) {
                            commentModelsMutable.postValue(null);
                            return;
                        }
                        commentModels.addAll(result);
                        commentModelsMutable.postValue(commentModels);
                    }).execute(response.optJSONArray("result_data").toString());
                } else {
                    // A response without "result_data" is treated like an error, and observers get
                    // null.
                    commentModelsMutable.postValue(null);
                }
            }

            @Override
            public void onError(VolleyError error) {
                commentModelsMutable.postValue(null);
            }
        }, false);
    }

    @Override
    public void reset() {

    }

    @Override
    public void cancelRequests() {
        cancelRequests(TAG);
    }

    @Override
    public void cancelRequests(String TAG) {
        volley().cancelRequest(TAG);
    }
}
