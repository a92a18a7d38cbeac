/*
 * A plain bean for one state row. The three-argument constructor fills only the server fields and
 * leaves id at 0 until setId is called. toString prints those three fields but not id.
 */
package com.gardavik.entities;

/**
 * A PnM state kept for offline use (table state): the server's state id, its name and its colour
 * (unique). id is the local row key.
 */
public class State {

    private int id;
    private int stateId;
    private String stateName;
    private String stateColor;

    public State() {
    }

    public State(int stateId, String stateName, String stateColor) {
        this.stateId = stateId;
        this.stateName = stateName;
        this.stateColor = stateColor;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStateId() {
        return stateId;
    }

    public void setStateId(int stateId) {
        this.stateId = stateId;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getStateColor() {
        return stateColor;
    }

    public void setStateColor(String stateColor) {
        this.stateColor = stateColor;
    }

    @Override
    public String toString() {
        // Example: new State(3, "Open", "#00FF00") prints State{stateId=3, stateName=Open,
        // stateColor=#00FF00}, and a null name prints as null.
        return "State{stateId=" + stateId + ", stateName=" + stateName + ", stateColor=" + stateColor + "}";
    }
}
