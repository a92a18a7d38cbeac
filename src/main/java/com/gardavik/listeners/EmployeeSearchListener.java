/*
 * The whole selection arrives in one call as a list of InterviewerModel, not as one call per
 * employee.
 */
package com.gardavik.listeners;

import com.gardavik.models.recruitment.InterviewerModel;

import java.util.ArrayList;

/**
 * Receives the employees ticked in EmployeeListSearchFragment. callerType is the value the picker
 * was opened with (for example 1 for assignees, 2 for followers), so one screen can tell its
 * pickers apart.
 */
public interface EmployeeSearchListener {

    void searchEvent(int callerType, ArrayList<InterviewerModel> empList);
}
