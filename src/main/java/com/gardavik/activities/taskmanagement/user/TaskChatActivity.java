/*
 * Shows the chat for one task, either a group chat or a chat with a single receiver, backed by
 * MessageViewModel. Messages are first read from the local database, then requested from the API
 * after the newest stored id. Each completed API fetch triggers a delayed reload from the
 * database. Delivered lists are merged into messageArrayList with date header rows by
 * groupingMessages. A Timer polls for new messages and the last-seen id every 40 seconds while the
 * screen is resumed. Scrolling to the top sets the shared isPrevious flag, so the next batch is
 * prepended as older history instead of appended.
 */
package com.gardavik.activities.taskmanagement.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.adapters.taskmanagement.ChatAdapter;
import com.gardavik.entities.Message;
import com.gardavik.fragments.ImageDialogFragment;
import com.gardavik.models.LastSeenModel;
import com.gardavik.repos.taskmanagement.MessageRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.viewmodels.taskmanagement.MessageViewModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Also acts as the listener for the chat popup menu, whose only handled item clears the
 * conversation.
 */
public class TaskChatActivity extends BaseActivity implements PopupMenu.OnMenuItemClickListener {

    private String TAG = TaskChatActivity.class.getCanonicalName();

    /**
     * Extra keys shared by getInstance, which writes them, and getDataFromBundle, which reads them
     * back.
     */
    private static String GROUP_ID = "GROUP_ID";
    private static String RECEIVER_ID = "RECEIVER_ID";
    private static String NAME = "NAME";
    private static String IS_GROUP_CHATTING = "IS_GROUP_CHATTING";
    private static String EMP_CODE = "EMP_CODE";
    private static String PROFILE_IMAGE_URL = "PROFILE_IMAGE_URL";
    private static String TASK_ID = "TASK_ID";

    /**
     * Set while an older-history request is in flight, so repeated scroll events at the top send
     * only one request; cleared when the messages list observer fires.
     */
    private Boolean isLoadingMore = false;
    /**
     * Id of the newest message known here; API and database fetches for new messages start from
     * it.
     */
    private long lastMessageId = 0;
    /**
     * Anchor id for loading older messages, taken from the first real message at the top of the
     * list.
     */
    private long previousMesssageId = 0;
    /**
     * Selects prepend or append mode in groupingMessages and in the reload after an API fetch;
     * reset to false after each delivered batch.
     */
    private boolean isPrevious = false;
    private String name = null;
    private String empCode = "";
    private String profileImageUrl = "";
    private String taskId = "";
    private boolean isGroupChatting = false;
    private boolean isFirstLoadingTime = true;

    private RecyclerView chatRecyclerView;
    private EditText etMessage;
    private ImageView ivSendMessage, ivProfile;

    private HashMap<String, ArrayList<Message>> messageHashMap;
    private ArrayList<Message> messageArrayList;

    private ChatAdapter chatAdapter;
    private LinearLayoutManager linearLayoutManager;

    private MessageViewModel messageViewModel;
    private long receivedId, groupId;

    private Timer messageTimer;
    private Handler handler;
    private Runnable runnable;
    /**
     * Polling period in milliseconds (40 seconds), used both as the first delay and as the repeat
     * interval.
     */
    private int delayTime = 40000;

    /**
     * The ids are stored as int extras and read back with getIntExtra, so they widen into the long
     * fields; a missing id becomes 0.
     */
    public static Intent getInstance(Context context, int groupId,
                                     int receiverId, String taskId, String name, boolean isGroupChatting,
                                     String empCode, String profileImageUrl
    ) {
        Intent intent = new Intent(context, TaskChatActivity.class);
        intent.putExtra(GROUP_ID, groupId);
        intent.putExtra(RECEIVER_ID, receiverId);
        intent.putExtra(TASK_ID, taskId);
        intent.putExtra(NAME, name);
        intent.putExtra(IS_GROUP_CHATTING, isGroupChatting);
        intent.putExtra(EMP_CODE, empCode);
        intent.putExtra(PROFILE_IMAGE_URL, profileImageUrl);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view model is built through its Factory so it gets a MessageRepo bound to this
        // activity.
        messageViewModel = ViewModelProviders.of(this, new MessageViewModel.Factory(new MessageRepo(this))).get(MessageViewModel.class);
        // Extras are read before setContentView so the name, profile URL and group flag are ready
        // for the UI setup that reads them.
        getDataFromBundle();
        setContentView(R.layout.activity_chat_task);
        // Relies on chatRecyclerView and messageArrayList already being set, so initUi and
        // initialiseListener must have run by this point.
        setChatAdapter();

        messageViewModel.getLastMessageIdFromDB(taskId, groupId, receivedId);
        Log.d("Message Repo", "Get Message DB Starting");
        // lastMessageId is still 0 here unless an observer has already updated it.
        messageViewModel.getMessageFromDB(taskId, groupId, receivedId, lastMessageId);
        messageViewModel.getLastSeenMessageIdFromDB(taskId, groupId, receivedId);

        // The Handler is created on the main thread, so runnables posted to it from the Timer
        // thread run on the main thread.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // Uses the current isPrevious and lastMessageId each time it runs, so a poll picks
                // up whatever mode and position are current.
                messageViewModel.getMessagesFromApi(taskId, groupId, receivedId, 0, isPrevious, lastMessageId);
                messageViewModel.getLastSeenMessageIdApiCall(taskId, groupId, receivedId);
            }
        };

        startAutoGetMessage();
    }

    /**
     * Cancels any running timer before scheduling a new one, so onCreate followed by onResume
     * leaves only one poller.
     */
    private void startAutoGetMessage() {
        if (messageTimer != null) {
            messageTimer.cancel();
            messageTimer = null;
        }
        if (messageTimer == null) {
            messageTimer = new Timer();
            messageTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // TimerTask.run executes on the Timer's own thread, so the work is handed to
                    // the main-thread handler instead of calling the view model here.
                    handler.post(runnable);
                }
            }, delayTime, delayTime);
        }
    }

    /**
     * Called from onPause and onDestroy, so no polling happens while the screen is not in the
     * foreground.
     */
    private void stopAutoGetMessage() {
        if (messageTimer != null) {
            messageTimer.cancel();
            messageTimer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        startAutoGetMessage();

    }

    @Override
    protected void onPause() {
        super.onPause();
        stopAutoGetMessage();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopAutoGetMessage();
    }


    @Override
    public void setUpToolBar() {
        findViewById(R.id.iv_toolbar_back_icon).setOnClickListener(this);
        findViewById(R.id.iv_menu).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText(name);

        ivProfile = findViewById(R.id.iv_profile);
        // A null, empty or literal "null" URL falls back to the group or user drawable; otherwise
        // Picasso loads the image and uses the same drawable as placeholder and on error.
        if (profileImageUrl == null || profileImageUrl.isEmpty() || profileImageUrl.equalsIgnoreCase("null")) {

            ivProfile.setImageResource(isGroupChatting ? R.drawable.group_60 : R.drawable.user_60);
        } else {

            Picasso.get()
                    .load(profileImageUrl)
                    .placeholder(isGroupChatting ? R.drawable.group_60 : R.drawable.user_60)
                    .error(isGroupChatting ? R.drawable.group_60 : R.drawable.user_60)
                    .into(ivProfile);
        }
    }

    @Override
    public void addObservers() {

        // Fires after an API message fetch; after 500 ms it reloads from the database, fetching
        // older messages before previousMesssageId in prepend mode, or newer ones after
        // lastMessageId otherwise.
        messageViewModel.getGetMessageApiObserver().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                Log.d("Message Repo", "Get Message After Insert" + lastMessageId);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isPrevious) {
                            messageViewModel.getPreviousMessageFromDB(taskId, groupId, receivedId, previousMesssageId);
                        } else {
                            messageViewModel.getMessageFromDB(taskId, groupId, receivedId, lastMessageId);
                        }
                    }
                }, 500);
            }
        });


        // Once the newest stored id is known, new messages after it are requested from the API. If
        // no bearer token is held yet, a token is requested first, and a failure is shown in a
        // dialog.
        messageViewModel.getLastMessageIdObserver().observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long aLong) {
                Log.d(TAG, "Last Message Id From DB->" + aLong);
                lastMessageId = aLong;
                if (StringUtils.bearerToken != null && !StringUtils.bearerToken.isEmpty()) {
                    Log.d("Message Repo", "Get Message Api Starting");
                    messageViewModel.getMessagesFromApi(taskId, groupId, receivedId, 0, isPrevious, lastMessageId);
                } else {
                    AppUtils.requestToken(TaskChatActivity.this, new AppUtils.OnAuthenticationResponseListener() {
                        @Override
                        public void onAuthenticationResponse(String authToken) {
                            messageViewModel.getMessagesFromApi(taskId, groupId, receivedId, 0, isPrevious, lastMessageId);
                        }

                        @Override
                        public void onAuthenticationFailed(String message) {
                            DialogUtils.showFailureDialog(TaskChatActivity.this, message);
                        }
                    });
                }
            }
        });

        // Every delivered batch is merged by groupingMessages in the mode set by isPrevious; both
        // flags are reset afterwards, so the next batch appends again and top scrolling can
        // trigger another load.
        messageViewModel.getMessagesListApiMutable().observe(this, new Observer<List<Message>>() {
            @Override
            public void onChanged(List<Message> messages) {
                Log.d(TAG, "Messages Size " + messages.size());
                if (messageArrayList.size() == 0) {
                    messageArrayList.clear();
                }
                groupingMessages(messages);
                isPrevious = false;
                isLoadingMore = false;
            }
        });

        messageViewModel.getSendMessageResponseMutable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // The response is compared as a string; only "200" triggers a fetch of the
                // messages after lastMessageId.
                if (s.equals(String.valueOf(200))) {
                    messageViewModel.getMessagesFromApi(taskId, groupId, receivedId, 0, isPrevious, lastMessageId);
                }
            }
        });

        // A value read from the database only triggers an API call for a fresh value. An API value
        // above 0 marks every row with id up to it as seen (status 1). For example, with id 42,
        // messages 40 and 42 are marked and 43 is not.
        messageViewModel.getLastMessageSeenIdObserver().observe(this, new Observer<LastSeenModel>() {
            @Override
            public void onChanged(LastSeenModel lastSeenModel) {
                long lastMessageId = lastSeenModel.getLastSeenMessageId();

                if (lastSeenModel.isFromApi()) {
                    if (lastMessageId > 0) {
                        for (int i = 0; i < messageArrayList.size(); i++) {
                            if (messageArrayList.get(i).getMessageId() <= lastMessageId) {
                                messageArrayList.get(i).setSeenStatus(1);
                            }
                        }
                        chatAdapter.notifyDataSetChanged();
                    }
                } else {
                    messageViewModel.getLastSeenMessageIdApiCall(taskId, groupId, receivedId);
                }
            }
        });


    }

    /**
     * An empty batch changes nothing. In append mode, messages are added after existing rows, and
     * a header is inserted whenever the day label changes, starting from the label of the current
     * last row. Example: the list ends on a "Today" message and the batch has two "Today"
     * messages, so no header is added.
     */
    private void groupingMessages(List<Message> messages) {
        if (messages.size() > 0) {
            if (!isPrevious) {
                ArrayList<Message> dataList = new ArrayList<>();
                String lastName = "";

                if (messageArrayList.size() > 0) {
                    lastName = DateUtils.formatToYesterdayOrToday(messageArrayList.get(messageArrayList.size() - 1).getTime(), "yyyy-MM-dd'T'HH:mm:ss");
                }

                for (int i = 0; i < messages.size(); i++) {
                    String name = DateUtils.formatToYesterdayOrToday(messages.get(i).getTime(), "yyyy-MM-dd'T'HH:mm:ss");
                    if (!lastName.equalsIgnoreCase(name)) {
                        Message message = new Message();
                        message.setDateHeader(true);
                        message.setHeaderName(name);
                        dataList.add(message);
                        lastName = name;
                    }
                    dataList.add(messages.get(i));
                }

                messageArrayList.addAll(dataList);

                chatAdapter.notifyDataSetChanged();
                // Keeps the newest appended message in view.
                chatRecyclerView.smoothScrollToPosition(messageArrayList.size() - 1);

                // Takes the last message of the batch as the newest id, which assumes batches
                // arrive oldest first.
                lastMessageId = messages.get(messages.size() - 1).getMessageId();
                Log.d(TAG, "Last Message Id " + lastMessageId);
            } else {
                ArrayList<Message> dataList = new ArrayList<>();
                // Starting from an empty label makes the first message of an older batch always
                // get its own header.
                String lastName = "";

                // For prepends, every older day gets its own header. The day of the first message
                // already shown is kept, so its header can be dropped if the batch ends on that day.
                String topName = "";
                // A row with id 0 at the top is treated as a date header, so the day of the first
                // real message is read from index 1.
                if (messageArrayList.size() > 1 && messageArrayList.get(0).getMessageId() == 0) {
                    topName = DateUtils.formatToYesterdayOrToday(messageArrayList.get(1).getTime(), "yyyy-MM-dd'T'HH:mm:ss");
                }

                for (int i = 0; i < messages.size(); i++) {
                    String name = DateUtils.formatToYesterdayOrToday(messages.get(i).getTime(), "yyyy-MM-dd'T'HH:mm:ss");
                    if (!lastName.equalsIgnoreCase(name)) {
                        Message message = new Message();
                        message.setDateHeader(true);
                        message.setHeaderName(name);
                        dataList.add(message);
                        lastName = name;
                    }

                    dataList.add(messages.get(i));
                }

                // Example: the list is [Today header, msg] and the batch holds one yesterday and
                // one today message. dataList becomes [Yesterday header, msg, Today header, msg].
                // Because it ends on Today, the old top header is removed, leaving a single Today
                // header.
                if (!topName.isEmpty() && topName.equalsIgnoreCase(lastName)) {
                    messageArrayList.remove(0);
                    chatAdapter.notifyItemRemoved(0);
                }
                messageArrayList.addAll(0, dataList);
                // Only the inserted range is notified, so existing rows keep their positions
                // relative to each other.
                chatAdapter.notifyItemRangeInserted(0, dataList.size());

            }
        }
    }


    @Override
    public void initUi() {
        chatRecyclerView = findViewById(R.id.chat_recycler_view);
        etMessage = findViewById(R.id.et_message);
        ivSendMessage = findViewById(R.id.iv_send_message);
    }

    @Override
    public void initialiseListener() {
        // Creates the list that setChatAdapter hands to ChatAdapter, so it must exist before the
        // adapter is built.
        messageHashMap = new HashMap<>();
        messageArrayList = new ArrayList<>();
        ivSendMessage.setOnClickListener(this);
        ivProfile.setOnClickListener(this);
    }

    private void getDataFromBundle() {
        groupId = getIntent().getIntExtra(GROUP_ID, 0);
        receivedId = getIntent().getIntExtra(RECEIVER_ID, 0);
        name = getIntent().getStringExtra(NAME);
        taskId = getIntent().getStringExtra(TASK_ID);
        isGroupChatting = getIntent().getBooleanExtra(IS_GROUP_CHATTING, false);
        empCode = getIntent().getStringExtra(EMP_CODE);
        profileImageUrl = getIntent().getStringExtra(PROFILE_IMAGE_URL);

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_send_message:
                // Whitespace-only input is ignored. The field is cleared right after the request
                // is sent, without waiting for the response.
                if (!etMessage.getText().toString().trim().isEmpty()) {

                    messageViewModel.sendMessageApi(taskId, groupId, receivedId, etMessage.getText().toString().trim());
                    etMessage.setText("");
                }

                break;
            case R.id.iv_menu:
                PopupMenu popupMenu = new PopupMenu(this, findViewById(R.id.iv_menu));

                popupMenu.setOnMenuItemClickListener(this);
                popupMenu.inflate(R.menu.chat_menu);
                popupMenu.show();
                break;
            case R.id.iv_profile:
                // Uses the same "null" check as the toolbar. When a URL exists, it opens
                // ImageDialogFragment with PATH set to the URL and TYPE set to "1".
                if (profileImageUrl == null || profileImageUrl.isEmpty() || profileImageUrl.equalsIgnoreCase("null")) {
                    Toast.makeText(this, "Profile Image Not Available", Toast.LENGTH_SHORT).show();
                } else {
                    ImageDialogFragment dialogFragment = new ImageDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("PATH", profileImageUrl);
                    bundle.putString("TYPE", "1");
                    dialogFragment.setArguments(bundle);
                    dialogFragment.show(getSupportFragmentManager(), "ImagePreview");
                }
                break;
        }
    }

    private void setChatAdapter() {
        // The adapter shares messageArrayList itself, so every change made through
        // groupingMessages or the menu must be followed by a notify call.
        chatAdapter = new ChatAdapter(this, messageArrayList, isGroupChatting);
        linearLayoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps a short conversation at the bottom of the screen, next to
        // the input field.
        linearLayoutManager.setStackFromEnd(true);
        chatRecyclerView.setLayoutManager(linearLayoutManager);
        chatRecyclerView.setAdapter(chatAdapter);
        chatRecyclerView.addOnScrollListener(onScrollListener);
        chatRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // List got shorter (e.g. keyboard shown): keep the newest message visible
                if (bottom < oldBottom) {
                    chatRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            chatRecyclerView.smoothScrollToPosition(
                                    chatAdapter.getItemCount());
                        }
                    }, 100);
                }
            }
        });
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.item_clear_chat:
                // The in-memory list is cleared and redrawn first, then the view model is asked to
                // clear the stored messages for this task and conversation.
                messageArrayList.clear();
                chatAdapter.notifyDataSetChanged();
                messageViewModel.clearAllMessage(taskId, groupId, receivedId);
                return true;
        }
        return false;
    }

    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            // Triggers once the first adapter row is visible, meaning the user has reached the top
            // of the loaded history.
            int position = linearLayoutManager.findFirstVisibleItemPosition();
            if (messageArrayList.size() > 0 && position == 0 && !isLoadingMore) {
                Log.d("TaskChatActivity", "onScroll called for top");
                isLoadingMore = true;
                isPrevious = true;
                // When the top row is a date header (id 0), the anchor is the message below it.
                previousMesssageId = messageArrayList.get(0).getMessageId();
                if (previousMesssageId == 0 && messageArrayList.size() > 1)
                    previousMesssageId = messageArrayList.get(1).getMessageId();
                Log.d(TAG, "Previous Message Id->" + previousMesssageId);
                // Older messages are requested from the API. The reply goes through the observers,
                // which reload from the database and prepend the rows because isPrevious is now
                // true.
                messageViewModel.getMessagesFromApi(taskId, groupId, receivedId, 0, isPrevious, previousMesssageId);
            }
        }
    };

}
