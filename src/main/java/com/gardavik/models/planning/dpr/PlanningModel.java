/*
 * Keeps planning state in memory in one lazily created instance: the project list and chosen
 * project index, the chosen history entry id, a BoQ resource model for a new DPR and one for a
 * history DPR, and a resource list gathered for each. The two resource lists only grow through
 * their setters, which append, and shrink only through the clear and reset methods. resetAll runs
 * the new-DPR, history and project resets in turn, putting both selections back to -1 and both
 * base models to null.
 */
package com.gardavik.models.planning.dpr;

import java.util.ArrayList;

public class PlanningModel {

    /**
     * Created on the first getInstance call rather than at class load; the private constructor
     * leaves getInstance as the only way to obtain an instance.
     */
    private static PlanningModel planningModel;
    private PlanningModel() {
        super();
    }

    /**
     * Synchronized so two threads making the first call together cannot each see null and build
     * separate instances.
     */
    public static synchronized PlanningModel getInstance() {

        if(planningModel == null) {
            planningModel = new PlanningModel();
        }

        return planningModel;
    }

    private ArrayList<SiteProjectModel> siteProjectModels;
    /**
     * Both selections read 0 from construction until a reset stores -1, so before the first reset
     * 0 does not mean that nothing is selected.
     */
    private int selectedProjectIndex;
    private int selectedDPRHistoryId;
    private SiteBoQResourcesBaseModel newDPRBoQResourcesBaseModel;
    private SiteBoQResourcesBaseModel historyDPRBoQResourcesBaseModel;
    /**
     * Created with the instance and never reassigned, so the getters always hand out the same list
     * objects, and a caller that modifies them changes the shared state directly.
     */
    private ArrayList<SiteBoQResourcesModel> resourcesAddedToNewDPR = new ArrayList<>();
    private ArrayList<SiteBoQResourcesModel> resourcesUpdatedToDPRHistory = new ArrayList<>();

    public ArrayList<SiteProjectModel> getSiteProjectModels() {
        return siteProjectModels;
    }

    public void setSiteProjectModels(ArrayList<SiteProjectModel> siteProjectModels) {
        this.siteProjectModels = siteProjectModels;
    }

    public int getSelectedProjectIndex() {
        return selectedProjectIndex;
    }

    public void setSelectedProjectIndex(int selectedProjectIndex) {
        this.selectedProjectIndex = selectedProjectIndex;
    }

    public int getSelectedDPRHistoryId() {
        return selectedDPRHistoryId;
    }

    public void setSelectedDPRHistoryId(int selectedDPRHistoryId) {
        this.selectedDPRHistoryId = selectedDPRHistoryId;
    }

    public SiteBoQResourcesBaseModel getNewDPRBoQResourcesBaseModel() {
        return newDPRBoQResourcesBaseModel;
    }

    public void setNewDPRBoQResourcesBaseModel(SiteBoQResourcesBaseModel newDPRBoQResourcesBaseModel) {
        this.newDPRBoQResourcesBaseModel = newDPRBoQResourcesBaseModel;
    }

    public SiteBoQResourcesBaseModel getHistoryDPRBoQResourcesBaseModel() {
        return historyDPRBoQResourcesBaseModel;
    }

    public void setHistoryDPRBoQResourcesBaseModel(SiteBoQResourcesBaseModel historyDPRBoQResourcesBaseModel) {
        this.historyDPRBoQResourcesBaseModel = historyDPRBoQResourcesBaseModel;
    }

    public ArrayList<SiteBoQResourcesModel> getResourcesUpdatedToDPRHistory() {
        return resourcesUpdatedToDPRHistory;
    }

    /**
     * Appends rather than replaces: passing a list of 2 resources twice leaves 4 entries,
     * duplicates included, and a null argument makes addAll throw NullPointerException.
     */
    public void setResourcesUpdatedToDPRHistory(ArrayList<SiteBoQResourcesModel> siteBoQResourcesModels) {
        this.resourcesUpdatedToDPRHistory.addAll(siteBoQResourcesModels);
    }

    public ArrayList<SiteBoQResourcesModel> getResourcesAddedToNewDPR() {
        return resourcesAddedToNewDPR;
    }

    public void setResourcesAddedToNewDPR(ArrayList<SiteBoQResourcesModel> siteBoQResourcesModels) {
        this.resourcesAddedToNewDPR.addAll(siteBoQResourcesModels);
    }

    public void clearAddDPR() {
        resourcesAddedToNewDPR.clear();
    }

    public void clearUpdateDPR() {
        resourcesUpdatedToDPRHistory.clear();
    }

    /**
     * Private, so it runs only as part of resetAll.
     */
    private void resetForProjectHistory() {
        selectedProjectIndex = -1;
    }

    public void resetForNewDPR() {
        clearAddDPR();
        // Clears the list first and then drops the model, leaving both new-DPR members empty.
        newDPRBoQResourcesBaseModel = null;
    }

    public void resetForDPRHistory() {
        clearUpdateDPR();
        selectedDPRHistoryId = -1;
        historyDPRBoQResourcesBaseModel = null;
    }

    public void resetAll() {
        resetForNewDPR();
        resetForDPRHistory();
        resetForProjectHistory();
    }
}
