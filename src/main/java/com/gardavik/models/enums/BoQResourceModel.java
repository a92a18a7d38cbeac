/*
 * Holds one resource kind as a mutable pair of an integer type and a display name. toString yields
 * only the name, or null when no name is set.
 */
package com.gardavik.models.enums;

/**
 * A BoQ resource kind (labour, material, equipment ...): its type id and display name.
 */
public class BoQResourceModel {

    private int type;
    private String name;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
