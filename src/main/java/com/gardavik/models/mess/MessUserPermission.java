/*
 * Holds one role as three Strings reached through plain setters and getters.
 */
package com.gardavik.models.mess;

/**
 * One role the user holds at the current site (from the role-by-employee call): its id, its name
 * ("Admin" or "User") and whether the user manages others ("1"). Stored as JSON by PreferenceUtils,
 * read by RolesManager to pick the dashboard modules.
 */
public class MessUserPermission {

    /**
     * Each field starts as an empty string, so a fresh instance returns "" rather than null. A
     * check such as isManager equal to "1" is simply false until the value is set.
     */
    private String roleId = "";
    private String roleName = "";
    private String isManager = "";

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getIsManager() {
        return isManager;
    }

    public void setIsManager(String isManager) {
        this.isManager = isManager;
    }
}
