/*
 * Shows one task's details and lets the caller act on it by starting, pausing, resuming,
 * completing, logging time, commenting, recording voice notes, approving or closing. Data comes
 * from TaskDetailsViewModel as LiveData, and the observers registered in setData fill the views,
 * the adapters and the button rows. User actions call back into the ViewModel, and a successful
 * update triggers a fresh getTaskDetailsApi load, so the screen always redraws from the server's
 * answer. The screen also holds a small state machine for a single shared MediaPlayer, and a
 * press-and-hold MediaRecorder whose file is uploaded before its server id is attached to status
 * updates.
 */
package com.gardavik.activities.taskmanagement.user;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.activities.taskmanagement.admin.AdminAddTaskActivity;
import com.gardavik.adapters.taskmanagement.FileTaskRecyclerAdapter;
import com.gardavik.adapters.taskmanagement.TaskCommentRecyclerAdapter;
import com.gardavik.adapters.taskmanagement.TimeLogRecyclerAdapter;
import com.gardavik.constants.Constants;
import com.gardavik.constants.Status;
import com.gardavik.fragments.taskmanagement.AddCommentBottomSheetFragment;
import com.gardavik.fragments.taskmanagement.AddTimeLogBottomSheetFragment;
import com.gardavik.fragments.taskmanagement.ListNameFragment;
import com.gardavik.fragments.taskmanagement.PauseTaskBottomDialog;
import com.gardavik.fragments.taskmanagement.StartTaskDialogFragment;
import com.gardavik.listeners.OnDownloadListener;
import com.gardavik.listeners.OnRatingClickListener;
import com.gardavik.managers.ContentManager;
import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.FileModel;
import com.gardavik.models.taskmanagement.ButtonState;
import com.gardavik.models.taskmanagement.CommentModel;
import com.gardavik.models.taskmanagement.TaskModel;
import com.gardavik.models.taskmanagement.TimeLogModel;
import com.gardavik.networks.HttpRequestManager;
import com.gardavik.repos.taskmanagement.TaskRepo;
import com.gardavik.utils.Animations;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.LogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.viewmodels.taskmanagement.TaskDetailsViewModel;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Which controls appear depends on the caller type passed in the launch Intent: USER gets the
 * start/stop and pause/resume buttons, APPROVER gets the base-class action buttons, and any other
 * value gets no actions.
 */
public class TaskDetailsActivity extends BaseActivity {

    private RecyclerView timeLogRecyclerView;
    private ContentManager contentManager;
    private ImageView ivStatus, ivTimeLogExpandable, ivCommentExpandable;
    private TextView tvStatus, tvDescription, tvAssignedByName, tvPriority, tvDuration, tvTaskCode, tvTaskName, tvTotalTimeLog;
    private TextView tvSiteName, tvRepeatSummary, tvAssignTo, tvTotalCommentSize;
    private MaterialButton btnRequiredFile, btnStartStopTask, btnPauseResumeTask, btnAddComment, btnAddTimeLog;
    private ChipGroup tagsChipsGroup;
    private ProgressBar progressBar;
    private TextView tvProgressStatus;
    private RecyclerView commentRecyclerView;
    private NestedScrollView llTimeLogTrail, llCommentScroll;
    /**
     * One-shot flag read from the Intent; when true, the start dialog opens after the first
     * non-null task load and the flag is then cleared so later reloads don't reopen it.
     */
    private boolean isShowStartStopDialog = false;
    private TaskDetailsViewModel taskDetailsViewModel;
    /**
     * Button id last taken from a PAUSE or RESUME state; onClick uses it to pick the pause sheet
     * or a direct resume, and pauseResumeCallApi sends it as the new status.
     */
    private int pauseResumeId = 0;
    /**
     * Button id last taken from an IN_PROCESS or COMPLETED state; it decides whether the
     * start/stop button starts the task at once or asks before completing, and it is sent as the
     * status in startEndTaskCallApi.
     */
    private int startStopId = 0;
    private boolean isLoading = false;
    private LinearLayout llUserBtnState;
    /**
     * Overwritten by the CALLER_TYPE extra in getDataFromBundle, and compared against "USER" and
     * "APPROVER" when button states arrive.
     */
    private String userType = "USER";
    private ArrayList<CommentModel> commentList;
    /**
     * Kept in server order, because onAction1Clicked to onAction3Clicked read indexes 0, 1 and 2
     * of this list to find the id behind each action button.
     */
    private ArrayList<ButtonState> buttonStatesList = new ArrayList<>();
    private ArrayList<TimeLogModel> taskTrailList;
    /**
     * taskFileUrl is the task's own audio, and audioUrl is whatever playAudio will load next,
     * either that task audio or a time-log row's audio.
     */
    private String taskFileUrl = "", audioUrl = "";
    private MediaPlayer mediaPlayer;
    private ProgressBar audioProgress;
    private TextView tvAudioPlayerName;
    private ImageView ivPlayPause;
    private RelativeLayout llAudioLayout;
    private RatingBar ratingBar;
    private RelativeLayout llAddAudio, llViewAudio;
    private LinearLayout llSendAudio;
    private ImageView ivRecordAudio, ivSendAudio, ivDeleteAudio;
    private TextView tvRecordingTime, tvRecordTime, tvRecordCancel, tvAudioFileName, tvAudioTime;
    private TaskCommentRecyclerAdapter taskCommentRecyclerAdapter;
    /**
     * Value -1 means the task's own audio is selected; any other value is the time-log row
     * position handed in by the adapter's audio click.
     */
    private int audioSelectedPosition = -1;
    /**
     * Request code sent with the microphone and storage permission request in startRecording.
     */
    private int RECORD_AUDIO_REQUEST = 45;
    private Handler mHandler = new Handler();
    private long mStartTime = 0;
    /**
     * Ring buffer of recorder peak amplitudes written by tick; with a tick every 100 ms, its 100
     * slots hold about the last ten seconds.
     */
    private int[] amplitudes = new int[100];
    private int amplitudeIndex = 0;
    private Vibrator vibrator;
    private File mOutputFile;
    private MediaRecorder mRecorder;
    /**
     * musicFilePath and musicFileName describe the local recording once it has stopped, and
     * audioFileServerId is the id returned after upload; all three are reset to empty after a
     * successful status update or a delete.
     */
    private String musicFilePath = "", musicFileName = "", audioFileServerId = "";
    /**
     * Null until addTimeLogCallApi stores a value, after which the same value is also sent with
     * later start/stop and pause/resume updates.
     */
    private String workUnitDone = null;
    private String taskId, taskHeaderId, taskSubheaderId, taskHeaderName, taskSubHeaderName;
    private TimeLogRecyclerAdapter timeLogRecyclerAdapter;
    private TaskModel mTaskModel;
    /**
     * Set by setTaskDetails from each loaded task, and read when the start dialog is created.
     */
    private int statusId;

    /**
     * Builds the launch Intent; the extra keys here must match the ones read back in
     * getDataFromBundle, or the screen loads with null ids.
     */
    public static Intent getInstance(Context context, String task_id, String taskHeaderId,
                                     String taskSubheaderId, String taskHeaderName, String taskSubHeaderName,
                                     boolean isShowDialog, String callerType) {

        Intent intent = new Intent(context, TaskDetailsActivity.class);
        intent.putExtra("TASK_ID", task_id);
        intent.putExtra("TASK_HEADER_ID", taskHeaderId);
        intent.putExtra("TASK_HEADER_NAME", taskHeaderName);
        intent.putExtra("TASK_SUB_HEADER_ID", taskSubheaderId);
        intent.putExtra("TASK_SUB_HEADER_NAME", taskSubHeaderName);
        intent.putExtra("IS_SHOW_DIALOG", isShowDialog);
        intent.putExtra("CALLER_TYPE", callerType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The repository is passed through the factory so the ViewModel can reach the network, and
        // ViewModelProviders keeps the same instance across configuration changes for this
        // activity.
        TaskRepo taskRepo = new TaskRepo(this);
        TaskDetailsViewModel.Factory factory = new TaskDetailsViewModel.Factory(taskRepo);

        // Get the ViewModel.
        taskDetailsViewModel =
                ViewModelProviders.of(this, factory).get(TaskDetailsViewModel.class);
        setContentView(R.layout.activity_task_details);
        getDataFromBundle();
        // When no bearer token is held yet, one is requested first and the details load runs only
        // in the success callback; otherwise the load starts at once.
        if (StringUtils.bearerToken == null || StringUtils.bearerToken.isEmpty()) {
            contentManager.showLoader();
            AppUtils.requestToken(this, new AppUtils.OnAuthenticationResponseListener() {
                @Override
                public void onAuthenticationResponse(String token) {
                    contentManager.hideLoader();
                    taskDetailsViewModel.getTaskDetailsApi(userType, taskId, taskHeaderId, taskSubheaderId);
                }

                @Override
                public void onAuthenticationFailed(String message) {
                    contentManager.hideLoader();
                    // On token failure the details are never requested, so the scroll view stays
                    // hidden behind this dialog.
                    DialogUtils.showHrmInfoDialog(TaskDetailsActivity.this, "Failed", message, "Ok", null, true, false);
                }
            });
        } else {
            taskDetailsViewModel.getTaskDetailsApi(userType, taskId, taskHeaderId, taskSubheaderId);
        }
    }

    /**
     * Copies the launch extras into fields, and every later API call in this class reuses them.
     */
    private void getDataFromBundle() {
        taskId = getIntent().getStringExtra("TASK_ID");
        taskHeaderId = getIntent().getStringExtra("TASK_HEADER_ID");
        taskSubheaderId = getIntent().getStringExtra("TASK_SUB_HEADER_ID");
        taskHeaderName = getIntent().getStringExtra("TASK_HEADER_NAME");
        taskSubHeaderName = getIntent().getStringExtra("TASK_SUB_HEADER_NAME");
        isShowStartStopDialog = getIntent().getBooleanExtra("IS_SHOW_DIALOG", false);
        userType = getIntent().getStringExtra("CALLER_TYPE");
    }

    /**
     * Reloads the task each time the activity comes back from being stopped, so changes made on
     * other screens show here.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        taskDetailsViewModel.getTaskDetailsApi(userType, taskId, taskHeaderId, taskSubheaderId);
    }

    @Override
    public void setUpToolBar() { }

    /**
     * Binds every view; contentManager wraps the root view and drives the loader shown around each
     * request.
     */
    @Override
    public void initUi() {
        contentManager = new ContentManager(findViewById(R.id.root));
        timeLogRecyclerView = findViewById(R.id.time_log_recycler_view);
        ivStatus = findViewById(R.id.iv_status);
        tvStatus = findViewById(R.id.tv_status);
        tvAssignedByName = findViewById(R.id.tv_assigned_by_name);
        tvPriority = findViewById(R.id.tv_priority);
        tvDuration = findViewById(R.id.tv_duration);
        tvTaskCode = findViewById(R.id.tv_task_code);
        tvTaskName = findViewById(R.id.tv_task_name);
        tvDescription = findViewById(R.id.tv_descriptions);
        tvTotalTimeLog = findViewById(R.id.tv_total_time_log);
        tvSiteName = findViewById(R.id.tv_site_name);
        tvRepeatSummary = findViewById(R.id.tv_repeating_summary);
        tvAssignTo = findViewById(R.id.tv_assign_to);
        btnRequiredFile = findViewById(R.id.btn_required_file);
        tagsChipsGroup = findViewById(R.id.tags_chip_group);
        progressBar = findViewById(R.id.task_progress);
        tvProgressStatus = findViewById(R.id.tv_task_progess);
        commentRecyclerView = findViewById(R.id.comment_recycler_view);
        btnAddComment = findViewById(R.id.btn_add_comment);
        tvTotalCommentSize = findViewById(R.id.tv_total_comment);
        btnStartStopTask = findViewById(R.id.btn_start_stop_task);
        btnPauseResumeTask = findViewById(R.id.btn_pause_resume_task);
        llUserBtnState = findViewById(R.id.ll_user_button_state);
        // The details area stays hidden until the first non-null TaskModel arrives in the details
        // observer.
        findViewById(R.id.ll_scroll_view).setVisibility(View.GONE);
        btnAddTimeLog = findViewById(R.id.btn_add_time_log);
        llTimeLogTrail = findViewById(R.id.ll_time_log_trail);
        ivTimeLogExpandable = findViewById(R.id.iv_time_log_expandable);
        llCommentScroll = findViewById(R.id.ll_comment_scroll);
        ivCommentExpandable = findViewById(R.id.iv_comment_expandable);
        tvAudioPlayerName = findViewById(R.id.tv_audio_player_name);
        audioProgress = findViewById(R.id.audio_progress);
        ivPlayPause = findViewById(R.id.iv_play_pause);
        llAudioLayout = findViewById(R.id.ll_audio_layout);
        ratingBar = findViewById(R.id.rating);
        llAddAudio = findViewById(R.id.ll_add_audio);
        llSendAudio = findViewById(R.id.ll_send_audio);
        llViewAudio = findViewById(R.id.ll_view_audio);
        ivRecordAudio = findViewById(R.id.iv_record_audio);
        tvRecordingTime = findViewById(R.id.tv_recording_time);
        tvRecordTime = findViewById(R.id.tv_record_time);
        tvRecordCancel = findViewById(R.id.tv_audio_cancel);
        ivSendAudio = findViewById(R.id.iv_send_audio);
        tvAudioFileName = findViewById(R.id.tv_audio_name);
        tvAudioTime = findViewById(R.id.tv_audio_time);
        ivDeleteAudio = findViewById(R.id.iv_delete_audio);
    }

    @Override
    public void initialiseListener() {
        // Vibrator used for the short haptic pulse at the start and end of a recording press.
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        findViewById(R.id.iv_toolbar_back_icon).setOnClickListener(this);
        btnStartStopTask.setOnClickListener(this);
        btnPauseResumeTask.setOnClickListener(this);
        btnAddComment.setOnClickListener(this);
        btnRequiredFile.setOnClickListener(this);
        btnAddTimeLog.setOnClickListener(this);
        ivTimeLogExpandable.setOnClickListener(this);
        ivCommentExpandable.setOnClickListener(this);
        ivPlayPause.setOnClickListener(this);
        tvRecordCancel.setOnClickListener(this);
        ivSendAudio.setOnClickListener(this);
        ivDeleteAudio.setOnClickListener(this);
        // Press-and-hold recording: pressing starts the recorder, and lifting or cancelling stops
        // it, each with a 100 ms vibration.
        ivRecordAudio.setOnTouchListener((v, motionEvent) -> {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    vibrator.vibrate(100);
                    startRecording();
                    // Consuming ACTION_DOWN is what makes the view receive the matching UP or
                    // CANCEL, so stopRecording is always paired with the press.
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    vibrator.vibrate(100);
                    stopRecording();
                    return true;
                case MotionEvent.ACTION_MOVE:
            }
            // ACTION_MOVE and any other action fall through to here and are not consumed.
            return false;
        });
    }

    @Override
    public void setData() {
        // Any non-success status from the details load shows a failure dialog with code and
        // message, and confirming it leaves the screen.
        taskDetailsViewModel.getStatusModelMutable().observe(this, new Observer<ContentStatusModel>() {
            @Override
            public void onChanged(final ContentStatusModel contentStatusModel) {
                contentManager.hideLoader();
                if (contentStatusModel.getStatusCode() != Status.Response.SUCCESS) {
                    DialogUtils.showFailureDialog(TaskDetailsActivity.this,
                            contentStatusModel.getStatusCode() + " - " + contentStatusModel.getStatusMessage(),
                            new Runnable() {
                                @Override
                                public void run() {
                                    onBackPressed();
                                }
                            });
                }
            }
        });
        // A non-null task shows the details area and fills it; a null task hides it again.
        taskDetailsViewModel.getTaskDetailsMutable().observe(this, new Observer<TaskModel>() {
            @Override
            public void onChanged(TaskModel taskModel) {
                contentManager.hideLoader();
                if (taskModel != null) {
                    findViewById(R.id.ll_scroll_view).setVisibility(View.VISIBLE);
                    mTaskModel = taskModel;
                    setTaskDetails(taskModel);
                    // setTaskDetails runs first so that statusId holds this task's status when the
                    // start dialog is built.
                    if (isShowStartStopDialog) {
                        StartTaskDialogFragment dialogFragment = StartTaskDialogFragment.newInstance(statusId);
                        dialogFragment.show(getSupportFragmentManager(), "Start Task");
                        isShowStartStopDialog = false;
                    }
                } else {
                    findViewById(R.id.ll_scroll_view).setVisibility(View.GONE);
                }
            }
        });
        // Rebuilds the action controls whenever the server's allowed states change.
        taskDetailsViewModel.getButtonStateListMutable().observe(this, new Observer<ArrayList<ButtonState>>() {
            @Override
            public void onChanged(ArrayList<ButtonState> buttonStates) {
                // Copied into the field so the action click handlers can later map a button index
                // back to its id.
                buttonStatesList.clear();
                buttonStatesList.addAll(buttonStates);
                // Both user buttons are hidden first and each re-shown only if a matching state is
                // in the new list, so states that are no longer allowed disappear.
                btnPauseResumeTask.setVisibility(View.GONE);
                btnStartStopTask.setVisibility(View.GONE);
                if (userType.equals("USER")) {
                    setActions(new ArrayList<>(), false);
                    if (buttonStates.size() > 0) {
                        llUserBtnState.setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_audio).setVisibility(View.VISIBLE);
                        // PAUSE and RESUME share one button, and COMPLETED and IN_PROCESS share
                        // the other; if both states of a pair are present, the later entry sets
                        // the text, icon and id. For example, states [IN_PROCESS, PAUSE] show
                        // "start" on one button and "pause" on the other.
                        for (int i = 0; i < buttonStates.size(); i++) {
                            if (buttonStates.get(i).getButtonId() == Constants.TaskState.PAUSE.getId()) {
                                btnPauseResumeTask.setVisibility(View.VISIBLE);
                                pauseResumeId = buttonStates.get(i).getButtonId();
                                btnPauseResumeTask.setText(buttonStates.get(i).getButtonName());
                                btnPauseResumeTask.setIcon(getResources().getDrawable(R.drawable.pause_task));
                            } else if (buttonStates.get(i).getButtonId() == Constants.TaskState.RESUME.getId()) {
                                btnPauseResumeTask.setVisibility(View.VISIBLE);
                                pauseResumeId = buttonStates.get(i).getButtonId();
                                btnPauseResumeTask.setText(buttonStates.get(i).getButtonName());
                                btnPauseResumeTask.setIcon(getResources().getDrawable(R.drawable.resume_task));
                            } else if (buttonStates.get(i).getButtonId() == Constants.TaskState.COMPLETED.getId()) {
                                btnStartStopTask.setVisibility(View.VISIBLE);
                                startStopId = buttonStates.get(i).getButtonId();
                                btnStartStopTask.setText(buttonStates.get(i).getButtonName());
                            } else if (buttonStates.get(i).getButtonId() == Constants.TaskState.IN_PROCESS.getId()) {
                                btnStartStopTask.setVisibility(View.VISIBLE);
                                startStopId = buttonStates.get(i).getButtonId();
                                btnStartStopTask.setText(buttonStates.get(i).getButtonName());
                            }
                        }
                    } else {
                        llUserBtnState.setVisibility(View.GONE);
                        findViewById(R.id.ll_audio).setVisibility(View.GONE);
                    }
                } else if (userType.equals("APPROVER")) {
                    try {
                        // The base-class action buttons get the state names in list order, which
                        // matches the indexes used by onAction1Clicked to onAction3Clicked.
                        ArrayList<String> actionName = new ArrayList<>();
                        for (ButtonState taskState : buttonStates) {
                            actionName.add(taskState.getButtonName());
                        }
                        setActions(actionName, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // Callers that are neither USER nor APPROVER get an empty action row.
                        setActions(new ArrayList<>(), false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // After a successful status change, a shared static flag is raised, the recorded-audio
        // state is cleared and the task is reloaded; a failure shows only the message.
        taskDetailsViewModel.getUpdateTaskStatusMutable().observe(this, new Observer<ContentStatusModel>() {
            @Override
            public void onChanged(ContentStatusModel contentStatusModel) {
                contentManager.hideLoader();
                if (contentStatusModel.getStatusCode() == Status.Response.SUCCESS) {
                    // Static flag set in Constants, so it stays visible outside this activity.
                    Constants.isTaskUpdated = true;
                    Toast.makeText(TaskDetailsActivity.this, "Task Updated Successfully", Toast.LENGTH_SHORT).show();
                    // A voice note belongs to one update, so its local file data and server id are
                    // dropped and the audio panel goes back to the record state.
                    musicFilePath = "";
                    musicFileName = "";
                    audioFileServerId = "";
                    llAddAudio.setVisibility(View.VISIBLE);
                    llSendAudio.setVisibility(View.GONE);
                    llViewAudio.setVisibility(View.GONE);
                    taskDetailsViewModel.getTaskDetailsApi(userType, taskId, taskHeaderId, taskSubheaderId);
                } else {
                    DialogUtils.showAlert(TaskDetailsActivity.this, contentStatusModel.getStatusMessage());
                }
            }
        });
        // taskTrailList is created in setUpRecycler, so that method must have run before this
        // observer fires.
        taskDetailsViewModel.getTaskTrailListMutable().observe(this, new Observer<ArrayList<TimeLogModel>>() {
            @Override
            public void onChanged(ArrayList<TimeLogModel> timeLogs) {
                taskTrailList.clear();
                taskTrailList.addAll(timeLogs);
                timeLogRecyclerAdapter.notifyDataSetChanged();
            }
        });
        // Comment count shows as "(n)", and the header shows only while at least one comment
        // exists; for example, 3 comments give "(3)" and a visible header.
        taskDetailsViewModel.getTaskCommentListMutable().observe(this, new Observer<ArrayList<CommentModel>>() {
            @Override
            public void onChanged(ArrayList<CommentModel> comments) {
                commentList.clear();
                commentList.addAll(comments);
                taskCommentRecyclerAdapter.notifyDataSetChanged();
                tvTotalCommentSize.setText("(" + commentList.size() + ")");
                if (commentList.size() > 0) {
                    findViewById(R.id.comment_header_1).setVisibility(View.VISIBLE);
                }else {
                    findViewById(R.id.comment_header_1).setVisibility(View.GONE);
                }
            }
        });
        // A successful comment post reloads the whole task rather than adding the comment locally.
        taskDetailsViewModel.getCommentStatusMutable().observe(this, new Observer<ContentStatusModel>() {
            @Override
            public void onChanged(ContentStatusModel contentStatusModel) {
                contentManager.hideLoader();
                if (contentStatusModel.getStatusCode() == Status.Response.SUCCESS) {
                    taskDetailsViewModel.getTaskDetailsApi(userType, taskId, taskHeaderId, taskSubheaderId);
                }
            }
        });
        // Upload result for the recorded audio: null, empty, "Failed" and the literal "null" all
        // count as failure and clear the id, and any other string is kept as the server id.
        taskDetailsViewModel.getFileUploadServerId().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                contentManager.hideLoader();
                // Each failure branch shows the same toast, so callers can't tell the cases apart.
                if (s != null && !s.isEmpty() && s.equals("Failed")) {
                    audioFileServerId = "";
                    Toast.makeText(TaskDetailsActivity.this, "File upload failed", Toast.LENGTH_SHORT).show();
                } else if (s != null && !s.isEmpty() && s.equals("null")) {
                    audioFileServerId = "";
                    Toast.makeText(TaskDetailsActivity.this, "File upload failed", Toast.LENGTH_SHORT).show();
                } else if (s != null && !s.isEmpty()) {
                    // The stored id is then sent with status updates, and the panel moves from
                    // "send" to "view", showing the file name and the length captured when
                    // recording stopped.
                    audioFileServerId = s;
                    llSendAudio.setVisibility(View.GONE);
                    llViewAudio.setVisibility(View.VISIBLE);
                    tvAudioFileName.setText(musicFileName);
                    tvAudioTime.setText(tvRecordingTime.getText().toString().trim());
                } else {
                    audioFileServerId = "";
                    Toast.makeText(TaskDetailsActivity.this, "File upload failed", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Fills the header, progress, tags, assignees, files and task audio from one TaskModel, and
     * stores statusId for later use.
     */
    private void setTaskDetails(TaskModel taskModel) {
        tvStatus.setText(Constants.TaskState.getStateName(taskModel.getStatusName()));
        statusId = taskModel.getStatusId();
        // Time logging is offered only for IN_PROCESS or OVERDUE tasks that are not yet at 100%
        // progress; for example, an overdue task at 80% shows the button, and one at 100% hides
        // it.
        if (statusId == Constants.TaskState.IN_PROCESS.getId() || statusId == Constants.TaskState.OVERDUE.getId()){
            if (taskModel.getProgress() != 100) {
                btnAddTimeLog.setVisibility(View.VISIBLE);
                findViewById(R.id.vv_time_log).setVisibility(View.VISIBLE);
            } else {
                btnAddTimeLog.setVisibility(View.GONE);
                findViewById(R.id.vv_time_log).setVisibility(View.GONE);
            }
        }else {
            btnAddTimeLog.setVisibility(View.GONE);
            findViewById(R.id.vv_time_log).setVisibility(View.GONE);
        }

        // The literal "null" is treated like a missing colour, and Color.parseColor throws on an
        // unparseable string; that exception is caught, leaving the default colours.
        if (taskModel.getColor() != null && !taskModel.getColor().isEmpty() && !taskModel.getColor().equalsIgnoreCase("null")) {
            try {
                tvStatus.setTextColor(Color.parseColor(taskModel.getColor()));
                ivStatus.setColorFilter(Color.parseColor(taskModel.getColor()), android.graphics.PorterDuff.Mode.MULTIPLY);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        tvPriority.setText(taskModel.getPriorityName());
        tvDuration.setText(taskModel.getHour() + " Hrs " + taskModel.getMinutes() + " mins");

        tvTaskCode.setText(taskModel.getCode());
        tvTaskName.setText(taskModel.getTaskName());
        tvDescription.setText(StringUtils.checkEmpty(taskModel.getDescription()));
        // Shown as header and sub-header names joined by ">", taken from the Intent rather than
        // from the TaskModel.
        tvSiteName.setText(taskHeaderName + ">" + taskSubHeaderName);
        ratingBar.setRating(taskModel.getRating());
        tvRepeatSummary.setText(StringUtils.checkEmpty(taskModel.getRepeatSummary()));
        // One assignee shows as a plain name; several show the first name plus a blue "+n more"
        // through Html.fromHtml. For example, 3 assignees give "Name +2 more", and tapping it
        // opens the full list.
        if (taskModel.getAssignToUserList().size() > 0) {
            if (taskModel.getAssignToUserList().size() == 1) {
                tvAssignTo.setText(taskModel.getAssignToUserList().get(0).getName());
            } else {
                String assignTo = taskModel.getAssignToUserList().get(0).getName()
                        + "<font color='#0A8BFA'> +" + (taskModel.getAssignToUserList().size() - 1) + " more</font>";
                tvAssignTo.setText(Html.fromHtml(assignTo));
                tvAssignTo.setOnClickListener(this);
            }
        } else {
            tvAssignTo.setText("_");
        }

        // The button is labelled with the first document's name only, while tapping it lists every
        // document.
        if (taskModel.getDocumentList().size() > 0) {
            btnRequiredFile.setText(taskModel.getDocumentList().get(0).getFileName());
        } else {
            btnRequiredFile.setText("No File");
        }

        // progressBar gets the raw progress value, which the 100 check above treats as complete.
        tvProgressStatus.setText("Progress so for (" + taskModel.getProgress() + "%)");
        progressBar.setProgress(taskModel.getProgress());

        setTag(taskModel.getTagList());

        tvTotalTimeLog.setText(taskModel.getHour() + " Hrs " + taskModel.getMinutes() + " mins");

        // A non-empty audio URL shows the player row, labelled with the last path segment.
        taskFileUrl = taskModel.getAudioUrl();
        if (taskFileUrl != null && !taskFileUrl.isEmpty()) {
            llAudioLayout.setVisibility(View.VISIBLE);
            // For "…/tasks/voice.m4a", lastIndexOf gives the final slash, so the label reads
            // "Audio File: voice.m4a"; with no slash, the index is -1 and the whole string is
            // used.
            int index = taskFileUrl.lastIndexOf("/");
            String fileName = taskFileUrl.substring(index + 1);
            tvAudioPlayerName.setText("Audio File: " + fileName);
        } else {
            llAudioLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Clears the chip group before adding chips, so reloads don't duplicate tags; each tag becomes
     * a white-on-primary chip with 2 dp padding.
     */
    private void setTag(ArrayList<String> tagList) {
        tagsChipsGroup.removeAllViews();
        for (int i = 0; i < tagList.size(); i++) {
            String tag = tagList.get(i);
            Chip chip = new Chip(this);
            // Converts 2 dp to pixels for the current screen density before applying it as
            // padding.
            int paddingDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                    getResources().getDisplayMetrics());
            chip.setPadding(paddingDp, paddingDp, paddingDp, paddingDp);
            chip.setText(tag);
            chip.setTextSize(12);
            chip.setTextColor(getResources().getColor(R.color.colorWhite));
            chip.setChipBackgroundColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
            tagsChipsGroup.addView(chip);
        }
    }

    @Override
    public void setUpRecycler() {
        // Creates the lists that the observers fill in place; the adapters keep these same list
        // objects, so the observers must clear and refill them rather than replace them.
        taskTrailList = new ArrayList<>();
        timeLogRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        timeLogRecyclerAdapter = new TimeLogRecyclerAdapter(TaskDetailsActivity.this, taskTrailList, new TimeLogRecyclerAdapter.OnAudioClickListener() {
            @Override
            public void onAudioClick(String audioUrl1, int selectedPosition) {
                // A row's audio tap records its URL and row position, and then goes through the
                // same play/pause logic as the task's own audio.
                audioUrl = audioUrl1;
                audioSelectedPosition = selectedPosition;
                audioPlayPause();
            }
        });
        timeLogRecyclerView.setAdapter(timeLogRecyclerAdapter);

        commentList = new ArrayList<>();
        commentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Tapping a comment's attachments opens the same file dialog used for task documents.
        taskCommentRecyclerAdapter = new TaskCommentRecyclerAdapter(commentList, new TaskCommentRecyclerAdapter.OnFileClickListener() {
            @Override
            public void onFileClick(ArrayList<FileModel> documentList) {
                showFileListDialog(documentList);
            }
        });
        commentRecyclerView.setAdapter(taskCommentRecyclerAdapter);
    }

    /**
     * Routes every click registered in initialiseListener and setTaskDetails by view id, after the
     * base class has seen it.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_start_stop_task) {
            // An IN_PROCESS id starts the task at once with progress 0; any other id asks for
            // confirmation and then completes it with progress 100.
            if (startStopId == Constants.TaskState.IN_PROCESS.getId()) {
                startEndTaskCallApi("", "", 0,false);
            } else {
                DialogUtils.showHrmConfirmationDialog(this, "Confirmation", "Do you want to complete task?", "Yes", new Runnable() {
                    @Override
                    public void run() {
                        startEndTaskCallApi("", "", 100,false);
                    }
                }, "No", null, false);
            }
        } else if (v.getId() == R.id.btn_pause_resume_task) {
            // Pausing opens a bottom sheet, while resuming sends the update directly with empty
            // remark and reason.
            if (pauseResumeId == Constants.TaskState.PAUSE.getId()) {
                PauseTaskBottomDialog dialog = new PauseTaskBottomDialog();
                dialog.show(getSupportFragmentManager(), "Pause task");
            } else {
                pauseResumeCallApi("", "");
            }
        } else if (v.getId() == R.id.btn_add_comment) {
            AddCommentBottomSheetFragment fragment = AddCommentBottomSheetFragment.Companion.getInstance();
            fragment.show(getSupportFragmentManager(), "Add Comment");
        } else if (v.getId() == R.id.btn_required_file) {
            if (mTaskModel != null && mTaskModel.getDocumentList() != null && mTaskModel.getDocumentList().size() > 0) {
                showFileListDialog(mTaskModel.getDocumentList());
            }
        } else if (v.getId() == R.id.btn_add_time_log) {
            // The sheet receives the task's start date, current progress and the whole model.
            AddTimeLogBottomSheetFragment fragment = AddTimeLogBottomSheetFragment.Companion.getInstance(mTaskModel.getStartDate(), mTaskModel.getProgress(), mTaskModel);
            fragment.show(getSupportFragmentManager(), "Add Time Log");
        } else if (v.getId() == R.id.iv_time_log_expandable) {
            // The negated current visibility becomes the new state, so a visible trail collapses
            // and a hidden one expands.
            toggleLayout(!(llTimeLogTrail.getVisibility() == View.VISIBLE), ivTimeLogExpandable, llTimeLogTrail);
        } else if (v.getId() == R.id.iv_comment_expandable) {
            toggleLayout(!(llCommentScroll.getVisibility() == View.VISIBLE), ivCommentExpandable, llCommentScroll);
        } else if (v.getId() == R.id.iv_play_pause) {
            // Position -1 marks the task's own audio in the play/pause state machine.
            audioUrl = taskFileUrl;
            audioSelectedPosition = -1;
            audioPlayPause();
        } else if (v.getId() == R.id.tv_audio_cancel) {
            // Drops the local recording before upload and returns the panel to the record state.
            musicFilePath = "";
            musicFileName = "";
            llAddAudio.setVisibility(View.VISIBLE);
            llSendAudio.setVisibility(View.GONE);
        } else if (v.getId() == R.id.iv_send_audio) {
            // Starts the upload only when a recording path exists; the result arrives in the
            // getFileUploadServerId observer.
            if (musicFilePath != null && !musicFilePath.isEmpty()) {
                contentManager.showLoader();
                taskDetailsViewModel.uploadFileToServer(musicFileName, musicFilePath);
            }
        } else if (v.getId() == R.id.iv_delete_audio) {
            // Clears both the local recording and any uploaded id, so the next update goes out
            // without audio.
            musicFilePath = "";
            musicFileName = "";
            audioFileServerId = "";
            llAddAudio.setVisibility(View.VISIBLE);
            llSendAudio.setVisibility(View.GONE);
            llViewAudio.setVisibility(View.GONE);
        }else if (v.getId() == R.id.tv_assign_to){
            // Only reachable when the task has more than one assignee, because the click listener
            // is set only in that branch of setTaskDetails.
            ListNameFragment instance = ListNameFragment.getInstance(mTaskModel.getAssignToUserList());
            instance.show(getSupportFragmentManager(), "Name List");
        }
    }

    /**
     * Last position passed to playAudio; comparing it with audioSelectedPosition tells a new
     * source from the current one.
     */
    int previousSelectedPosition = -1;
    boolean isPlaying = false;

    /**
     * Three cases: the same source while playing pauses it; a different source resets the player
     * and loads the new URL; the same source while not playing resumes it, or loads it if no
     * player exists. For example, row 2 playing and then tapping row 2 pauses, and tapping it
     * again resumes.
     */
    private void audioPlayPause() {
        if (mediaPlayer != null && isPlaying && audioSelectedPosition == previousSelectedPosition) {
            mediaPlayer.pause();
            isPlaying = false;
            ivPlayPause.setImageResource(R.drawable.iv_pause);
            timeLogRecyclerAdapter.updatePlayingPosition(audioSelectedPosition, isPlaying);
            Toast.makeText(this, "Audio has been paused", Toast.LENGTH_SHORT).show();
        } else if (audioSelectedPosition != previousSelectedPosition) {
            ivPlayPause.setImageResource(R.drawable.iv_pause);
            playAudio();
            previousSelectedPosition = audioSelectedPosition;
        } else {
            // The player is null after onStop released it, and in that case the source is loaded
            // again from its URL.
            if (mediaPlayer != null) {
                mediaPlayer.start();
                isPlaying = true;
                if (audioSelectedPosition == -1) {
                    ivPlayPause.setImageResource(R.drawable.iv_play);
                }
                timeLogRecyclerAdapter.updatePlayingPosition(audioSelectedPosition, isPlaying);
            } else {
                playAudio();
            }
        }
    }

    /**
     * Loads audioUrl into the single shared player and starts it once prepared; completion and
     * error both clear isPlaying and refresh the row icons.
     */
    private void playAudio() {
        if (mediaPlayer == null)
            mediaPlayer = new MediaPlayer();
        // reset returns the player to the idle state that setDataSource requires, which allows one
        // player to switch between sources.
        mediaPlayer.reset();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mediaPlayer.setDataSource(audioUrl);
            // prepareAsync returns at once, and the track starts only in onPrepared, which also
            // marks it as playing.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (audioSelectedPosition == -1) {
                        ivPlayPause.setImageResource(R.drawable.iv_play);
                    }
                    isPlaying = true;
                    timeLogRecyclerAdapter.updatePlayingPosition(audioSelectedPosition, isPlaying);

                    mp.start();
                }
            });
            // At the end of the track, the button shows the iv_pause image and the playing row is
            // marked as stopped.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    ivPlayPause.setImageResource(R.drawable.iv_pause);
                    isPlaying = false;
                    timeLogRecyclerAdapter.updatePlayingPosition(audioSelectedPosition, isPlaying);
                }
            });
            // Returning false makes MediaPlayer call the completion listener as well, so the icons
            // reset on error too.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    isPlaying = false;
                    timeLogRecyclerAdapter.updatePlayingPosition(audioSelectedPosition, isPlaying);
                    return false;
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Toast.makeText(this, "Audio started playing..", Toast.LENGTH_SHORT).show();
    }

    /**
     * Each action button is tied to a fixed index of buttonStatesList, so there must be at least
     * as many states as visible buttons.
     */
    @Override
    public void onAction1Clicked(String action) {
        onActionButtonClicked(buttonStatesList.get(0).getButtonId());
    }

    @Override
    public void onAction2Clicked(String action) {
        onActionButtonClicked(buttonStatesList.get(1).getButtonId());
    }

    @Override
    public void onAction3Clicked(String action) {
        onActionButtonClicked(buttonStatesList.get(2).getButtonId());
    }

    /**
     * ASSIGNED, Updated and DRAFT open the task editor with the current states and model; CLOSED
     * asks for confirmation and then updates with rating 0; APPROVED asks for confirmation and
     * then for a rating. Other ids do nothing.
     */
    private void onActionButtonClicked(int id) {
        if (id == Constants.TaskState.ASSIGNED.getId()
                || id == Constants.TaskState.Updated.getId()
                || id == Constants.TaskState.DRAFT.getId()) {
            startActivity(AdminAddTaskActivity.Companion.newInstance(this, buttonStatesList, mTaskModel, true, "", ""));
        } else if (id == Constants.TaskState.CLOSED.getId()) {
            DialogUtils.showHrmConfirmationDialog(this, "Confirmation", "Do you want to close task?", "Yes", new Runnable() {
                @Override
                public void run() {
                    contentManager.showLoader();
                    taskDetailsViewModel.updateTaskStatusByAdmin(taskId, mTaskModel.getTaskName(), "" + Constants.TaskState.CLOSED.getId(),
                            mTaskModel.getPriorityId(), taskHeaderId, 0, taskSubheaderId);
                }
            }, "No", null, false);
        } else if (id == Constants.TaskState.APPROVED.getId()) {
            DialogUtils.showHrmConfirmationDialog(this, "Confirmation", "Do you want to approve task?", "Yes", new Runnable() {
                @Override
                public void run() {
                    showRatingDialog();
                }
            }, "No", null, false);
        }
    }

    /**
     * The chosen rating is sent with the APPROVED status, and the result arrives in the
     * update-status observer, which reloads the task.
     */
    private void showRatingDialog() {
        DialogUtils.showTaskRatingDialog(this, new OnRatingClickListener() {
            @Override
            public void onRatingClick(float rating) {
                contentManager.showLoader();
                taskDetailsViewModel.updateTaskStatusByAdmin(taskId, mTaskModel.getTaskName(), ""
                                + Constants.TaskState.APPROVED.getId(),
                        mTaskModel.getPriorityId(), taskHeaderId, rating, taskSubheaderId);
            }
        });
    }

    /**
     * Posts a comment with attachments for this task and sub-header; on success, the
     * comment-status observer reloads the task.
     */
    public void uploadCommentFile(ArrayList<FileModel> attachmentList, String comment) {
        contentManager.showLoader();
        taskDetailsViewModel.uploadCommentFile(attachmentList, comment, taskSubheaderId, taskId);
    }

    /**
     * Sends startStopId as the new status, together with any uploaded audio and the stored
     * work-unit value. onClick calls this with progress 0 to start and 100 to complete, and both
     * use the trailing value 1.
     */
    public void startEndTaskCallApi(String remark, String reason, int progress, boolean isStartEndProgress) {
        contentManager.showLoader();
        taskDetailsViewModel.updateTaskStatusByUser(taskId, remark, "" + startStopId, reason,
                "", "", "" + progress,isStartEndProgress, musicFileName, audioFileServerId, mTaskModel.getWorkUnit(), mTaskModel.isUnitBasedTaskProgress(),
                workUnitDone, 1);
    }

    /**
     * Same update as start/stop, but with pauseResumeId and a null progress; the keyboard is
     * hidden first because a remark may have been typed.
     */
    public void pauseResumeCallApi(String remark, String reason) {
        hideKeyboard();
        contentManager.showLoader();
        taskDetailsViewModel.updateTaskStatusByUser(taskId, remark, "" + pauseResumeId, reason,
                "", "", null, false, musicFileName, audioFileServerId, mTaskModel.getWorkUnit(), mTaskModel.isUnitBasedTaskProgress(),
                workUnitDone, 1);
    }

    /**
     * Stores workUnitDone for later updates and sends the time range and progress with an empty
     * status and the trailing value 2.
     */
    public void addTimeLogCallApi(String remark, String progress, String startTime, String endTime, String workUnitDone) {
        contentManager.showLoader();
        this.workUnitDone = workUnitDone;
        taskDetailsViewModel.updateTaskStatusByUser(taskId, remark, "", "",
                startTime, endTime, progress, true, musicFileName, audioFileServerId, mTaskModel.getWorkUnit(), mTaskModel.isUnitBasedTaskProgress(), workUnitDone, 2);
    }

    /**
     * Held in a field so the file-row click callback can dismiss the dialog after starting a
     * download.
     */
    Dialog dialog;

    /**
     * Lists the given files in a dialog, and tapping one starts its download and closes the
     * dialog.
     */
    private void showFileListDialog(ArrayList<FileModel> documentList) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MaterialDialog);
        builder.setTitle("Files");
        builder.setCancelable(true);
        View sheetView = LayoutInflater.from(this).inflate(R.layout.layout_files_dialog, null);
        builder.setView(sheetView);
        RecyclerView recycler = sheetView.findViewById(R.id.recycler_files);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        FileTaskRecyclerAdapter adapter = new FileTaskRecyclerAdapter(2, documentList, new FileTaskRecyclerAdapter.OnFileClickListener() {
            @Override
            public void onFileClick(FileModel fileModel) {
                if (fileModel != null) {
                    try {
                        LogUtils.d(TAG + ".initialiseViewerDialog: ",
                                "filePath = " + fileModel.getFilePath() + "\n" +
                                        "fileName = " + fileModel.getFileName());
                        downloadFile(fileModel);
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        recycler.setAdapter(adapter);
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Downloads a file into a fixed folder under external storage, creating the folder if needed,
     * and shows the loader until the download ends.
     */
    private void downloadFile(FileModel fileModel) {
        File sd_main = Environment.getExternalStorageDirectory();
        File sd = new File(sd_main, "Acmesoft");
        if (!sd.exists()) {
            boolean success = sd.mkdirs();
            if (success) {
                Log.e("AsyncHttpClient", "Directory created");
            } else {
                Log.e("AsyncHttpClient", "Directory not created");
            }
        }
        // The destination name comes from the server; its canonical path must lie inside the
        // folder, so a name such as "../x.pdf", which resolves outside it, is logged and skipped.
        final File dest = new File(sd, fileModel.getFileName());
        try {
            String basePath = sd.getCanonicalPath() + File.separator;
            if (!dest.getCanonicalPath().startsWith(basePath)) {
                Log.e("FileDownload", "Invalid file name: " + fileModel.getFileName());
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // The callbacks run off the UI thread, so every view or toast change is posted with
        // runOnUiThread.
        HttpRequestManager.getInstance().executeDownloadRequest("TaskDetailsFile",
                fileModel.getFilePath(),
                dest,
                new OnDownloadListener() {
                    @Override
                    public void onStart(String id) {
                        // Called on the download thread: the loader is shown on the UI thread.
                        runOnUiThread(() -> contentManager.showLoader());
                        isLoading = true;
                    }

                    @Override
                    public void onProgress(long progress) {
                        Log.d("FileDownload", "Progress->" + progress);
                    }

                    @Override
                    public void onComplete() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                contentManager.hideLoader();
                                Log.d("FileDownload", "onComplete");
                                Toast.makeText(TaskDetailsActivity.this, "File downloaded", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onFailure(String error) {
                        // On failure the loader is hidden and the error is logged, with no message
                        // to the user.
                        runOnUiThread(() -> contentManager.hideLoader());
                        Log.d("FileDownload", "Error->" + error);
                        isLoading = false;
                    }
                });
    }

    /**
     * Turns the arrow to match the new state and animates the section open or shut; the return
     * value is the state that was applied.
     */
    private Boolean toggleLayout(Boolean isExpanded, View v, ViewGroup layoutExpand) {
        Animations.toggleArrow(v, isExpanded);
        if (isExpanded) {
            Animations.expand(layoutExpand);
        } else {
            Animations.collapse(layoutExpand);
        }
        return isExpanded;
    }

    /**
     * The player is released only if it is currently playing.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            // A released player cannot be reused; a new one is created on next play
            mediaPlayer = null;
            isPlaying = false;
        }
    }

    /**
     * Without microphone or storage permission, this only requests them and nothing is recorded on
     * that press; otherwise it records from the microphone to an m4a file and starts the timer.
     */
    private void startRecording() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The result of this request is not handled here, so the user has to press again after
            // granting.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    RECORD_AUDIO_REQUEST);
        } else {
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            // HE_AAC exists from API 16, which is why older devices fall back to plain AAC.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.HE_AAC);
            else
                mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mRecorder.setAudioEncodingBitRate(48000);
            } else {
                mRecorder.setAudioEncodingBitRate(64000);
            }
            // Mono voice at 16 kHz, with 48 kbps on API 16 and up and 64 kbps on older devices.
            mRecorder.setAudioSamplingRate(16000);
            // The parent directories are created before setOutputFile because the recorder fails
            // to prepare without them.
            mOutputFile = getOutputFile();
            mOutputFile.getParentFile().mkdirs();
            mRecorder.setOutputFile(mOutputFile.getAbsolutePath());
            try {
                mRecorder.prepare();
                mRecorder.start();
                // The start time is taken right after start so the timer measures the recording
                // itself; the first tick fires 100 ms later.
                mStartTime = SystemClock.elapsedRealtime();
                mHandler.postDelayed(mTickExecutor, 100);
                Log.d("Voice Recorder", "started recording to " + mOutputFile.getAbsolutePath());
                tvRecordingTime.setVisibility(View.VISIBLE);
            } catch (IOException e) {
                Log.e("Voice Recorder", "prepare() failed " + e.getMessage());
            }
        }
    }

    /**
     * Stops the timer and recorder, and if the file exists, moves the panel to "send" and copies
     * the final elapsed time; any exception is swallowed.
     */
    protected void stopRecording() {
        try {
            if (mRecorder != null) {
                tvRecordingTime.setVisibility(View.GONE);
                mHandler.removeCallbacks(mTickExecutor);
                // MediaRecorder.stop throws when no audio was captured, for example on a very
                // short press; release still runs, but the exception skips the send panel.
                try {
                    mRecorder.stop();
                } finally {
                    mRecorder.release();
                    mRecorder = null;
                }
                mStartTime = 0;
                // The shown recording length is the last text the timer wrote, not a value read
                // from the file.
                if (mOutputFile.exists()) {
                    musicFilePath = mOutputFile.getAbsolutePath();
                    musicFileName = mOutputFile.getName();
                    Toast.makeText(this, "Recording Stop " + musicFilePath, Toast.LENGTH_SHORT).show();
                    llSendAudio.setVisibility(View.VISIBLE);
                    llAddAudio.setVisibility(View.GONE);
                    tvRecordTime.setText(tvRecordingTime.getText().toString().trim());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Names the file by time of day in the app cache; for example, 14:05:09 gives "140509.m4a",
     * and two recordings in the same second share one name.
     */
    private File getOutputFile() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HHmmss", Locale.US);
        return new File(getCacheDir(), dateFormat.format(new Date()) + ".m4a");
    }

    /**
     * Runs tick and then reschedules itself every 100 ms until stopRecording removes it.
     */
    private Runnable mTickExecutor = new Runnable() {
        @Override
        public void run() {
            tick();
            mHandler.postDelayed(mTickExecutor, 100);
        }
    };

    /**
     * Updates the mm:ss recording label and stores the recorder's current peak amplitude in the
     * ring buffer.
     */
    private void tick() {
        // For example, 75,300 ms elapsed gives minutes 1, seconds 15 and tenths 3, shown as
        // "01:15".
        long time = (mStartTime < 0) ? 0 : (SystemClock.elapsedRealtime() - mStartTime);
        int minutes = (int) (time / 60000);
        int seconds = (int) (time / 1000) % 60;
        int tenthsOfSeconds = (int) (time / 100) % 10;

        // Each part is zero-padded only below 10, so 12 minutes still shows as "12".
        tvRecordingTime.setText("" + (minutes < 10 ? "0" + minutes : minutes) + ":" + (seconds < 10 ? "0" + seconds : seconds));
        if (mRecorder != null) {
            // The index wraps from 99 back to 0, so new values overwrite the oldest.
            amplitudes[amplitudeIndex] = mRecorder.getMaxAmplitude();
            if (amplitudeIndex >= amplitudes.length - 1) {
                amplitudeIndex = 0;
            } else {
                amplitudeIndex++;
            }
        }
    }
}
