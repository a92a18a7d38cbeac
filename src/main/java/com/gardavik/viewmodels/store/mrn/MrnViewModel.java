/*
 * Lets an MRN creation screen read the PO and PO item held by the repo from
 * CreateRepo.getInstance(). It submits trip or MRN data as JSON together with attached files.
 * Results are reported only through the repo's content status live data.
 */
package com.gardavik.viewmodels.store.mrn;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.FileModel;
import com.gardavik.models.store.po.PoItemModel;
import com.gardavik.models.store.po.PoViewModel;
import com.gardavik.repos.store.mrn.CreateRepo;

import java.util.ArrayList;

import org.json.JSONObject;

public class MrnViewModel extends ViewModel {
    private CreateRepo createRepo;

    public MrnViewModel() {
        createRepo = CreateRepo.getInstance();
    }

    public MutableLiveData<ContentStatusModel> getContentStatusModelMutable() {
        return createRepo.getContentStatusModelMutable();
    }

    public PoViewModel getViewModel() {
        return createRepo.getViewModel();
    }

    public PoItemModel getItemModel() {
        return createRepo.getItemModel();
    }

    public void addTrip(JSONObject json, ArrayList<FileModel> fileModels) {
        // addTrip maps to the repo's createTrip; the JSON object and file list are passed as
        // given.
        createRepo.createTrip(json, fileModels);
    }

    public void addMrn(JSONObject json, ArrayList<FileModel> fileModels) {
        createRepo.createMrn(json, fileModels);
    }

    public void resetContentStatus() {
        // Resets the content status held by the repo, which is the same live data returned by
        // getContentStatusModelMutable.
        createRepo.resetContentStatusModel();
    }
}
