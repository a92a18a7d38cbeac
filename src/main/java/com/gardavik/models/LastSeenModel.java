/*
 * Holds the ID of the last message seen and a fromApi flag as plain fields with no checks,
 * defaulting to 0 and false.
 */
package com.gardavik.models;

public class LastSeenModel {

    private long lastSeenMessageId;
    private boolean fromApi;

    public long getLastSeenMessageId() {
        return lastSeenMessageId;
    }

    public void setLastSeenMessageId(long lastSeenMessageId) {
        this.lastSeenMessageId = lastSeenMessageId;
    }

    public boolean isFromApi() {
        return fromApi;
    }

    public void setFromApi(boolean fromApi) {
        this.fromApi = fromApi;
    }
}
