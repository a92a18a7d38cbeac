/*
 * Serves a trip and MRN entry screen from the repo returned by TripRepo.getInstance(). It reads
 * the supplier PO and item that repo holds and forwards new trip details or MRN JSON, each with
 * attached files, for creation. Progress is reported through the repo's content status live data.
 */
package com.gardavik.viewmodels.store.mrn;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.FileModel;
import com.gardavik.models.store.mrn.SupplierItemModel;
import com.gardavik.models.store.mrn.SupplierPoModel;
import com.gardavik.repos.store.mrn.TripRepo;

import java.util.ArrayList;

import org.json.JSONObject;

public class TripViewModel extends ViewModel {
    private TripRepo tripRepo;

    public TripViewModel() {
        tripRepo = TripRepo.getInstance();
    }

    public MutableLiveData<ContentStatusModel> getContentStatusModelMutable() {
        return tripRepo.getContentStatusModelMutable();
    }

    public SupplierPoModel getViewModel() {
        return tripRepo.getViewModel();
    }

    public SupplierItemModel getItemModel() {
        return tripRepo.getItemModel();
    }

    public void addTrip(String number, String vehicle, String driver, String contact, String from, String to, ArrayList<FileModel> fileModels) {
        // Trip fields are passed as separate strings rather than JSON, in the order number,
        // vehicle, driver, contact, from, to, which must match createTrip's parameter order.
        tripRepo.createTrip(number, vehicle, driver, contact, from, to, fileModels);
    }

    public void addMrn(JSONObject json, ArrayList<FileModel> fileModels) {
        // Unlike addTrip, MRN data arrives already packed as JSON and is passed through unchanged.
        tripRepo.createMrn(json, fileModels);
    }

    public void resetContentStatus() {
        tripRepo.resetContentStatusModel();
    }
}
