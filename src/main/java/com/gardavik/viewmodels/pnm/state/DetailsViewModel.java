/*
 * Exposes the PnmModel and the state-history LiveData of a shared DetailsRepo instance and
 * forwards state loading and updates to it. Nothing is cached here, so each call reads what the
 * repo currently holds.
 */
package com.gardavik.viewmodels.pnm.state;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.FileModel;
import com.gardavik.models.pnm.PnmModel;
import com.gardavik.models.pnm.PnmStateModel;
import com.gardavik.repos.pnm.state.DetailsRepo;

import java.util.ArrayList;
import java.util.List;

public class DetailsViewModel extends ViewModel {
    private DetailsRepo detailsRepo;

    public DetailsViewModel() {
        detailsRepo = DetailsRepo.getInstance();
    }

    public MutableLiveData<ContentStatusModel> getContentStatusModelMutable() {
        return detailsRepo.getContentStatusModelMutable();
    }

    public boolean isPlant() {
        return detailsRepo.isPlant();
    }

    public PnmModel getPnmModel() {
        return detailsRepo.getPnmModel();
    }

    public MutableLiveData<List<PnmStateModel>> getPnmStateModelsMutable() {
        return detailsRepo.getPnmStateModelsMutable();
    }

    public void getPnmStates() {
        detailsRepo.getPnmStates();
    }

    /**
     * All four arguments go to the repo unchanged; actionCode, remarks and the attached files are
     * not checked here.
     */
    public void updateState(int actionCode, PnmStateModel pnmStateModel, String remarks, ArrayList<FileModel> fileModels) {
        detailsRepo.updateState(actionCode, pnmStateModel, remarks, fileModels);
    }
}
