/*
 * Holds a mess's id and name as Strings. Both are null until set, so a spinner label built from
 * getName must allow for null.
 */
package com.gardavik.models.mess;

/**
 * An approved mess of the site: its id (sent as messId) and its name, shown in the mess spinners.
 */
public class MessTypeModel {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
