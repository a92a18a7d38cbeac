/*
 * Converts model objects and lists to JSON text and back, so Room can store them in single
 * columns, using Gson in both directions. Each pair of methods uses the same TypeToken type, and
 * the reader must use the same type as the writer or Gson will build objects of the wrong shape. A
 * null value maps to a null string and back, so a null column stays null. Every call builds its
 * own Gson instance, and no state is kept between calls.
 */
package com.gardavik.converters;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gardavik.entities.NotificationAction;
import com.gardavik.entities.NotificationItem;
import com.gardavik.entities.ODLocationTracking;
import com.gardavik.models.AttendanceSyncModel;
import com.gardavik.models.hr.ODDetailsModel;
import com.gardavik.models.hr.ODRequestModel;
import com.gardavik.models.reimbursement.ReimbursementModel;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DataConverter implements Serializable {

    @TypeConverter
    public String fromItemList(List<NotificationItem> itemList) {
        if (itemList == null) {
            return (null);
        }
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps List<NotificationItem> at run time. Passing
        // List.class alone would lose the element type, and Gson would then fill the list with
        // generic maps instead of NotificationItem objects.
        Type type = new TypeToken<List<NotificationItem>>() {}.getType();
        return gson.toJson(itemList, type);
    }

    @TypeConverter
    public List<NotificationItem> toItemList(String itemListString) {
        if (itemListString == null) {
            return (null);
        }
        Gson gson = new Gson();
        Type type = new TypeToken<List<NotificationItem>>() {}.getType();
        // Malformed JSON makes Gson throw JsonSyntaxException rather than return null, so a
        // corrupt column makes the read fail.
        return gson.fromJson(itemListString, type);
    }

    @TypeConverter
    public String fromActionsList(List<NotificationAction> list) {
        if (list == null) {
            return (null);
        }
        Gson gson = new Gson();
        Type type = new TypeToken<List<NotificationAction>>() {}.getType();
        return gson.toJson(list, type);
    }

    @TypeConverter
    public List<NotificationAction> toActionsList(String string) {
        if (string == null) {
            return (null);
        }
        Gson gson = new Gson();
        Type type = new TypeToken<List<NotificationAction>>() {}.getType();
        return gson.fromJson(string, type);
    }

    @TypeConverter
    public ReimbursementModel stringToReimbursementModel(String string) {
        if (string == null) return null;
        Gson gson = new Gson();
        // A TypeToken is not needed for a class that isn't generic, but it gives the same Type as
        // ReimbursementModel.class, so either form reads the same JSON.
        Type type = new TypeToken<ReimbursementModel>() {}.getType();
        return gson.fromJson(string, type);
    }

    @TypeConverter
    public String reimbursementModelToString(ReimbursementModel reimbursementModel) {
        if (reimbursementModel == null) return null;
        Gson gson = new Gson();
        Type type = new TypeToken<ReimbursementModel>() {}.getType();
        return gson.toJson(reimbursementModel, type);
    }

    @TypeConverter
    public ODDetailsModel stringToODDetailsModel(String string) {
        if (string == null) return null;
        Gson gson = new Gson();
        Type type = new TypeToken<ODDetailsModel>() {}.getType();
        return gson.fromJson(string, type);
    }

    @TypeConverter
    public String odDetailsModelToString(ODDetailsModel odDetailsModel) {
        if (odDetailsModel == null) return null;
        Gson gson = new Gson();
        Type type = new TypeToken<ODDetailsModel>() {}.getType();
        return gson.toJson(odDetailsModel, type);
    }

    @TypeConverter
    public AttendanceSyncModel stringToAttendanceSyncModel(String string) {
        // Besides a real null, this reader treats the text "null" in any letter case, and the
        // empty string, as no value, so either one yields null without reaching Gson. The readers
        // for notifications, reimbursement and OD details have no such guard.
        if (string == null || string.equalsIgnoreCase("null") || string.equalsIgnoreCase("")) return null;
        Gson gson = new Gson();
        Type type = new TypeToken<AttendanceSyncModel>() {}.getType();
        return gson.fromJson(string, type);
    }

    @TypeConverter
    public String attendanceSyncModelToString(AttendanceSyncModel attendanceSyncModel) {
        if (attendanceSyncModel == null) return null;
        Gson gson = new Gson();
        Type type = new TypeToken<AttendanceSyncModel>() {}.getType();
        return gson.toJson(attendanceSyncModel, type);
    }

    @TypeConverter
    public ODRequestModel stringToODRequestModel(String string) {
        if (string == null || string.equalsIgnoreCase("null") || string.equalsIgnoreCase("")) return null;
        Gson gson = new Gson();
        Type type = new TypeToken<ODRequestModel>() {}.getType();
        return gson.fromJson(string, type);
    }

    @TypeConverter
    public String odRequestModelToString(ODRequestModel odRequestModel) {
        if (odRequestModel == null) return null;
        Gson gson = new Gson();
        Type type = new TypeToken<ODRequestModel>() {}.getType();
        return gson.toJson(odRequestModel, type);
    }

    @TypeConverter
    public String odTrackingModeltoString(ArrayList<ODLocationTracking> odTrackingList) {
        if (odTrackingList == null) return null;
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<ODLocationTracking>>() {}.getType();
        return gson.toJson(odTrackingList, type);
    }

    @TypeConverter
    public ArrayList<ODLocationTracking> stringToODTrackingArrayList(String string) {
        if (string == null || string.equalsIgnoreCase("null") || string.equalsIgnoreCase("")) return null;
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<ODLocationTracking>>() {}.getType();
        return gson.fromJson(string, type);
    }
}
