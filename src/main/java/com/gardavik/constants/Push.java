/*
 * Maps the notification type codes 1 to 6 to display labels through a linear lookup.
 */
package com.gardavik.constants;

public enum Push {
    REQUISITION(1, "Requisition"),
    INDENT(2, "Indent"),
    PO(3, "Purchase Order"),
    MRN(4, "MRN"),
    DIESEL(5, "Issue Slip"),
    PERMISSIONS_CHANGED(6, "Permission Changed");

    private int type;
    private String name;

    Push(int type, String name) {
        this.type = type;
        this.name = name;
    }

    /**
     * Returns the first match in declaration order; an unknown code such as 7 yields an empty
     * string, not null.
     */
    public static String getName(int type) {
        for (Push push : values()) {
            if (push.type == type) {
                return push.name;
            }
        }
        return "";
    }
}
