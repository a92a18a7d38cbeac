/*
 * Lists storage directories with an id, owning module id and name, and folder name; ROOT, DATABASE
 * and BACK_UP belong to module 0 under "App", while BROCHURES and DIESEL copy their module id and
 * label from Modules, so DIESEL gets 9 and "Diesel". ROOT's folder name comes from
 * AppUtils.appName() when the enum class initialises.
 */
package com.gardavik.constants;

import com.gardavik.utils.AppUtils;

public enum Directory {
    ROOT(0, 0, "App", AppUtils.appName()),
    DATABASE(3, 0, "App", "Database"),
    BACK_UP(4, 0, "App", "Backups"),
    BROCHURES(1, Modules.STORE_REQUISITION.getId(), Modules.STORE_REQUISITION.getName(), "Brochures"),
    DIESEL(2, Modules.STORE_DIESEL.getId(), Modules.STORE_DIESEL.getName(), "Diesels"),
    ;

    private int dirId;
    private int moduleId;
    private String moduleName;
    private String dirName;

    Directory(int dirId, int moduleId, String moduleName, String dirName) {
        this.dirId = dirId;
        this.moduleId = moduleId;
        this.moduleName = moduleName;
        this.dirName = dirName;
    }

    public int getDirId() {
        return dirId;
    }

    public int getModuleId() {
        return moduleId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getDirName() {
        return dirName;
    }
}
