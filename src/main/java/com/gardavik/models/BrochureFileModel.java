/*
 * All five fields are strings, count included, and are stored as given; nothing here parses or
 * checks them.
 */
package com.gardavik.models;

/**
 * One brochure file of an asset search: its id, the asset name, the stored file name (the path on
 * the store portal), the file's real name and the count the portal reports.
 */
public class BrochureFileModel {

    private String id;
    private String name;
    private String fileName;
    private String fileRealName;
    private String count;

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

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileRealName() {
        return fileRealName;
    }

    public void setFileRealName(String fileRealName) {
        this.fileRealName = fileRealName;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    @Override
    public String toString() {
        // Shows the file's real name, not the stored file name.
        return "BrochureFileModel{id=" + id + ", name=" + name + ", file=" + fileRealName + "}";
    }
}
