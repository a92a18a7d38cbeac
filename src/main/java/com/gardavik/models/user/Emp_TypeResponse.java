/*
 * Mutable bean for one employee type: a numeric id, the id of its linked wage type, and a name,
 * each with a getter and setter.
 */
package com.gardavik.models.user;

public class Emp_TypeResponse {
    private int id;
    private int wageTypeId;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getWageTypeId() {
        return wageTypeId;
    }

    public void setWageTypeId(int wageTypeId) {
        this.wageTypeId = wageTypeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
