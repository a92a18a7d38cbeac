/*
 * The callbacks pass the FileModel or CommentModel itself rather than a list position.
 */
package com.gardavik.listeners;

import com.gardavik.models.CommentModel;
import com.gardavik.models.FileModel;

/**
 * Actions raised by the comments list: a tap on a comment's attached file, and a retry of a
 * comment whose sending failed.
 */
public interface OnCommentActionListener {

    void onFileViewRequested(FileModel fileModel);

    void onSendingRetried(CommentModel commentModel);
}
