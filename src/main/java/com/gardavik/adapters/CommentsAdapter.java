/*
 * Renders a comment thread in which each CommentModel is drawn as one of four row kinds, chosen by
 * its getType value: own text, other's text, own file and other's file. All four kinds inflate
 * row_comments. They differ only in which holder class is used and how onBindViewHolder styles the
 * row, with own rows padded from the left and given the mine background. Sending state runs in a
 * loop: a retry tap sets the row to a processing status and hands it to the
 * OnCommentActionListener, and updateLastCommentStatus later turns each processing row into
 * success or failure. The adapter owns its list, filled only through setCommentModels and
 * addCommentModel.
 */
package com.gardavik.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.gardavik.R;
import com.gardavik.constants.Status;
import com.gardavik.constants.Type;
import com.gardavik.listeners.OnCommentActionListener;
import com.gardavik.models.CommentModel;
import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.FileModel;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = CommentsAdapter.class.getName();
    private Context context;
    private OnCommentActionListener onCommentActionListener;

    /**
     * This is the adapter's own list. setCommentModels copies callers' lists into it, so later
     * edits to those lists do not reach it.
     */
    private List<CommentModel> commentModels;

    public CommentsAdapter(Context context, OnCommentActionListener onCommentActionListener) {
        this.context = context;
        this.commentModels = new ArrayList<>();
        this.onCommentActionListener = onCommentActionListener;
    }

    /**
     * The row kind is the model's own type, so onCreateViewHolder and the switch in
     * onBindViewHolder see the same value, and each cast there matches the holder created for it.
     */
    @Override
    public int getItemViewType(int position) {
        return commentModels.get(position).getType();
    }

    // View types: 128 own comment, 129 own file, 144 other's comment, 145 other's file
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // All four branches inflate the same layout; only the holder class records which kind the
        // row is.
        if (viewType == Type.ViewHolder.TYPE_COMMENTS_SENT_TEXT) {
            return new MyCommentViewHolder(LayoutInflater.from(context).inflate(R.layout.row_comments, parent, false));
        } else if (viewType == Type.ViewHolder.TYPE_COMMENTS_RCVD_TEXT) {
            return new OtherCommentViewHolder(LayoutInflater.from(context).inflate(R.layout.row_comments, parent, false));
        } else if (viewType == Type.ViewHolder.TYPE_COMMENTS_SENT_FILE) {
            return new MyFileViewHolder(LayoutInflater.from(context).inflate(R.layout.row_comments, parent, false));
        } else if (viewType == Type.ViewHolder.TYPE_COMMENTS_RCVD_FILE) {
            return new OtherFileViewHolder(LayoutInflater.from(context).inflate(R.layout.row_comments, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CommentModel commentModel = commentModels.get(position);
        // The status text is computed once for the comment's status code; when it is invalid, the
        // status strip is hidden in each branch.
        String status = StringUtils.getCommentsStatus(commentModel.getCommentStatus());
        // Visibility is reset on every bind because a recycled holder may still show the previous
        // comment's state, such as a retry link left from a failed send.
        switch (commentModel.getType()) {

            case Type.ViewHolder.TYPE_COMMENTS_SENT_TEXT:
                MyCommentViewHolder myCommentViewHolder = (MyCommentViewHolder) holder;
                myCommentViewHolder.llBackground.setBackgroundResource(R.drawable.bg_comments_mine);
                setLayoutParams(myCommentViewHolder.llRoot, true);
                ViewUtils.showViews(myCommentViewHolder.spaceLeft);
                ViewUtils.hideViews(myCommentViewHolder.spaceRight);

                // Own text comments show neither the sender's name nor a file button; the name is
                // still set below but stays hidden.
                ViewUtils.hideViews(myCommentViewHolder.tvName, myCommentViewHolder.btnFile);

                StringUtils.setText(myCommentViewHolder.tvName, commentModel.getEmployeeName(), "-");
                StringUtils.setText(myCommentViewHolder.tvComments, commentModel.getComment(), "-");

                ViewUtils.toggleViewVisibility(!StringUtils.isInvalid(status), myCommentViewHolder.llStatus);
                StringUtils.setText(myCommentViewHolder.tvStatus, status);

                // A retry tap (see MyCommentViewHolder) moves the status back to processing and
                // rebinds the row, so this check runs again with the new status.
                ViewUtils.toggleViewVisibility(commentModel.getCommentStatus() == Status.Comment.TYPE_SENT_COMMENT_TEXT.FAILURE, myCommentViewHolder.tvRetry);
                ViewUtils.changeProgressMode(commentModel.getCommentStatus() == Status.Comment.TYPE_SENT_COMMENT_FILE.FAILURE, myCommentViewHolder.pbStatus);

                break;

            case Type.ViewHolder.TYPE_COMMENTS_RCVD_TEXT:
                OtherCommentViewHolder otherCommentViewHolder = (OtherCommentViewHolder) holder;
                otherCommentViewHolder.llBackground.setBackgroundResource(R.drawable.bg_comments_other);
                setLayoutParams(otherCommentViewHolder.llRoot, false);
                ViewUtils.showViews(otherCommentViewHolder.spaceRight);
                ViewUtils.hideViews(otherCommentViewHolder.spaceLeft);

                // Rows from others have no retry handler, so the retry link and progress bar are
                // hidden on each bind.
                ViewUtils.hideViews(otherCommentViewHolder.tvRetry, otherCommentViewHolder.pbStatus);
                ViewUtils.hideViews(otherCommentViewHolder.btnFile);

                StringUtils.setText(otherCommentViewHolder.tvName, commentModel.getEmployeeName(), "-");
                StringUtils.setText(otherCommentViewHolder.tvComments, commentModel.getComment(), "-");

                ViewUtils.toggleViewVisibility(!StringUtils.isInvalid(status), otherCommentViewHolder.llStatus);
                StringUtils.setText(otherCommentViewHolder.tvStatus, status);

                break;

            case Type.ViewHolder.TYPE_COMMENTS_SENT_FILE:
                MyFileViewHolder myFileViewHolder = (MyFileViewHolder) holder;
                myFileViewHolder.llBackground.setBackgroundResource(R.drawable.bg_comments_mine);
                setLayoutParams(myFileViewHolder.llRoot, true);
                ViewUtils.showViews(myFileViewHolder.spaceLeft);
                ViewUtils.hideViews(myFileViewHolder.spaceRight);

                // Own file rows hide only the name, and the file button is labelled with the file
                // name below.
                ViewUtils.hideViews(myFileViewHolder.tvName);

                StringUtils.setText(myFileViewHolder.tvName, commentModel.getEmployeeName(), "-");
                StringUtils.setText(myFileViewHolder.tvComments, commentModel.getComment());
                StringUtils.setText(myFileViewHolder.btnFile, commentModel.getFileName());

                ViewUtils.toggleViewVisibility(!StringUtils.isInvalid(status), myFileViewHolder.llStatus);
                StringUtils.setText(myFileViewHolder.tvStatus, status);

                // A failed own file row can be resent through MyFileViewHolder's retry link, which
                // resets the status to the file processing code.
                ViewUtils.toggleViewVisibility(commentModel.getCommentStatus() == Status.Comment.TYPE_SENT_COMMENT_FILE.FAILURE, myFileViewHolder.tvRetry);
                ViewUtils.changeProgressMode(commentModel.getCommentStatus() == Status.Comment.TYPE_SENT_COMMENT_FILE.FAILURE, myFileViewHolder.pbStatus);

                break;

            case Type.ViewHolder.TYPE_COMMENTS_RCVD_FILE:
                OtherFileViewHolder otherFileViewHolder = (OtherFileViewHolder) holder;
                otherFileViewHolder.llBackground.setBackgroundResource(R.drawable.bg_comments_other);
                setLayoutParams(otherFileViewHolder.llRoot, false);
                ViewUtils.showViews(otherFileViewHolder.spaceRight);
                ViewUtils.hideViews(otherFileViewHolder.spaceLeft);

                // Received files show no retry or progress; the file button keeps its label and
                // tap handler so the file can still be opened.
                ViewUtils.hideViews(otherFileViewHolder.tvRetry, otherFileViewHolder.pbStatus);

                StringUtils.setText(otherFileViewHolder.tvName, commentModel.getEmployeeName(), "-");
                StringUtils.setText(otherFileViewHolder.tvComments, commentModel.getComment());
                StringUtils.setText(otherFileViewHolder.btnFile, commentModel.getFileName());

                ViewUtils.toggleViewVisibility(!StringUtils.isInvalid(status), otherFileViewHolder.llStatus);
                StringUtils.setText(otherFileViewHolder.tvStatus, status);

                break;
        }
    }

    /**
     * Pads the row root in pixels, not dp. Own rows get (128, 0, 0, 0) and others get (0, 0, 128,
     * 0), which pushes the two kinds apart horizontally.
     */
    private void setLayoutParams(LinearLayout linearLayout, boolean isMy) {
        linearLayout.setPadding(isMy ? 128 : 0, 0, isMy ? 0 : 128, 0);
    }

    @Override
    public int getItemCount() {
        return commentModels.size();
    }

    /**
     * Replaces the whole list: the old rows are cleared first and the new ones copied in, so a
     * null argument leaves an empty thread. A full redraw follows because any row may have
     * changed.
     */
    public void setCommentModels(List<CommentModel> commentModels) {
        this.commentModels.clear();
        if (commentModels != null) {
            this.commentModels.addAll(commentModels);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends at the end and reports the insert at the last index. With three rows, the new one
     * goes to index 3 and notifyItemInserted(3) is sent.
     */
    public void addCommentModel(CommentModel commentModel) {
        if (commentModel != null) {
            this.commentModels.add(commentModel);
        }
        notifyItemInserted(commentModels.size() - 1);
    }

    /**
     * Reads the list directly, so an index outside 0 to getItemCount() - 1 throws
     * IndexOutOfBoundsException.
     */
    public CommentModel getItemAt(int position) {
        return this.commentModels.get(position);
    }

    // Resolves pending comments (1329, 1313) to their result status; 161 is the success code
    public void updateLastCommentStatus(ContentStatusModel contentStatusModel) {
        // Every row still processing is resolved, not just the last one: with two pending rows and
        // a success response, both become success. Rows in any other state are left untouched, and
        // contentStatusModel is read only once a pending row is found.
        for (int i = 0; i < commentModels.size(); i++) {
            if (commentModels.get(i).getCommentStatus() == Status.Comment.TYPE_SENT_COMMENT_FILE.PROCESSING) {
                // File and text comments keep separate status codes, so each kind is mapped to its
                // own success or failure value.
                commentModels.get(i).setCommentStatus(contentStatusModel.getStatusCode() == Status.Content.SUCCESS ? Status.Comment.TYPE_SENT_COMMENT_FILE.SUCCESS : Status.Comment.TYPE_SENT_COMMENT_FILE.FAILURE);
                notifyItemChanged(i);
            } else if (commentModels.get(i).getCommentStatus() == Status.Comment.TYPE_SENT_COMMENT_TEXT.PROCESSING) {
                commentModels.get(i).setCommentStatus(contentStatusModel.getStatusCode() == Status.Content.SUCCESS ? Status.Comment.TYPE_SENT_COMMENT_TEXT.SUCCESS : Status.Comment.TYPE_SENT_COMMENT_TEXT.FAILURE);
                notifyItemChanged(i);
            }
        }
    }

    /**
     * Holder for own text comments. As an inner class it reads the adapter's list and listener
     * directly.
     */
    class MyCommentViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout llRoot, llBackground, llStatus;
        private TextView tvName, tvComments, tvStatus, tvRetry;
        private Space spaceLeft, spaceRight;
        private MaterialButton btnFile;
        private ContentLoadingProgressBar pbStatus;


        public MyCommentViewHolder(View itemView) {
            super(itemView);
            llRoot = itemView.findViewById(R.id.root);
            llBackground = itemView.findViewById(R.id.ll_background);
            llStatus = itemView.findViewById(R.id.ll_comment_status);
            tvName = itemView.findViewById(R.id.tv_emp_name);
            tvComments = itemView.findViewById(R.id.tv_comments);
            tvStatus = itemView.findViewById(R.id.tv_status);
            tvRetry = itemView.findViewById(R.id.tv_retry);
            btnFile = itemView.findViewById(R.id.btn_file);
            pbStatus = itemView.findViewById(R.id.pb_status);
            spaceLeft = itemView.findViewById(R.id.spc_left);
            spaceRight = itemView.findViewById(R.id.spc_right);

            // Positions are read at tap time through getAdapterPosition, so the file opened is the
            // one the row shows now. The FileModel carries the row's file name and URL.
            btnFile.setOnClickListener(v -> onCommentActionListener.onFileViewRequested(new FileModel(
                    commentModels.get(getAdapterPosition()).getFileName(),
                    commentModels.get(getAdapterPosition()).getFileUrl(),
                    "")));

            // Order matters here. The status goes to processing and the row is rebound before the
            // listener is told, so the row redraws in its new state first. The model the listener
            // receives is already pending, ready for updateLastCommentStatus to resolve.
            tvRetry.setOnClickListener(v -> {
                commentModels.get(getAdapterPosition()).setCommentStatus(Status.Comment.TYPE_SENT_COMMENT_TEXT.PROCESSING);
                notifyItemChanged(getAdapterPosition());
                onCommentActionListener.onSendingRetried(commentModels.get(getAdapterPosition()));
            });
        }
    }

    /**
     * Holder for others' text comments. It wires only the file button, since these rows offer no
     * retry.
     */
    class OtherCommentViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout llRoot, llBackground, llStatus;
        private TextView tvName, tvComments, tvStatus, tvRetry;
        private Space spaceLeft, spaceRight;
        private MaterialButton btnFile;
        private ContentLoadingProgressBar pbStatus;


        public OtherCommentViewHolder(View itemView) {
            super(itemView);
            llRoot = itemView.findViewById(R.id.root);
            llBackground = itemView.findViewById(R.id.ll_background);
            llStatus = itemView.findViewById(R.id.ll_comment_status);
            tvName = itemView.findViewById(R.id.tv_emp_name);
            tvComments = itemView.findViewById(R.id.tv_comments);
            tvStatus = itemView.findViewById(R.id.tv_status);
            tvRetry = itemView.findViewById(R.id.tv_retry);
            btnFile = itemView.findViewById(R.id.btn_file);
            pbStatus = itemView.findViewById(R.id.pb_status);
            spaceLeft = itemView.findViewById(R.id.spc_left);
            spaceRight = itemView.findViewById(R.id.spc_right);

            btnFile.setOnClickListener(v -> CommentsAdapter.this.onCommentActionListener.onFileViewRequested(new FileModel(
                    commentModels.get(getAdapterPosition()).getFileName(),
                    commentModels.get(getAdapterPosition()).getFileUrl(),
                    "")));
        }
    }

    /**
     * Holder for own file comments. Its retry resets the status to the file processing code, which
     * updateLastCommentStatus maps to file success or failure.
     */
    class MyFileViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout llRoot, llBackground, llStatus;
        private TextView tvName, tvComments, tvStatus, tvRetry;
        private Space spaceLeft, spaceRight;
        private MaterialButton btnFile;
        private ContentLoadingProgressBar pbStatus;


        public MyFileViewHolder(View itemView) {
            super(itemView);
            llRoot = itemView.findViewById(R.id.root);
            llBackground = itemView.findViewById(R.id.ll_background);
            llStatus = itemView.findViewById(R.id.ll_comment_status);
            tvName = itemView.findViewById(R.id.tv_emp_name);
            tvComments = itemView.findViewById(R.id.tv_comments);
            tvStatus = itemView.findViewById(R.id.tv_status);
            tvRetry = itemView.findViewById(R.id.tv_retry);
            btnFile = itemView.findViewById(R.id.btn_file);
            pbStatus = itemView.findViewById(R.id.pb_status);
            spaceLeft = itemView.findViewById(R.id.spc_left);
            spaceRight = itemView.findViewById(R.id.spc_right);

            btnFile.setOnClickListener(v -> CommentsAdapter.this.onCommentActionListener.onFileViewRequested(new FileModel(
                    commentModels.get(getAdapterPosition()).getFileName(),
                    commentModels.get(getAdapterPosition()).getFileUrl(),
                    "")));

            // Same order as the text retry: mark the row pending, rebind it, then hand the model
            // to the listener.
            tvRetry.setOnClickListener(v -> {
                commentModels.get(getAdapterPosition()).setCommentStatus(Status.Comment.TYPE_SENT_COMMENT_FILE.PROCESSING);
                notifyItemChanged(getAdapterPosition());
                onCommentActionListener.onSendingRetried(commentModels.get(getAdapterPosition()));
            });
        }
    }

    /**
     * Holder for others' file comments. Tapping the file button asks the listener to open the
     * file, and there is no retry.
     */
    class OtherFileViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout llRoot, llBackground, llStatus;
        private TextView tvName, tvComments, tvStatus, tvRetry;
        private Space spaceLeft, spaceRight;
        private MaterialButton btnFile;
        private ContentLoadingProgressBar pbStatus;


        public OtherFileViewHolder(View itemView) {
            super(itemView);
            llRoot = itemView.findViewById(R.id.root);
            llBackground = itemView.findViewById(R.id.ll_background);
            llStatus = itemView.findViewById(R.id.ll_comment_status);
            tvName = itemView.findViewById(R.id.tv_emp_name);
            tvComments = itemView.findViewById(R.id.tv_comments);
            tvStatus = itemView.findViewById(R.id.tv_status);
            tvRetry = itemView.findViewById(R.id.tv_retry);
            btnFile = itemView.findViewById(R.id.btn_file);
            pbStatus = itemView.findViewById(R.id.pb_status);
            spaceLeft = itemView.findViewById(R.id.spc_left);
            spaceRight = itemView.findViewById(R.id.spc_right);

            btnFile.setOnClickListener(v -> CommentsAdapter.this.onCommentActionListener.onFileViewRequested(new FileModel(
                    commentModels.get(getAdapterPosition()).getFileName(),
                    commentModels.get(getAdapterPosition()).getFileUrl(),
                    "")));
        }
    }

}
