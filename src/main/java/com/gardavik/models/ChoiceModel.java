/*
 * Pairs a display label with the Runnable to run when that choice is picked. The label and the
 * action can each be replaced later.
 */
package com.gardavik.models;

public class ChoiceModel {

    private String choiceName;
    private Runnable choiceAction;

    public ChoiceModel(String choiceName, Runnable choiceAction) {
        this.choiceName = choiceName;
        this.choiceAction = choiceAction;
    }

    public String getChoiceName() {
        return choiceName;
    }

    public void setChoiceName(String choiceName) {
        this.choiceName = choiceName;
    }

    public Runnable getChoiceAction() {
        return choiceAction;
    }

    public void setChoiceAction(Runnable choiceAction) {
        this.choiceAction = choiceAction;
    }

    /**
     * Only the name is printed, because a Runnable has no readable description of its own.
     */
    @Override
    public String toString() {
        return "ChoiceModel{" +
                "choiceName='" + choiceName + '\'' +
                '}';
    }
}
