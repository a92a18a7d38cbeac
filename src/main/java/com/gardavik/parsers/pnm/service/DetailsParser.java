/*
 * Turns the JSON body of one service record into a ServiceDetailsModel on an AsyncTask worker
 * thread and hands it to a listener on the main thread. doInBackground builds the model around the
 * ServiceModel given to the constructor and lets PnmParser fill the equipment part. It then runs
 * the static helpers for the header fields, the state change block, and the task, engineer and
 * file arrays. All the helpers write into that same model, and the engineer step reads a flag that
 * parseJsonObject must set first. Any exception ends the parse with a null result, which the
 * listener receives as a failure.
 */
package com.gardavik.parsers.pnm.service;

import android.os.AsyncTask;

import com.gardavik.models.pnm.service.ServiceDetailsModel;
import com.gardavik.models.pnm.service.ServiceEngineerModel;
import com.gardavik.models.pnm.service.ServiceFileModel;
import com.gardavik.models.pnm.service.ServiceModel;
import com.gardavik.models.pnm.service.ServiceTaskModel;
import com.gardavik.parsers.pnm.PnmParser;
import com.gardavik.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetailsParser extends AsyncTask<String, Void, ServiceDetailsModel> {

    public static final String TAG = DetailsParser.class.getName();

    /**
     * May be null; every callback checks it before calling it.
     */
    private OnParsingCompleteListener onParsingCompleteListener;
    /**
     * Seeds the ServiceDetailsModel built in doInBackground; parseJsonObject later sets recovery
     * and due dates through the details model's getServiceModel.
     */
    private ServiceModel serviceModel;

    public DetailsParser(ServiceModel serviceModel, OnParsingCompleteListener onParsingCompleteListener) {
        this.serviceModel = serviceModel;
        this.onParsingCompleteListener = onParsingCompleteListener;
    }

    @Override
    protected ServiceDetailsModel doInBackground(String... data) {
        JSONObject response;
        JSONObject pnmObject;
        JSONArray engineerObject;
        JSONArray fileObject;

        try {
            // Only data[0] is read. Calling execute() with no argument throws here, and the catch
            // turns that into a null result.
            response = new JSONObject(data[0]);

            ServiceDetailsModel model = new ServiceDetailsModel(serviceModel);

            //Parse PNM Json Object
            if (response.has("equipment")) {
                // The equipment block comes from "equipment" or, when that key is absent, from
                // "plant". If "equipment" is present it wins even when it is not an object, and
                // optJSONObject then gives null.
                pnmObject = response.optJSONObject("equipment");
            } else {
                pnmObject = response.optJSONObject("plant");
            }
            PnmParser.parseJsonObject(pnmObject, model);

            //Parse Details Json Object
            parseJsonObject(response, model);

            //Parse State Change Data Object
            parseStateChangeObject(response.optJSONObject("equipmentStateChangeDataDTO"), model);

            //Parse task array
            if (response.has("equipmentServiceDueTasks")) {
                // A key that is present but not an array gives null here, and the parse method
                // then stores an empty list. An absent key leaves the list unset. The same holds
                // for the engineer and file arrays below.
                engineerObject = response.optJSONArray("equipmentServiceDueTasks");
                parseTaskArray(engineerObject, model);
            }

            //Parse engineer array
            if (response.has("serviceEngineerMappingDTOs")) {
                engineerObject = response.optJSONArray("serviceEngineerMappingDTOs");
                // The flag passed here was set by parseJsonObject above, so that call must stay
                // before this one. It picks both the keys read for each engineer and which of the
                // two engineer lists receives the result.
                parseEngineerArray(engineerObject, model.isExternalEngineerRequest(), model);
            }

            //Parse file array
            if (response.has("serviceFileDTOs")) {
                fileObject = response.optJSONArray("serviceFileDTOs");
                parseFileArray(fileObject, model);
            }

            return model;
        } catch (Exception exception) {
            exception.printStackTrace();
            // A null result makes onPostExecute report the failure on the main thread.
        }

        return null;
    }

    /**
     * AsyncTask calls this instead of onPostExecute when the task is cancelled, so the listener
     * still hears of it, as a failure with no model.
     */
    @Override
    protected void onCancelled() {
        if (onParsingCompleteListener != null) {
            onParsingCompleteListener.onParsingCompleted(false, null);
        }
    }

    @Override
    protected void onPostExecute(ServiceDetailsModel detailsModel) {
        if (onParsingCompleteListener != null) {
            // Success means only that doInBackground returned a model.
            onParsingCompleteListener.onParsingCompleted(detailsModel != null, detailsModel);
        }
    }

    /**
     * Copies the service header fields onto the details model. Absent keys leave the org.json
     * defaults: 0 for the id and dates, false for the flags and an empty string for the comment.
     */
    public static void parseJsonObject(JSONObject serviceJsonObject, ServiceDetailsModel serviceDetailsModel) {
        serviceDetailsModel.setJobCardNo(serviceJsonObject.optInt("id"));

        serviceDetailsModel.setExternalEngineerRequest(serviceJsonObject.optBoolean("isExternalServiceEngineerRequest"));
        serviceDetailsModel.setSubJobCard(serviceJsonObject.optBoolean("hasSubJobcard"));
        serviceDetailsModel.setLastComment(serviceJsonObject.optString("comment"));
        serviceDetailsModel.setLastModified(serviceJsonObject.optLong("modifiedDate"));

        serviceDetailsModel.getServiceModel().setDateRecovery(serviceJsonObject.optLong("recoveryDate"));
        serviceDetailsModel.getServiceModel().setDateDue(serviceJsonObject.optLong("dueDate"));
    }

    /**
     * The argument comes from optJSONObject, so a response without "equipmentStateChangeDataDTO"
     * passes null here; the state change fields are then left unset.
     */
    public static void parseStateChangeObject(JSONObject serviceJsonObject, ServiceDetailsModel serviceDetailsModel) {
        if (serviceJsonObject == null) {
            return;
        }
        // The null check covers a "changedBy" that is present but JSON null or not an object,
        // where optJSONObject returns null; the name is then left unset.
        if (serviceJsonObject.has("changedBy") && serviceJsonObject.optJSONObject("changedBy") != null) {
            serviceDetailsModel.setPnmStateChangedBy(serviceJsonObject.optJSONObject("changedBy").optString("employeeName"));
        }
        // Without the key the remark setter is not called, so any earlier value on the model
        // stays.
        if (serviceJsonObject.has("description")) {
            serviceDetailsModel.setPnmStateChangeRemark(serviceJsonObject.optString("description"));
        }
    }

    /**
     * Builds one ServiceTaskModel per array element, in array order, and replaces the model's task
     * list with it; the list is empty when the array is null.
     */
    private static void parseTaskArray(JSONArray taskArray, ServiceDetailsModel serviceDetailsModel) throws Exception {
        ArrayList<ServiceTaskModel> taskModelList = new ArrayList<>();

        if (taskArray != null) {
            for (int pos = 0; pos < taskArray.length(); pos++) {
                // Each element must be an object. Otherwise optJSONObject gives null and the next
                // line throws, which aborts the whole details parse.
                JSONObject engineerObject = taskArray.optJSONObject(pos);
                JSONObject itemUnitObject;

                ServiceTaskModel model = new ServiceTaskModel();

                model.setId(engineerObject.optInt("id"));
                model.setTaskName(engineerObject.optString("name"));
                model.setTaskActionMsg(engineerObject.optString("actionMsg"));
                model.setJobCardNo(engineerObject.optInt("jobcardNo"));

                JSONObject itemObject = engineerObject.optJSONObject("item");

                if (itemObject != null) {
                    model.setItemId(itemObject.optInt("itemId"));
                    model.setItemName(itemObject.optString("name"));
                    model.setItemCode(itemObject.optString("code"));
                    model.setItemType(itemObject.optInt("type"));

                    // Unit data sits in a second "item" object nested inside the item; without it
                    // the unit fields stay unset.
                    itemUnitObject = itemObject.optJSONObject("item");

                    if (itemUnitObject != null) {
                        model.setItemUnitId(itemUnitObject.optInt("id"));
                        model.setItemUnitName(itemUnitObject.optString("name"));
                        model.setItemUnitTypeName(itemUnitObject.optJSONObject("type").optString("name"));
                        model.setItemUnitDes(itemUnitObject.optString("description"));
                    }

                    model.setItemUsedInMechanical(itemObject.optBoolean("useInMechanical"));
                }

                // optDouble yields NaN, not 0, when the key is missing, so both quantities can be
                // NaN.
                model.setItemQuantity(engineerObject.optDouble("partQuantity"));
                model.setItemIssuedQuantity(engineerObject.optDouble("issuedQuantity"));

                model.setTaskType(engineerObject.optString("taskType"));
                model.setTaskStatus(engineerObject.optString("name"));

                taskModelList.add(model);
            }
        }
        serviceDetailsModel.setServiceTaskModels(taskModelList);
    }

    /**
     * Reads engineers in one of two JSON shapes, chosen by isExternalServiceEngineer, and stores
     * the list on the matching field; the other list is not touched.
     */
    private static void parseEngineerArray(JSONArray engineerArray, boolean isExternalServiceEngineer, ServiceDetailsModel serviceDetailsModel) throws Exception {
        ArrayList<ServiceEngineerModel> engineerModelList = new ArrayList<>();
        if (engineerArray != null) {
            for (int pos = 0; pos < engineerArray.length(); pos++) {
                JSONObject engineerObject = engineerArray.optJSONObject(pos);

                ServiceEngineerModel model = new ServiceEngineerModel();
                model.setId(engineerObject.optInt("id"));

                //If External Service Engineer is requested then parse object as external service engineer otherwise internal service engineer.
                if (isExternalServiceEngineer) {
                    model.setEmployeeName(engineerObject.optString("name"));
                    model.setPhone(engineerObject.optString("contactDetails"));
                    model.setCompanyName(engineerObject.optString("companyName"));
                    model.setCompanyAddress(engineerObject.optString("companyAddress"));
                    model.setEngineerLocalAddress(engineerObject.optString("enggLocalAddress"));
                    // A missing "rate" gives NaN from optDouble.
                    model.setRate(engineerObject.optDouble("rate"));
                    model.setUnit(engineerObject.optString("unit"));
                    model.setSiteId(engineerObject.optInt("siteId"));
                } else {
                    model.setEmployeeName(engineerObject.optString("employeeName"));
                    model.setPhone(engineerObject.optString("contactDetails"));
                    model.setDepartmentId(engineerObject.optInt("departmentId"));
                    model.setDepartmentName(engineerObject.optString("departmentName"));
                    model.setEmpCode(engineerObject.optString("employeeCode"));
                    model.setEmail(engineerObject.optString("emailId"));
                    // This second setPhone replaces the "contactDetails" value set above. Internal
                    // engineers therefore keep "phoneNo", or an empty string if it is absent.
                    model.setPhone(engineerObject.optString("phoneNo"));
                    model.setDoj(engineerObject.optString("doj"));
                    model.setDob(engineerObject.optString("dob"));
                }
                engineerModelList.add(model);
            }
        }

        if (isExternalServiceEngineer) {
            serviceDetailsModel.setExternalEngineerModels(engineerModelList);
        } else {
            serviceDetailsModel.setInternalEngineerModels(engineerModelList);
        }
    }

    /**
     * Maps each file entry to its name, its path and a creation time converted by
     * DateUtils.toLocalString from the long in "createdOn". A missing "createdOn" passes 0 to that
     * conversion.
     */
    private static void parseFileArray(JSONArray fileArray, ServiceDetailsModel serviceDetailsModel) throws Exception {
        ArrayList<ServiceFileModel> fileModelList = new ArrayList<>();
        if (fileArray != null) {
            for (int pos = 0; pos < fileArray.length(); pos++) {
                JSONObject fileObject = fileArray.optJSONObject(pos);
                fileModelList.add(new ServiceFileModel(fileObject.optString("fileName"), fileObject.optString("path"), DateUtils.toLocalString(fileObject.optLong("createdOn"))));
            }
        }
        serviceDetailsModel.setServiceFileModels(fileModelList);
    }

    /**
     * Called on the main thread once per task. From onPostExecute, isSuccessful is true exactly
     * when detailsModel is non-null; from onCancelled it gets false and null.
     */
    public interface OnParsingCompleteListener {
        void onParsingCompleted(boolean isSuccessful, ServiceDetailsModel detailsModel);
    }
}
