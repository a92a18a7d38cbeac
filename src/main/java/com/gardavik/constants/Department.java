/*
 * Lists departments with an id, display label, icon and color resource, and a store flag that is
 * true for ids 0 to 6 and false for 7 to 11, and looks them up by id or label. Ids 7 to 11 take
 * their icon from AppUtils.getDefaultIcon(), evaluated once when the enum class initialises. The
 * lookups differ in what they return on a miss: -1, 0 or the ALL label, so each caller must test
 * for the value its method returns.
 */
package com.gardavik.constants;

import com.gardavik.R;
import com.gardavik.models.enums.DepartmentModel;
import com.gardavik.utils.AppUtils;

public enum Department {

    /*
     *   Enum field representing all departments and its details
     */

    ALL(0, "Any", R.drawable.ic_launcher_foreground, R.color.colorPrimary_alpha22, true),
    CIVIL(1, "Civil", R.drawable.new_icon_dept_civil, R.color.colorPrimary_alpha22, true),
    MECHANICAL(2, "Parts (Mech.)", R.drawable.new_icon_dept_mechanical, R.color.colorPrimary_alpha22, true),
    H_E_AND_A(3, "Hardware, Elec. & Admin", R.drawable.new_icon_dept_hrandadmin, R.color.colorPrimary_alpha22, true),
    DIESEL(4, "Diesel (Mech.)", R.drawable.new_icon_dept_diesel, R.color.colorPrimary_alpha22, true),
    EQUIPMENT(5, "Equipment (Mech.)", R.drawable.new_icon_dept_equipments, R.color.colorPrimary_alpha22, true),
    LUBRICANT(6, "Lubricant (Mech.)", R.drawable.new_icon_dept_lubricant, R.color.colorPrimary_alpha22, true),
    CRUSHER(7, "Crusher (Civil)", AppUtils.getDefaultIcon(), R.color.colorPrimary_alpha22, false),
    RMC(8, "RMC (Civil)", AppUtils.getDefaultIcon(), R.color.colorPrimary_alpha22, false),
    HMP(9, "HMP", AppUtils.getDefaultIcon(), R.color.colorPrimary_alpha22, false),
    WMM(10, "WMM", AppUtils.getDefaultIcon(), R.color.colorPrimary_alpha22, false),
    DPR(11, "Daily Progress", AppUtils.getDefaultIcon(), R.color.colorPrimary_alpha22, false);

    public int id;
    private String name;
    private int drawable;
    private int color;
    private boolean isStore;

    Department(int id, String name, int drawable, int color, boolean isStore) {
        this.id = id;
        this.name = name;
        this.drawable = drawable;
        this.color = color;
        this.isStore = isStore;
    }

    /**
     * deptId starts at -1 so a missing id shows: 4 gives deptId 4, "Diesel (Mech.)", store true,
     * while 12 gives deptId -1 with name, drawable, color and store left unset.
     */
    public static DepartmentModel getDepartmentModel(int id) {
        DepartmentModel departmentModel = new DepartmentModel();
        departmentModel.setDeptId(-1);
        for (Department department : Department.values()) {
            if (department.id == id) {
                departmentModel.setDeptId(id);
                departmentModel.setDeptName(department.name);
                departmentModel.setDeptDrawable(department.drawable);
                departmentModel.setDeptColor(department.color);
                departmentModel.setStore(department.isStore);
            }
        }
        return departmentModel;
    }

    /**
     * Compares labels case-insensitively, so "CIVIL" gives 1; an unknown label returns 0, the same
     * as "Any", and a null name throws NullPointerException.
     */
    public static int getId(String name) {
        for (Department department : Department.values()) {
            if (department.name.toLowerCase().equals(name.toLowerCase())) {
                return department.id;
            }
        }
        return 0;
    }

    /**
     * Lowercases only the stored label, so the argument must already be lower case: "civil" gives
     * 1, "Civil" gives -1.
     */
    public static int getIdWithNameInLowerCase(String name) {
        for (Department department : Department.values()) {
            if (department.name.toLowerCase().equals(name)) {
                return department.id;
            }
        }
        return -1;
    }

    public static int getDrawableId(int id) {
        for (Department department : Department.values()) {
            if (department.id == id) {
                return department.drawable;
            }
        }
        return -1;
    }

    /**
     * Resolves the label through getId, which returns 0 on a miss, so an unknown name yields ALL's
     * drawable; while ALL keeps id 0 this overload never reaches the -1 return.
     */
    public static int getDrawableId(String name) {
        int id = getId(name);
        for (Department department : Department.values()) {
            if (department.id == id) {
                return department.drawable;
            }
        }
        return -1;
    }

    /**
     * Unknown ids fall back to ALL's label, "Any".
     */
    public static String getNameWithId(int id) {
        for (Department department : Department.values()) {
            if (department.id == id) {
                return department.name;
            }
        }
        return Department.ALL.name;
    }

}
