/*
 * Describes three diesel reject reasons, each with an id, a label and a drawable resource, and
 * turns them into fresh, unselected DieselRejectModel objects, either as a full list or as a
 * single lookup.
 */
package com.gardavik.constants;

import com.gardavik.R;
import com.gardavik.models.enums.DieselRejectModel;

import java.util.ArrayList;

public enum RejectReasons {
    DRIVER_UNAVAILABLE(3, "Driver Unavailable", R.drawable.new_driver),
    DIESEL_STOCK_EXHAUSTED(2, "Diesel Stock Exhausted", R.drawable.new_gas_station),
    EQUIPMENT_UNAVAILABLE(1, "Equipment Unavailable", R.drawable.new_oil_drum);

    private int id;
    private String reason;
    private int drawable;

    RejectReasons(int id, String reason, int drawable) {
        this.id = id;
        this.reason = reason;
        this.drawable = drawable;
    }

    /**
     * Always returns a new model; if no constant has reasonID, for example 4, the setters are
     * never called and the model keeps its default field values.
     */
    public static DieselRejectModel getRejectModel(int reasonID) {
        DieselRejectModel rejectModel = new DieselRejectModel();
        for (RejectReasons reason : values()) {
            if (reason.id == reasonID) {
                rejectModel.setId(reason.id);
                rejectModel.setReason(reason.reason);
                rejectModel.setDrawable(reason.drawable);
                rejectModel.setSelected(false);
            }
        }
        return rejectModel;
    }

    /**
     * Builds one new model per constant in declaration order, so ids come out as 3, 2, 1, and
     * callers may toggle selection without touching the enum.
     */
    public static ArrayList<DieselRejectModel> getRejectModels() {
        ArrayList<DieselRejectModel> rejectModels = new ArrayList<>();
        for (RejectReasons reason : values()) {
            DieselRejectModel rejectModel = new DieselRejectModel();
            rejectModel.setId(reason.id);
            rejectModel.setReason(reason.reason);
            rejectModel.setDrawable(reason.drawable);
            rejectModel.setSelected(false);
            rejectModels.add(rejectModel);
        }
        return rejectModels;
    }
}
