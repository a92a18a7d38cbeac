/*
 * Maps numeric BoQ resource types 0 to 5 to display labels and builds a BoQResourceModel for a
 * given type.
 */
package com.gardavik.constants;

import com.gardavik.models.enums.BoQResourceModel;

public enum BoQResource {
    MIXED_DESIGN_MODEL(4, "Mixed Design"),
    LABOUR_MASTER_MODEL(0, "Labour"),
    MATERIAL_MASTER_MODEL(1, "Material"),
    EQUIPMENT_MASTER_MODEL(2,"Equipment"),
    SUB_CONTRACTOR_MODEL(3, "Sub Contractor"),
    POL_MASTER_MODEL(5, "Poll");

    private int type;
    private String name;

    BoQResource(int type, String name) {
        this.type = type;
        this.name = name;
    }

    /**
     * Scans every constant and copies type and name from the one whose type matches; the receiver
     * does not matter, so MIXED_DESIGN_MODEL.getBoQResourceModel(1) yields type 1, "Material". An
     * unknown type returns a fresh model with no setter called.
     */
    public BoQResourceModel getBoQResourceModel(int typeWithId) {
        BoQResourceModel boQResourceModel = new BoQResourceModel();
        for (BoQResource boQResource:BoQResource.values()){
            if(boQResource.type == typeWithId){
                boQResourceModel.setType(boQResource.type);
                boQResourceModel.setName(boQResource.name);
            }
        }
        return boQResourceModel;
    }
}
