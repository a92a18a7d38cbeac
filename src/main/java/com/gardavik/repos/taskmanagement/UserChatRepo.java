/*
 * Fetches the user's chat inbox for an entity from the messenger API and turns each returned entry
 * into a UserChatListModel, publishing the whole list through one LiveData holder.
 * getUserChatListApiCall sends the request through the base class's volley() helper, and the reply
 * callback fills the holder that getUserChatListApiMutable exposes. Nothing is cached or stored
 * locally.
 */
package com.gardavik.repos.taskmanagement;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;
import com.gardavik.constants.Status;
import com.gardavik.models.taskmanagement.UserChatListModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.repos.AdvancedAttendanceRepo;
import com.gardavik.repos.AppBaseRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserChatRepo extends AppBaseRepo {

    private static final String TAG = AdvancedAttendanceRepo.class.getCanonicalName();
    /**
     * Replaced as a whole on each successful reply and never appended to.
     */
    private MutableLiveData<List<UserChatListModel>> userChatListModelMutableLiveData;

    private Context context;


    public UserChatRepo(Context context) {
        this.context = context;
        userChatListModelMutableLiveData = new MutableLiveData<>();
    }

    public void getUserChatListApiCall(String entityRefId, String searchText) {

        JSONObject paramObj = new JSONObject();
        try {
            paramObj.put("companyId", AppUtils.myCompanyId());
            paramObj.put("userId", AppUtils.myEmpId());
            paramObj.put("siteId", AppUtils.mySiteId());
            paramObj.put("entityRefId", entityRefId);
            // Null removes the key in org.json, so receiverId is never part of the body.
            paramObj.put("receiverId", null);

            // An empty search leaves the key out; anything else is trimmed, so " abc " is sent as
            // "abc" and an all-space string is sent as an empty search.
            if (!searchText.equals(""))
                paramObj.put("search", searchText.trim());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // volley() is inherited from AppBaseRepo; the list arrives later through this callback,
        // not as a return value.
        volley().executeServicesPostRequest(context, "https://api.example:81/api/messenger/inbox", StringUtils.bearerToken, paramObj,
                new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject success) {
                        Log.d(TAG, String.valueOf(success));
                        if (success != null) {
                            if (success.optInt("status") == Status.Response.SUCCESS) {
                                // A fresh list is built for each reply, so a list already
                                // delivered is not changed by later replies.
                                List<UserChatListModel> userChatList = new ArrayList<>();
                                JSONArray dataArr = success.optJSONArray("data");
                                if (dataArr != null) {
                                    for (int i = 0; i < dataArr.length(); i++) {
                                        JSONObject jobj = dataArr.optJSONObject(i);
                                        UserChatListModel userChatListModel = new UserChatListModel();
                                        // Missing fields fall back to 0 for optInt, an empty
                                        // string for optString and false for optBoolean.
                                        userChatListModel.setId(jobj.optInt("id"));
                                        userChatListModel.setCode(jobj.optString("code"));
                                        userChatListModel.setGroupId(jobj.optInt("groupId"));
                                        userChatListModel.setName(jobj.optString("name"));
                                        userChatListModel.setReceiverId(jobj.optInt("receiverId"));
                                        userChatListModel.setImageUrl(jobj.optString("imageUrl"));
                                        userChatListModel.setUnreadCount(jobj.optInt("unreadCount"));
                                        userChatListModel.setUnread(jobj.optBoolean("isUnread"));
                                        userChatListModel.setCreatedOn(jobj.optString("createdOn"));
                                        userChatListModel.setMessage(jobj.optString("message"));

                                        userChatList.add(userChatListModel);
                                    }
                                    // Posted only when data is an array: an empty array yields an
                                    // empty list, while a missing one leaves the previous list in
                                    // place. Unlike MessageRepo, this uses setValue, which
                                    // LiveData requires on the main thread.
                                    userChatListModelMutableLiveData.setValue(userChatList);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                    }
                }, false);

    }

    public MutableLiveData<List<UserChatListModel>> getUserChatListApiMutable() {
        return userChatListModelMutableLiveData;
    }

    /**
     * All three hooks are empty, so reset leaves the last list in the holder, and pending inbox
     * requests are not cancelled here.
     */
    @Override
    public void reset() {

    }

    @Override
    public void cancelRequests(String s) {

    }

    @Override
    public void cancelRequests() {

    }

}
