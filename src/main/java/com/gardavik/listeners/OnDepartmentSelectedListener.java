/*
 * onChanged can fire several times before onDone, so the last department passed before onDone is
 * the final choice.
 */
package com.gardavik.listeners;

import com.gardavik.models.enums.DepartmentModel;

/**
 * Hears the department dialog: each change of the chosen department, and its Done button.
 */
public interface OnDepartmentSelectedListener {

    void onChanged(DepartmentModel departmentModel);

    void onDone();
}
