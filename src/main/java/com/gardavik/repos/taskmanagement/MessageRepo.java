/*
 * Keeps a chat's messages in the local Room store in step with the messenger HTTP API, and reports
 * results through LiveData holders that callers get from the getters and observe. Database reads
 * and writes run on ExecutorUtils runners and publish with postValue. API calls go through the
 * Volley helper, and their replies come back along the same path: fetched messages are queued for
 * insert, and the server's last-seen id is both posted and stored. A conversation is named by an
 * entity reference id plus a group id or receiver id, where zero means that side is absent.
 */
package com.gardavik.repos.taskmanagement;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;
import com.gardavik.constants.Status;
import com.gardavik.daos.MessageDao;
import com.gardavik.entities.Message;
import com.gardavik.models.LastSeenModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.room.DatabaseProvider;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.ExecutorUtils;
import com.gardavik.utils.StringUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageRepo {
    private Context context;
    private MessageDao messageDao;
    private MutableLiveData<Long> lastMessageIdObserver;
    /**
     * Fed from two sources: the database read posts a model with fromApi false, and both API calls
     * post one with fromApi true, so observers can tell which one produced the id.
     */
    private MutableLiveData<LastSeenModel> lastMessageSeenIdObserver;
    /**
     * Shared by getMessageFromDB, getPreviousMessageFromDB and clearAllMessages; because postValue
     * keeps only the latest pending value, two reads that finish close together may reach
     * observers as a single update.
     */
    private MutableLiveData<List<Message>> messageListMutable;
    /**
     * Carries the send result as text: the response status on a reply, or the HTTP code (or "0")
     * on failure.
     */
    private MutableLiveData<String> stringMutableLiveData;
    /**
     * Set to true only when the messages call returns a success status; errors and other statuses
     * post nothing.
     */
    private MutableLiveData<Boolean> getMessageApiObserver;

    public MessageRepo(Context context) {
        this.context = context;
        // Takes the DAO from the shared database instance once, and every method below uses this
        // one DAO.
        messageDao = DatabaseProvider.getInstance(context).getDatabase().messageDao();
        lastMessageIdObserver = new MutableLiveData<>();
        messageListMutable = new MutableLiveData<>();
        stringMutableLiveData = new MutableLiveData<>();
        getMessageApiObserver = new MutableLiveData<>();
        lastMessageSeenIdObserver = new MutableLiveData<>();

    }

    public MutableLiveData<List<Message>> getMessageListMutable() {
        return messageListMutable;
    }

    public MutableLiveData<String> getSendMessageMutable() {
        return stringMutableLiveData;
    }

    public MutableLiveData<Long> getLastMessageIdObserver() {
        return lastMessageIdObserver;
    }

    public MutableLiveData<Boolean> getGetMessageApiObserver() {
        return getMessageApiObserver;
    }

    public MutableLiveData<LastSeenModel> getLastMessageSeenIdObserver() {
        return lastMessageSeenIdObserver;
    }

    /**
     * Reads the newest stored message id for the conversation off the calling thread and posts it;
     * the answer arrives later through getLastMessageIdObserver, not as a return value.
     */
    public void getLastMessageIdFromDB(String entId, long groupId, long receiverId) {
        ExecutorUtils.getInstance().executeOnPool(new Runnable() {
            @Override
            public void run() {
                lastMessageIdObserver.postValue(messageDao.getLastMessageId(entId, groupId, receiverId));
            }
        });
    }

    public void getLastSeenMessageIdFromDB(String entId, long groupId, long receiverId) {
        ExecutorUtils.getInstance().executeOnPool(new Runnable() {
            @Override
            public void run() {

                LastSeenModel lastSeenModel=new LastSeenModel();
                lastSeenModel.setLastSeenMessageId(messageDao.getLastSeenMessageId(entId, groupId, receiverId));
                // Marks this id as coming from the local table, so observers can weigh it against
                // the server value posted by the API paths.
                lastSeenModel.setFromApi(false);
                lastMessageSeenIdObserver.postValue(lastSeenModel);
            }
        });
    }

    /**
     * This loader and getPreviousMessageFromDB post to the same list holder, so the value alone
     * does not say which query produced it; the caller has to remember which one it requested.
     */
    public void getMessageFromDB(String entId, long groupId, long receiverId, long messageId) {
        ExecutorUtils.getInstance().executeOnPool(new Runnable() {
            @Override
            public void run() {
                messageListMutable.postValue(messageDao.getMessages(entId, messageId, groupId, receiverId));
            }
        });
    }

    public void getPreviousMessageFromDB(String entId, long groupId, long receiverId, long messageId) {
        ExecutorUtils.getInstance().executeOnPool(new Runnable() {
            @Override
            public void run() {
                messageListMutable.postValue(messageDao.getPreviousMessages(entId, messageId, groupId, receiverId));
            }
        });
    }

    /**
     * Writes go through the executor's getSingle() runner, not the pool used by reads, and nothing
     * is posted afterwards, so observers only see new rows on their next read.
     */
    public void insertMessage(Message message) {
        ExecutorUtils.getInstance().getSingle().execute(new Runnable() {
            @Override
            public void run() {
                messageDao.insertMessage(message);
            }
        });
    }

    public void updateLastSeenMessage(String entId, long groupId, long receiverId, long lseMessageId) {
        ExecutorUtils.getInstance().executeOnPool(new Runnable() {
            @Override
            public void run() {
                messageDao.updateSeenMessage(entId, groupId, receiverId, lseMessageId);
            }
        });
    }

    public void clearAllMessages(String entId, long groupId, long receiverId) {
        ExecutorUtils.getInstance().getSingle().execute(new Runnable() {
            @Override
            public void run() {
                messageDao.clearAllMessage(entId, groupId, receiverId);
                // The reload runs after the delete because both steps sit in this one task; it
                // queues a read with message id 0 so that observers of the shared list get
                // refreshed.
                getMessageFromDB(entId, groupId, receiverId, 0);
            }
        });
    }

    /**
     * Returns the same holder as getMessageListMutable, so API-driven and DB-driven screens
     * observe one stream.
     */
    public MutableLiveData<List<Message>> getMessagesListApiMutable() {
        return messageListMutable;
    }

    /**
     * Requests one page of 20 messages, sending lastMsgId and isPrevious as given, and stores what
     * comes back; the messages themselves are not posted, only the last-seen id and a completion
     * flag.
     */
    public void getMessagesFromApiList(String entId, long groupId, long receiverId, int pageNo, Boolean isPrevious, long lastMsgId) {

        JSONObject paramObj = new JSONObject();
        try {
            paramObj.put("companyId", AppUtils.myCompanyId());
            paramObj.put("entityRefId", entId);
            paramObj.put("lastMsgId", lastMsgId);
            paramObj.put("isPrevious", isPrevious);
            // Putting null removes the key in org.json, so a zero group or receiver id is left out
            // of the body rather than sent as 0.
            if (groupId != 0)
                paramObj.put("groupId", groupId);
            else
                paramObj.put("groupId", null);

            if (receiverId != 0)
                paramObj.put("receiverId", receiverId);
            else
                paramObj.put("receiverId", null);

            paramObj.put("senderId", AppUtils.myEmpId());
            paramObj.put("siteId", AppUtils.mySiteId());
            paramObj.put("pageNo", pageNo);
            paramObj.put("pageSize", 20);

        } catch (Exception e) {
            // A failed put is only printed; the request below is still sent with whatever fields
            // were added before the failure.
            e.printStackTrace();
        }

        AppUtils.volley().executeServicesPostRequest(context, "https://api.example:81/api/messenger/messages", StringUtils.bearerToken, paramObj,
                new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject success) {
                        if (success != null) {
                            if (success.optInt("status") == Status.Response.SUCCESS) {
                                JSONObject jobjData = success.optJSONObject("data");
                                if (jobjData != null) {
                                    JSONArray dataArr = jobjData.optJSONArray("messages");
                                    if (dataArr != null) {
                                        // Walk the array from the last entry to the first
                                        for (int i = dataArr.length() - 1; i >= 0; i--) {
                                            JSONObject jobj = dataArr.optJSONObject(i);
                                            if (jobj != null) {
                                                Message message = new Message();
                                                // The conversation keys come from this call's
                                                // arguments, not from the response, so rows are
                                                // filed under the conversation that was asked for.
                                                message.setReceiverId(receiverId);
                                                message.setGroupId(groupId);
                                                message.setTaskId(entId);

                                                message.setMessageId(jobj.optLong("id"));
                                                message.setMessage(jobj.optString("message"));
                                                message.setSenderName(jobj.optString("senderName"));
                                                message.setSenderId(jobj.optInt("senderId"));
                                                message.setSenderCode(jobj.optString("senderCode"));
                                                message.setImageUrl(jobj.optString("imageUrl"));
                                                message.setTime(jobj.optString("createdOn"));
                                                // Every fetched row starts as unseen (0); the seen
                                                // state is applied afterwards through
                                                // updateLastSeenMessage.
                                                message.setSeenStatus(0);
                                                // Each message is queued separately on the single
                                                // runner instead of being written inside this
                                                // callback.
                                                insertMessage(message);

                                                Log.d("Insert Message",""+message.getMessageId());

                                            }
                                        }
                                    }

                                    /** Last Seen Message id*/
                                    LastSeenModel lastSeenModel=new LastSeenModel();
                                    // A missing lastSeenMsgId becomes 0, which is then posted and
                                    // stored like any other id.
                                    lastSeenModel.setLastSeenMessageId(jobjData.optLong("lastSeenMsgId",0));
                                    lastSeenModel.setFromApi(true);
                                    lastMessageSeenIdObserver.postValue(lastSeenModel);

                                    // Stores the server's id locally, so that a later
                                    // getLastSeenMessageIdFromDB returns it.
                                    updateLastSeenMessage(entId, groupId, receiverId, lastSeenModel.getLastSeenMessageId());
                                }

                                // Posted even when the data object is absent, as long as the
                                // status was success.
                                getMessageApiObserver.postValue(true);
                            }
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {

                    }
                }, false);

    }

    public void sendMessageApiCall(String entId, long groupId, long receiverId, String message) {

        JSONObject paramObj = new JSONObject();
        try {
            paramObj.put("companyId", AppUtils.myCompanyId());

            // Remove blank group or receiver id
            if (groupId != 0)
                paramObj.put("groupId", groupId);
            if (receiverId != 0)
                paramObj.put("receiverId", receiverId);

            paramObj.put("entityRefId", entId);
            paramObj.put("message", message);
            paramObj.put("siteId", AppUtils.mySiteId());
            paramObj.put("senderId", AppUtils.myEmpId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppUtils.volley().executeServicesPostRequest(context, "https://api.example:81/api/messenger/save_messages", StringUtils.bearerToken, paramObj,
                new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject success) {
                        if (success != null) {
                            int status = success.optInt("status");

                            if (status == Status.Response.SUCCESS) {
                                String data = success.optString("data");
                            }

                            // The status is posted whether or not it matched success, so a body
                            // whose status is 400 becomes "400"; observers compare the string
                            // themselves.
                            stringMutableLiveData.postValue(String.valueOf(status));
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // Uses the HTTP status code when the error carries a response, so a 500
                        // becomes "500"; a timeout or no-connection error has no response and
                        // posts "0".
                        stringMutableLiveData.postValue(String.valueOf(error != null && error.networkResponse != null ? error.networkResponse.statusCode : 0));
                    }

                }
                , false);

    }

    /**
     * Asks the server for the conversation's last-seen id; unlike getMessagesFromApiList, the
     * value is only posted and is not written through the DAO.
     */
    public void getLastSeenMessageIdApiCall(String entId, long groupId, long receiverId) {

        JSONObject paramObj = new JSONObject();
        try {

            paramObj.put("companyId", AppUtils.myCompanyId());

            // Remove blank group or receiver id
            if (groupId != 0)
                paramObj.put("groupId", groupId);
            if (receiverId != 0)
                paramObj.put("receiverId", receiverId);

            paramObj.put("entityRefId", entId);
            paramObj.put("siteId", AppUtils.mySiteId());
            paramObj.put("senderId", AppUtils.myEmpId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppUtils.volley().executeServicesPostRequest(context, "https://api.example:81/api/messenger/get_seen_msg_id", StringUtils.bearerToken, paramObj,
                new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject success) {
                        if (success != null) {
                            int status = success.optInt("status");
                            if (status == Status.Response.SUCCESS) {
                               LastSeenModel lastSeenModel=new LastSeenModel();
                               // Here the id is the whole data field, read as a long, with 0 when
                               // it is absent or not numeric.
                               lastSeenModel.setLastSeenMessageId(success.optLong("data",0));
                               lastSeenModel.setFromApi(true);
                               lastMessageSeenIdObserver.postValue(lastSeenModel);
                            }
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                    }

                }
                , false);

    }

}
