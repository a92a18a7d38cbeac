/*
 * Parses a JSONArray of notifications on a background thread, writes each one to the Room database
 * and reports start, per-item progress and finish to an optional listener. The from mode picks the
 * input shape: FROM_SERVER and FROM_NOTIFICATION_ACTIVITY read the fields from a JSON string under
 * payload and also attach item and action lists, while any other value reads the element itself.
 * Entries older than NOTIFICATIONS_AGE are skipped, and after a run that is not cancelled a pool
 * task deletes stored notifications older than the same age.
 */
package com.gardavik.parsers;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.gardavik.constants.Department;
import com.gardavik.constants.Push;
import com.gardavik.entities.Notification;
import com.gardavik.entities.NotificationAction;
import com.gardavik.entities.NotificationItem;
import com.gardavik.room.Database;
import com.gardavik.room.DatabaseProvider;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.ExecutorUtils;
import com.gardavik.utils.NumericUtils;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationParser extends AsyncTask<JSONArray, Void, Void> {

  public static final String TAG = NotificationParser.class.getName();

  /**
   * Fifteen days, which is 15 × 86,400,000 = 1,296,000,000 ms.
   */
  public static final long NOTIFICATIONS_AGE = TimeUnit.DAYS.toMillis(15);
  private Database database;
  private OnNotificationParseListener onNotificationParseListener;

  public static final int FROM_NOTIFICATION = 1;
  public static final int FROM_SERVER = 2;
  public static final int FROM_NOTIFICATION_ACTIVITY = 3;
  /**
   * Any value other than the three constants is parsed like FROM_NOTIFICATION, except that the
   * notification is not marked as new.
   */
  private int from;

  /**
   * With this constructor no listener is set, so the run only writes to the database.
   */
  public NotificationParser(Context context, int from) {
    this.database = DatabaseProvider.getInstance(context).getDatabase();
    this.from = from;
  }

  public NotificationParser(Context context, int from, OnNotificationParseListener onNotificationParseListener) {
    this(context, from);
    this.onNotificationParseListener = onNotificationParseListener;
  }

  @Override
  protected Void doInBackground(JSONArray... jsonArrays) {
    List<Notification> notifications = new ArrayList<Notification>();

    try {
      // Only the first array passed to execute is read.
      JSONArray notificationsArray = jsonArrays[0];

      int arrayLength = notificationsArray.length();
      // The listener calls made in doInBackground run on the background thread, not the main
      // thread, so listeners must not touch views directly.
      if (onNotificationParseListener != null) onNotificationParseListener.onParsingStarted(arrayLength);

      for (int i = 0; i < arrayLength; i++) {
        JSONObject notificationObject = notificationsArray.optJSONObject(i);
        JSONObject obj;
        // payload holds JSON as a string; if it is missing, optString gives an empty string, the
        // JSONObject constructor throws, and the whole run stops in the catch.
        if (from == FROM_SERVER || from == FROM_NOTIFICATION_ACTIVITY)
          obj = new JSONObject(notificationObject.optString("payload"));
        else
          obj = notificationObject;

        long millis = obj.optLong("timestamp_millis");
        // The cutoff is the current local time minus 15 days; an older entry is neither stored nor
        // passed to the listener.
        if (DateUtils.toLocal(millis) < DateUtils.localMillis() - NOTIFICATIONS_AGE) continue;

        Notification notification = new Notification();
        // In the server modes the id sits on the outer element, because every other field is
        // inside the nested payload.
        if (from == FROM_SERVER || from == FROM_NOTIFICATION_ACTIVITY) {
          notification.setNotificationId(notificationObject.optInt("notification_id"));
        } else {
          notification.setNotificationId(obj.optInt("notification_id"));
        }
        Log.e(TAG, "doInBackground: " + obj.toString());

        notification.setPushType(obj.optInt("push_type"));

        String lastStatus = obj.optString("last_status");
        String pushType = Push.getName(notification.getPushType());
        pushType = StringUtils.toCapWord(pushType);
        // The status text is the capitalised push type name, a space, then last_status; a missing
        // last_status leaves a trailing space.
        notification.setPushLastStatus(pushType + " " + lastStatus);

        notification.setPushNumber(obj.optInt("no"));
        notification.setPushId(obj.optInt("id"));
        notification.setDepartmentId(obj.optInt("department_id"));
        // The department name comes from a local lookup on the id, not from the JSON.
        notification.setDepartmentName(Department.getNameWithId(notification.getDepartmentId()));
        notification.setSiteId(obj.optInt("site_id"));
        notification.setSiteName(obj.optString("site_name"));

        notification.setStatusUpdatedByName(obj.optString("status_updated_by_name"));
        notification.setStatusUpdatedById(obj.optInt("status_updated_by_id"));
        notification.setStatusUpdatedByDesig(obj.optString("status_updated_by_designation"));

        notification.setTimestampMillis(millis);

        notification.setStatusUpdatedOnAt(DateUtils.toNotificationLocalString(millis));

        // Only notifications parsed in FROM_NOTIFICATION mode are flagged as new.
        notification.setNewNotification(from == FROM_NOTIFICATION);

        if (from == FROM_SERVER || from == FROM_NOTIFICATION_ACTIVITY) {
          parseDetailsFromServer(obj, notification);
        }

        // Details are attached above before this write, so the entity passed to the DAO already
        // carries its items and actions; the activity mode updates rows, while the other modes
        // insert them.
        if (from == FROM_NOTIFICATION_ACTIVITY)
          database.notificationsDao().updateNotification(notification);
        else
          database.notificationsDao().addNotification(notification);

        notifications.add(notification);

        if (onNotificationParseListener != null) onNotificationParseListener.onParsingProgress(notification);
      }

      // The notifications list passed here holds every notification parsed in this run.
      if (onNotificationParseListener != null)
        onNotificationParseListener.onParsingFinished(true, null, notifications);

    } catch (Exception e) {
      e.printStackTrace();
      // Rows written before the failing element stay in the database, even though the listener is
      // told the run failed.
      if (onNotificationParseListener != null) onNotificationParseListener.onParsingFinished(false, e.getMessage(), null);
    }

    return null;
  }

  /**
   * Every item and action gets the parent's notification id so they can be linked to it. Each list
   * is set on the notification only when its array is present; otherwise the notification's field
   * is left as it was.
   */
  private void parseDetailsFromServer(JSONObject obj, Notification notification) {
    List<NotificationItem> notificationItems = new ArrayList<>();
    JSONArray itemDetailsArray = obj.optJSONArray("item_details");
    if (itemDetailsArray != null) {
      int length = itemDetailsArray.length();
      for (int i = 0; i < length; i++) {
        JSONObject itemDetailsObject = itemDetailsArray.optJSONObject(i);

        NotificationItem notificationItem = new NotificationItem();
        notificationItem.setItemId(itemDetailsObject.optInt("id"));
        notificationItem.setRequisitionId(itemDetailsObject.optInt("requisition_id"));
        notificationItem.setNotificationId(notification.getNotificationId());
        notificationItem.setIndentId(itemDetailsObject.optInt("indent_id"));
        notificationItem.setIsHrMaterial(itemDetailsObject.optInt("is_hr_material"));
        notificationItem.setMaterialName(itemDetailsObject.optString("descriptions"));
        // The first value that is valid by StringUtils.isInvalid wins, tried in the order
        // descriptions, material_name, reg_no, original_name; for example, an empty descriptions
        // with material_name "Cement" gives "Cement".
        if (StringUtils.isInvalid(notificationItem.getMaterialName()))
          notificationItem.setMaterialName(itemDetailsObject.optString("material_name"));
        if (StringUtils.isInvalid(notificationItem.getMaterialName()))
          notificationItem.setMaterialName(itemDetailsObject.optString("reg_no"));
        if (StringUtils.isInvalid(notificationItem.getMaterialName()))
          notificationItem.setMaterialName(itemDetailsObject.optString("original_name"));

        notificationItem.setAssetCode(itemDetailsObject.optString("asset_code"));
        if (StringUtils.isInvalid(notificationItem.getAssetCode()))
          notificationItem.setAssetCode(itemDetailsObject.optString("product_code"));

        notificationItem.setCategory(itemDetailsObject.optString("category"));
        if (StringUtils.isInvalid(notificationItem.getCategory()))
          notificationItem.setCategory(itemDetailsObject.optString("category_name"));

        // Push type 1 reads quantity, with quantity_requested as fallback; type 2 reads
        // issued_quantity, with quantity_approved as fallback; any other type reads
        // issued_quantity only. optDouble gives NaN when a key is missing.
        if (notification.getPushType() == 1) {
          notificationItem.setQuantity(itemDetailsObject.optDouble("quantity"));

          if (NumericUtils.isInvalidDouble(notificationItem.getQuantity()))
            notificationItem.setQuantity(itemDetailsObject.optDouble("quantity_requested"));
        } else if (notification.getPushType() == 2) {
          notificationItem.setIssuedQuantity(itemDetailsObject.optDouble("issued_quantity"));

          if (NumericUtils.isInvalidDouble(notificationItem.getIssuedQuantity()))
            notificationItem.setIssuedQuantity(itemDetailsObject.optDouble("quantity_approved"));
        } else {
          notificationItem.setIssuedQuantity(itemDetailsObject.optDouble("issued_quantity"));
        }

        notificationItem.setUnit(itemDetailsObject.optString("unit_name"));
        notificationItem.setPurpose(itemDetailsObject.optString("purpose"));
        notificationItem.setRemarks(itemDetailsObject.optString("remarks"));

        Log.i(TAG, "doInBackground: " + notificationItem.toString());

        notificationItems.add(notificationItem);
      }
      notification.setNotificationItems(notificationItems);
    }

    JSONArray nextActionArray = obj.optJSONArray("next_action_party");

    List<NotificationAction> actionList = new ArrayList<>();
    if (nextActionArray != null) {
      int length = nextActionArray.length();
      for (int i = 0; i < length; i++) {
        JSONObject nextActionObject = nextActionArray.optJSONObject(i);
        NotificationAction action = new NotificationAction();
        action.setNotificationId(notification.getNotificationId());
        action.setEmployeeId(nextActionObject.optInt("employee_id"));
        action.setName(nextActionObject.optString("employee_name"));
        action.setDesignation(nextActionObject.optString("designation"));
        action.setContact(nextActionObject.optString("phone_no"));
        actionList.add(action);
      }
      notification.setNotificationActions(actionList);
    }
  }

  /**
   * Both cancellation hooks send the listener the same failure message and no list.
   */
  @Override
  protected void onCancelled(Void aVoid) {
    if (onNotificationParseListener != null)
      onNotificationParseListener.onParsingFinished(false, "Cancelled!", null);
  }

  @Override
  protected void onCancelled() {
    if (onNotificationParseListener != null)
      onNotificationParseListener.onParsingFinished(false, "Cancelled!", null);
  }

  @Override
  protected void onPostExecute(Void aVoid) {
    super.onPostExecute(aVoid);
    // The delete runs on a pool thread because database work cannot run on the main thread, where
    // onPostExecute is called; it is skipped when the task is cancelled.
    ExecutorUtils.getInstance().executeOnPool(() -> {
      long oldest = DateUtils.unixMillis() - NOTIFICATIONS_AGE;
      database.notificationsDao().removeNotificationsBeforeMillis(oldest);
    });
  }

  public interface OnNotificationParseListener {
    void onParsingStarted(int count);
    void onParsingProgress(Notification notification);
    void onParsingFinished(boolean isCompleted, String errorMsg, List<Notification> notifications);
  }
}
