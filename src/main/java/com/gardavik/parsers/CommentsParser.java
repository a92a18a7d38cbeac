/*
 * Turns a JSON array string into a list of CommentModel on a background thread and passes it to an
 * optional listener on the main thread, where a null list means failure. Each element goes through
 * the static parseJsonObject, which uses module to pick the id key, myEmpId to tell the user's own
 * comments from others, and fileBaseUrl as the prefix of each file link.
 */
package com.gardavik.parsers;

import android.os.AsyncTask;

import com.gardavik.models.CommentModel;
import com.gardavik.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentsParser extends AsyncTask<String, Void, List<CommentModel>> {

  public static final String TAG = CommentsParser.class.getName();

  private OnParsingCompleteListener onParsingCompleteListener;
  /**
   * Set once in the constructor and applied to every element of the array.
   */
  private int module, myEmpId;
  private String fileBaseUrl;

  public CommentsParser(
          int module,
          int myEmpId,
          String fileBaseUrl,
          OnParsingCompleteListener onParsingCompleteListener
  ) {
    this.module = module;
    this.myEmpId = myEmpId;
    this.fileBaseUrl = fileBaseUrl;
    this.onParsingCompleteListener = onParsingCompleteListener;
  }

  @Override
  protected List<CommentModel> doInBackground(String... params) {
    List<CommentModel> commentModels = new ArrayList<>();
    try {
      // A malformed array stops the loop; the parse is then reported as failed on the main thread.
      JSONArray commentsArray = new JSONArray(params[0]);
      for (int i = 0; i < commentsArray.length(); i++) {
        // optJSONObject returns null for an element that is not an object, and parseJsonObject
        // then throws on it, so the catch below drops the whole list.
        commentModels.add(
                parseJsonObject(
                        module,
                        myEmpId,
                        fileBaseUrl,
                        commentsArray.optJSONObject(i)
                )
        );
      }

    } catch (Exception e) {
      // Returning null also discards the comments already parsed, so the listener gets either the
      // full list or nothing.
      return null;
    }

    return commentModels;
  }

  @Override
  protected void onCancelled() {
    if (onParsingCompleteListener != null) onParsingCompleteListener.onParsingCompleted(false, null);
  }

  @Override
  protected void onPostExecute(List<CommentModel> commentModels) {
    if (onParsingCompleteListener != null) onParsingCompleteListener.onParsingCompleted(commentModels != null, commentModels);
  }

  public static CommentModel parseJsonObject(
          int module,
          int myEmpId,
          String fileBaseUrl,
          JSONObject commentsObject
  ) {
    CommentModel commentModel = new CommentModel();
    // The id key comes from Utils.getCommentsIdKey, so arrays whose id field name depends on the
    // module can share this parser.
    commentModel.setId(commentsObject.optInt(Utils.getCommentsIdKey(module)));
    commentModel.setRiId(commentsObject.optInt("ri_id"));
    commentModel.setEmpId(commentsObject.optInt("emp_id"));
    commentModel.setEmployeeName(commentsObject.optString("employee_name"));
    commentModel.setComment(commentsObject.optString("comment"));
    // The URL is always the base followed by requisition_file; when that key is missing optString
    // gives an empty string and the URL is the base alone.
    commentModel.setFileUrl(fileBaseUrl + commentsObject.optString("requisition_file"));
    commentModel.setFileName(commentsObject.optString("file_real_name"));
    // The same fixed status code is given to every parsed comment.
    commentModel.setCommentStatus(1346);
    // view type depends on whether the comment is own or received, and whether it carries a file
    if (commentModel.getEmpId() == myEmpId)
      commentModel.setType(commentModel.hasFile() ? 129 : 128);
    else
      commentModel.setType(commentModel.hasFile() ? 145 : 144);

    return commentModel;
  }

  public interface OnParsingCompleteListener {
    void onParsingCompleted(boolean isCompleted, List<CommentModel> commentModels);
  }
}
