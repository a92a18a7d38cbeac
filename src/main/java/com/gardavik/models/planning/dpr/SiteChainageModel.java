/*
 * Holds one chainage's id, name, length and status as plain fields, and only id and chainageName
 * are read back.
 */
package com.gardavik.models.planning.dpr;

/**
 * One chainage (stretch) of a site project, offered in the chainage spinner of a new DPR.
 */
public class SiteChainageModel {
    private int id;
    private String chainageName;
    /**
     * chainageLength is text here, unlike the double chainageLength in SiteChainageBoQModel, so it
     * must be parsed before any arithmetic.
     */
    private String chainageLength;
    /**
     * updatedAt and createdAt are longs that default to 0.
     */
    private long updatedAt;
    private long createdAt;
    private String status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getChainageName() {
        return chainageName;
    }

    public void setChainageName(String chainageName) {
        this.chainageName = chainageName;
    }

    public void setChainageLength(String chainageLength) {
        this.chainageLength = chainageLength;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
