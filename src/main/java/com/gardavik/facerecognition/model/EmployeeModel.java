/*
 * Wraps a single int id given to the constructor; there is no setter, so it cannot change
 * afterwards.
 */
package com.gardavik.facerecognition.model;

/**
 * An employee whose registered face is dropped from the company's face file when a new
 * registration is saved; the server knows it by its id.
 */
public class EmployeeModel {

    private int id;

    public EmployeeModel(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
