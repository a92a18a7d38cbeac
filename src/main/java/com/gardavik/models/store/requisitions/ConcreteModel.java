package com.gardavik.models.store.requisitions;

/**
 * Adds no state and defines no CREATOR of its own, so it inherits CivilModel's CREATOR.
 * Unparcelling therefore yields a CivilModel, not a ConcreteModel.
 */
public class ConcreteModel extends CivilModel {
    @Override
    public String toString() {
        return String.format("Concrete Item: %s;", super.toString());
    }
}
