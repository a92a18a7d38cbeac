/*
 * Holds an interview type's id, name and description, all null until set. Of the three, only the
 * id has a getter.
 */
package com.gardavik.models.recruitment;

/**
 * An active interview type (e.g. technical or HR round) offered when scheduling an interview.
 */
public class InterviewTypeModel {

    private String id;
    private String name;
    private String description;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
