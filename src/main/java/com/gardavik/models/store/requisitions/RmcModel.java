package com.gardavik.models.store.requisitions;

/**
 * Keeps every field and behaviour of CivilModel and only labels its text form.
 */
public class RmcModel extends CivilModel {
    @Override
    public String toString() {
        // Wraps the parent's text, for example "Rmc Item: <CivilModel text>;".
        return String.format("Rmc Item: %s;", super.toString());
    }
}
