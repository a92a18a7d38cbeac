/*
 * Plain int constants for notification categories. The values are neither contiguous nor in
 * declaration order, so no range or ordering check can stand in for matching each one.
 */
package com.gardavik.models;

public final class NotificationEnumClass {

    public static final int RECRUITMENT = 4;
    public static final int OPENING = 5;
    public static final int CANDIDATE = 6;
    public static final int REIMBURSEMENT = 10;
    public static final int PAYROLL = 2;
    public static final int TASK = 24;
    public static final int OD = 21;
    public static final int ATTENDANCE_REGULATION = 26;
    public static final int BIOMETRIC = 40;
    public static final int LEAVE = 13;
    public static final int ATTENDANCE = 12;
    public static final int SALARY = 25;
}
