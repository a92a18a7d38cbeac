/*
 * Runs the state-change flow for one plant or equipment item, chosen by the PnmModel given to
 * setViewModel. getPnmStates fetches the states that can be chosen and posts the parsed list to
 * pnmStateModelsMutable, or null on failure. updateState first uploads the compressed attachments,
 * and only after the upload responds does it send the state mapping with the returned file ids;
 * setContentStatus reports the result. Each initialise replaces the single static instance, and
 * the old one's tagged requests are cancelled first.
 */
package com.gardavik.repos.pnm.state;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;
import com.gardavik.constants.Status;
import com.gardavik.constants.Type;
import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.FileModel;
import com.gardavik.models.pnm.PnmModel;
import com.gardavik.models.pnm.PnmStateModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.networks.baseapis.FilePartRequest;
import com.gardavik.parsers.pnm.PnmStateParser;
import com.gardavik.repos.AppBaseRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.FileUtils;
import com.gardavik.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailsRepo extends AppBaseRepo {

    private static final String TAG = DetailsRepo.class.getName();

    public static final int CODE_REQUEST_PNM_STATES = 2560;
    public static final int CODE_REQUEST_FILES_UPLOAD = 2561;
    public static final int CODE_REQUEST_STATE_UPDATE = 2562;

    //Managed lock for thread-safety
    private static final Object LOCK = new Object();
    //Singleton Static instance
    private static DetailsRepo detailsRepo;
    /**
     * The selected item is null after construction and is read by isPlant, getPnmStates and the
     * mapping request, so setViewModel must run before any of them.
     */
    private PnmModel pnmModel;
    //Live data variables
    private MutableLiveData<List<PnmStateModel>> pnmStateModelsMutable;

    /**
     * Always returns a new instance under LOCK; an existing one is destroyed first, which cancels
     * its requests tagged with TAG.
     */
    public static DetailsRepo initialise(boolean isPlant) {
        synchronized (LOCK) {
            if (detailsRepo != null) destroy();

            return detailsRepo = new DetailsRepo(isPlant);
        }
    }

    /**
     * Returns null before the first initialise or after destroy.
     */
    public static DetailsRepo getInstance() {
        return detailsRepo;
    }

    private DetailsRepo(boolean isPlantState) {
        initialiseSuper();

        this.pnmModel = null;

        pnmStateModelsMutable = new MutableLiveData<>();
    }

    @Override
    public void reset() {}

    /**
     * Depends on the selected model, so setViewModel must have been called first.
     */
    public boolean isPlant() {
        return pnmModel.isPlant();
    }

    public PnmModel getPnmModel() {
        return pnmModel;
    }

    public void setViewModel(PnmModel pnmModel) {
        this.pnmModel = pnmModel;
    }

    public MutableLiveData<List<PnmStateModel>> getPnmStateModelsMutable() {
        return pnmStateModelsMutable;
    }

    /**
     * Both outcomes go to pnmStateModelsMutable: the parsed list when the response has a data
     * array, otherwise null, so observers must treat null as a failed load.
     */
    public void getPnmStates() {

        final String url = pnmModel.isPlant()
                ? "https://portal.example/api/plant/v1/get_plant_states"
                : "https://portal.example/api/equipmentstate/v1/active_equipment_state_list";

        volley().executeGetRequest(
                url,
                new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject responseObject) {
                        // optJSONArray gives null when data is missing or is not an array, and
                        // both cases take the null branch.
                        if (responseObject.optJSONArray("data") != null) {
                            new PnmStateParser(
                                    AppUtils.context(),
                                    pnmModel.isPlant(),
                                    (success, data) -> {
                                        // postValue can be called from any thread, so it works
                                        // whichever thread the parser calls back on.
                                        pnmStateModelsMutable.postValue(data);
                                    }
                            ).execute(responseObject.optJSONArray("data").toString());
                        } else {
                            pnmStateModelsMutable.postValue(null);
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        pnmStateModelsMutable.postValue(null);
                    }
                },
                false,
                true
        );
    }

    /**
     * The files are uploaded first because the mapping request needs the ids that the upload
     * returns.
     */
    public void updateState(int id, PnmStateModel stateModel, String note, ArrayList<FileModel> files) {
        uploadStateFiles(id, stateModel, note, files);
    }

    private void uploadStateFiles(int id,
                                  PnmStateModel stateModel,
                                  String note,
                                  ArrayList<FileModel> files) {
        // The compressed copies are what gets sent, and they are deleted from storage once the
        // upload responds.
        ArrayList uploadList = new ArrayList<>(FileUtils.getCompressedFiles(AppUtils.context(), files));

        HashMap<String, String> params = new HashMap<>();
        // The current employee id is sent as a string form field with the files.
        params.put("uploadedBy", String.valueOf(AppUtils.myEmpId()));

        FilePartRequest filePartRequest = new FilePartRequest(
                error -> {
                    Log.e(TAG, "onErrorResponse: " + error.getLocalizedMessage());
                    // A failed upload ends the change as a failed update does.
                    setContentStatus(new ContentStatusModel(Status.Content.FAILED, error));
                },
                response -> {
                    Log.i(TAG, "onResponse: " + response.toString());

                    // The copies are deleted before parsing, so they are removed even if the
                    // response cannot be read.
                    FileUtils.deleteFileFromStorage(uploadList);

                    try {
                        final JSONObject responseObject = new JSONObject(response.toString());
                        // If data is missing this is null, and JSONObject.put with null removes
                        // the key, so fileIds is then left out of the mapping request.
                        final JSONArray imageIdArray = responseObject.optJSONArray("data");

                        updateStateDetails(id, stateModel, note, imageIdArray);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                },
                uploadList,
                "https://portal.example/api/sites/v1/upload_files",
                Type.FilePart.PNM_STATE_CHANGE,
                params,
                true);

        // Nothing is reported until one of the two callbacks above runs.
        volley().addToRequestQueue(filePartRequest);
    }

    //Method to update PNM state details
    private void updateStateDetails(int id,
                                    PnmStateModel stateModel,
                                    String note,
                                    JSONArray fileIds) {
        // The keys and the endpoint follow pnmModel.isPlant(): a plant with id 7 and state 3 gives
        // plantId 7 and plantStateId 3, while equipment uses equipmentId and equipmentStateId.
        JSONObject jsonObject = new JSONObject();

        try {
            if (pnmModel.isPlant()) {
                jsonObject.put("plantId", id);
                jsonObject.put("plantStateId", stateModel.getId());
            } else {
                jsonObject.put("equipmentId", id);
                jsonObject.put("equipmentStateId", stateModel.getId());
            }
            jsonObject.put("description", note);
            jsonObject.put("fileIds", fileIds);
            jsonObject.put("changedBy", AppUtils.myEmpId());
            jsonObject.put("siteId", AppUtils.mySiteId());
            jsonObject.put("companyId", AppUtils.userModel().getCompanyId());

            final String url = pnmModel.isPlant()
                    ? "https://portal.example/plant/v1/plant_state_mapping"
                    : "https://portal.example/api/equipment/v1/equipment_state_mapping";

            volley().executePostJsonRequest(
                    url,
                    jsonObject,
                    new VolleyRequestManager.OnResponseListener() {
                        @Override
                        public void onSuccess(JSONObject responseObject) {
                            // A response can arrive and still report failure; the server's message
                            // is then carried in the FAILED status.
                            if (NetworkUtils.isRequestSuccessJava(responseObject)) {
                                setContentStatus(
                                        new ContentStatusModel(
                                                Status.Content.SUCCESS
                                        )
                                );
                            } else {
                                setContentStatus(
                                        new ContentStatusModel(
                                                Status.Content.FAILED,
                                                NetworkUtils.getResponseMessageJava(responseObject)
                                        )
                                );
                            }
                        }

                        @Override
                        public void onError(VolleyError error) {
                            setContentStatus(
                                    new ContentStatusModel(
                                            Status.Content.FAILED,
                                            error
                                    )
                            );
                        }
                    },
                    false,
                    true
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void cancelRequests(String tag) {
        // Cancels the requests with the given tag through the shared volley manager.
        volley().cancelRequest(tag);
    }

    @Override
    public void cancelRequests() {
        // Only requests tagged with this class's TAG are cancelled.
        cancelRequests(TAG);
    }

    /**
     * Cancels the current instance's tagged requests and clears the singleton, so getInstance
     * returns null until the next initialise.
     */
    public static void destroy() {
        if (detailsRepo != null) {
            detailsRepo.cancelRequests();
        }
        detailsRepo = null;
    }
}
