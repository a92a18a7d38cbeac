/*
 * Keeps one process-wide brochure list and a total string behind a lazily created single instance.
 * Callers append files one at a time and clear everything with reset.
 */
package com.gardavik.models;

import java.util.ArrayList;
import java.util.List;

public class BrochureModel {

    private List<BrochureFileModel> brochureFileModelList;
    private String total;
    private static BrochureModel brochureModel;
    private BrochureModel (){
        brochureFileModelList = new ArrayList<>();
    }

    /**
     * The instance is created on the first call, and later calls return that same object.
     */
    public static BrochureModel getInstance() {
        if (brochureModel == null) {
            brochureModel = new com.gardavik.models.BrochureModel();
        }
        return brochureModel;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<BrochureFileModel> getBrochureFileModelList() {
        return brochureFileModelList;
    }

    /**
     * Despite its name, this appends one file to the existing list and does not replace the list.
     */
    public void setBrochureFileModelList(BrochureFileModel brochureFileModelList) {
        this.brochureFileModelList.add(brochureFileModelList);
    }

    /**
     * The list is cleared in place, so a list reference obtained earlier from
     * getBrochureFileModelList is emptied as well.
     */
    public void reset() {
        this.total = null;
        this.brochureFileModelList.clear();
    }
}
