package com.gardavik.models.hr;

/**
 * Type of the leave totals channel of LeaveListRepo/LeaveListViewModel (getTotalLeaveMutable).
 * The leave list call fills the per-type balances (LeaveTypeModel) instead and posts nothing on
 * this channel, and no caller reads a total from it, so the model carries no fields.
 */
public class LeaveInfoModel {
}
