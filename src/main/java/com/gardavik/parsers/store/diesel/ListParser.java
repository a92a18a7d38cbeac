/*
 * Synchronises the local diesel requisition table with a server JSON array and returns the parsed
 * requisitions to a listener. In the background it reads the tanker id from the database and
 * converts each element with parseJsonObject. Every kept Diesel is upserted through
 * DatabaseProvider, and its person or equipment id is recorded in one of three lists by type.
 * After the loop those lists drive removal of local rows the server no longer sent, so pruning
 * happens only when the whole array was handled without error. Any exception returns null, which
 * onPostExecute reports as failure; cancellation also reports failure with null.
 */
package com.gardavik.parsers.store.diesel;

import android.content.Context;
import android.os.AsyncTask;

import com.gardavik.constants.Type;
import com.gardavik.entities.Diesel;
import com.gardavik.room.Database;
import com.gardavik.room.DatabaseProvider;
import com.gardavik.utils.NumericUtils;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListParser extends AsyncTask<String, Void, List<Diesel>> {
    public static final String TAG = ListParser.class.getName();

    private OnParsingCompleteListener onParsingCompleteListener;
    private Database database;
    /**
     * Filled during doInBackground with the ids seen in the current server response; each list is
     * passed to its matching removal call.
     */
    private List<Integer> equipments, contractors, employees;

    public ListParser(Context context, OnParsingCompleteListener onParsingCompleteListener) {
        this.database = DatabaseProvider.getInstance(context).getDatabase();
        this.onParsingCompleteListener = onParsingCompleteListener;
        this.equipments = new ArrayList<>();
        this.contractors = new ArrayList<>();
        this.employees = new ArrayList<>();
    }

    @Override
    protected List<Diesel> doInBackground(String... strings) {
        List<Diesel> dieselArrayList = new ArrayList<>();
        try {
            // Read once before the loop so parseJsonObject can compare every element's
            // equipment_id against it.
            int myTankerId = database.dieselTankerDao().getMyTankerId();
            JSONArray jsonArray = new JSONArray(strings[0]);

            for (int i = 0; i < jsonArray.length(); i++) {
                Diesel diesel = parseJsonObject(jsonArray.optJSONObject(i), myTankerId);
                // A null Diesel is a skipped entry: it is not stored, not returned and not added
                // to any id list.
                if (diesel != null) {
                    // type 2 = employee, 1 = contractor, anything else = equipment
                    if (diesel.getType() == Type.Diesel.TYPE_EMPLOYEE) {
                        employees.add(diesel.getPersonId());
                    } else if (diesel.getType() == Type.Diesel.TYPE_CONTRACTUAL) {
                        contractors.add(diesel.getPersonId());
                    } else {
                        // Vehicle and asset entries, and any entry whose type parseJsonObject did
                        // not set, are tracked by equipment id.
                        equipments.add(diesel.getEquipmentId());
                    }
                    dieselArrayList.add(diesel);
                    DatabaseProvider.upsertDiesel(diesel, true);
                }
            }

            // These run only after every upsert; an exception earlier in the loop skips all three.
            database.dieselDao().removeEquipmentsNotInServer(equipments);
            database.dieselDao().removeContractorsNotInServer(contractors);
            database.dieselDao().removeEmployeesNotInServer(employees);
        } catch (Exception e) {
            e.printStackTrace();
            // Reported once, as a failure, on the main thread by onPostExecute.
            return null;
        }

        return dieselArrayList;
    }

    @Override
    protected void onCancelled() {
        if (onParsingCompleteListener != null) {
            onParsingCompleteListener.onParsingCompleted(false, null);
        }
    }

    @Override
    protected void onPostExecute(List<Diesel> dieselArrayList) {
        if (onParsingCompleteListener != null) {
            onParsingCompleteListener.onParsingCompleted(dieselArrayList != null, dieselArrayList);
        }
    }

    /**
     * Returns null to skip an element flagged for tanker stock whose nonzero equipment_id equals
     * myTankerId; otherwise it builds a fully populated Diesel. For example, with myTankerId 12, a
     * tanker-stock element with equipment_id 12 is skipped, while one with equipment_id 15 is
     * kept. The equipmentId != 0 check stops a tanker id of 0 from matching elements that lack
     * equipment_id. optDouble gives NaN for a missing or non-numeric value, and each such read
     * goes through NumericUtils.makeNonNaN before being stored.
     */
    private static Diesel parseJsonObject(JSONObject jsonObj, int myTankerId) {
        int equipmentId = jsonObj.optInt("equipment_id");
        boolean isForTankerStock = NumericUtils.toBoolean(jsonObj.optInt("for_tanker_stock"));

        if (isForTankerStock && equipmentId != 0 && equipmentId == myTankerId) {
            return null;
        }

        Diesel diesel = new Diesel();
        diesel.setCreatedOn(jsonObj.optString("created_on"));
        diesel.setRegisteredOn(jsonObj.optString("registered_on"));

        diesel.setSiteId(jsonObj.optInt("site_id"));
        diesel.setSiteName(jsonObj.optString("site_name"));
        diesel.setDepartmentId(jsonObj.optInt("department_id"));
        diesel.setDepartmentName(jsonObj.optString("department_name"));
        diesel.setHodId(jsonObj.optInt("hod_id"));
        diesel.setHodName(jsonObj.optString("hod_name"));
        diesel.setPreparedById(jsonObj.optInt("prepared_by_id"));
        diesel.setPreparedByName(jsonObj.optString("prepared_by_name"));
        diesel.setApprovedById(jsonObj.optInt("approved_by_id"));
        diesel.setApprovedByName(jsonObj.optString("approved_by_name"));
        diesel.setSupervisorId(jsonObj.optInt("supervisor_id"));
        diesel.setSupervisorName(jsonObj.optString("supervisor_name"));
        diesel.setApproved(NumericUtils.toBoolean(jsonObj.optInt("is_approved")));
        diesel.setStatus(jsonObj.optInt("status"));
        // status 5 marks a closed requisition
        diesel.setOpen(diesel.getStatus() != 5);

        diesel.setRegularIssue(NumericUtils.toBoolean(jsonObj.optInt("is_daily_requisition")));
        diesel.setAssetCode(jsonObj.optString("asset_code"));
        diesel.setEquipmentId(equipmentId);
        diesel.setVehicleNo(jsonObj.optString("registration_no"));
        diesel.setNature(jsonObj.optString("nature"));
        diesel.setChassisNo(jsonObj.optString("chassis_no"));
        diesel.setEngineNo(jsonObj.optString("engine_no"));
        diesel.setSerialNo(jsonObj.optString("serial_no"));
        diesel.setVehicleDriverId(jsonObj.optInt("driver_id"));
        diesel.setVehicleDriverName(jsonObj.optString("driver_name"));
        diesel.setMinRunning(NumericUtils.makeNonNaN(jsonObj.optDouble("min_running")));
        diesel.setMaxRunning(NumericUtils.makeNonNaN(jsonObj.optDouble("max_running")));
        diesel.setGpsDeviceId(jsonObj.optLong("gps_device_id"));

        diesel.setPersonId(jsonObj.optInt("issue_to_id"));
        diesel.setPersonDeptId(jsonObj.optInt("issue_to_dep_id"));
        diesel.setPersonName(jsonObj.optString("issues_to_name"));
        diesel.setPersonType(jsonObj.optInt("issue_type"));
        diesel.setQuantityRequested(NumericUtils.makeNonNaN(jsonObj.optDouble("quantity")));

        diesel.setForTankerStock(isForTankerStock);

        diesel.setForContractor(NumericUtils.toBoolean(jsonObj.optInt("is_diesel_requisition_for_contractor")));
        diesel.setForEmployee(NumericUtils.toBoolean(jsonObj.optInt("is_diesel_requisition_for_employee")));

        // Open entries take the previous odometer and fuel readings from equipment_current_reading
        // and fuel_meter_reading, and their current readings are set to zero. Closed entries
        // instead take last_reading and current_reading for the odometer, use the fuel meter as
        // the current fuel reading, and read the issue, rejection and file details.
        if (diesel.isOpen()) {
            diesel.setLastOdoReading(NumericUtils.makeNonNaN(jsonObj.optDouble("equipment_current_reading")));
            diesel.setLastFuelReading(NumericUtils.makeNonNaN(jsonObj.optDouble("fuel_meter_reading")));
            diesel.setCurrentOdoReading(0.0);
            diesel.setCurrentFuelReading(0.0);
        } else {
            diesel.setOdometerDamaged(NumericUtils.toBoolean(jsonObj.optInt("is_odometer_damage")));
            diesel.setDistanceCovered(NumericUtils.makeNonNaN(jsonObj.optDouble("distance_covered")));

            diesel.setLastOdoReading(NumericUtils.makeNonNaN(jsonObj.optDouble("last_reading")));
            diesel.setLastFuelReading(0.0);
            diesel.setCurrentOdoReading(NumericUtils.makeNonNaN(jsonObj.optDouble("current_reading")));
            diesel.setCurrentFuelReading(NumericUtils.makeNonNaN(jsonObj.optDouble("fuel_meter_reading")));

            diesel.setForceClosed(NumericUtils.toBoolean(jsonObj.optInt("is_force_close")));
            diesel.setRejected(NumericUtils.toBoolean(jsonObj.optInt("is_rejected_by_driver")));

            diesel.setReasonId(jsonObj.optInt("reason"));
            diesel.setReasonStr(jsonObj.optString("feedback"));

            diesel.setIssueSlipId(jsonObj.optInt("issue_slip_id"));
            diesel.setIssueSlipNo(jsonObj.optInt("issue_slip_no"));

            diesel.setFileUploaded(NumericUtils.toBoolean(jsonObj.optInt("is_file_uploaded")));

            // file_name and file_real_name are comma-separated lists paired by index, and only
            // pairs whose real name contains ODO or FUEL are kept. For example, paths a.jpg,b.jpg
            // with names ODO_1.jpg,bill.pdf give one entry with name ODO_1.jpg, path a.jpg and an
            // empty extra.
            JSONArray uploadedFiles = new JSONArray();
            try {
                String[] paths = jsonObj.optString("file_name").split(",");
                String[] names = jsonObj.optString("file_real_name").split(",");
                for (int i = 0; i < paths.length; i++) {
                    JSONObject info = new JSONObject();
                    if (!StringUtils.isInvalid(paths[i])) {
                        // If file_real_name has fewer parts than file_name, names[i] throws here;
                        // the catch below absorbs it, and setFilesArrayStr is then not called for
                        // this entry.
                        info.put("name", names[i]);
                        info.put("path", paths[i]);
                        info.put("extra", "");
                        if (info.optString("name").contains("ODO") || info.optString("name").contains("FUEL")) {
                            uploadedFiles.put(info);
                        }
                    }
                }

                diesel.setFilesArrayStr(uploadedFiles.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            diesel.setIssuedQuantity(NumericUtils.makeNonNaN(jsonObj.optDouble("quantity_issued")));
            diesel.setIssuedOnAt(jsonObj.optString("date_on"));

            diesel.setRunningThresholdEnum(jsonObj.optInt("running_threshold_enum"));
            diesel.setIssueDistanceToEquipment(NumericUtils.makeNonNaN(jsonObj.optDouble("equipment_tanker_distance")));

            // Only closed entries are marked synced here; open entries are left as constructed.
            diesel.setSynced(true);
        }

        // 2 = employee, 1 = contractor, -1 = vehicle, -2 = other equipment
        if (diesel.isForEmployee()) {
            // The checks run in priority order: employee wins over contractor, and a vehicle
            // number wins over an asset code. When none of the four applies, setType is not
            // called.
            diesel.setType(Type.Diesel.TYPE_EMPLOYEE);
        } else if (diesel.isForContractor()) {
            diesel.setType(Type.Diesel.TYPE_CONTRACTUAL);
        } else if (!StringUtils.isInvalid(diesel.getVehicleNo())) {
            diesel.setType(Type.Diesel.TYPE_VEHICLE);
        } else if (!StringUtils.isInvalid(diesel.getAssetCode())) {
            diesel.setType(Type.Diesel.TYPE_ASSET);
        }
        // Runs after the type and every field have been set.
        diesel.updateDisplayValues();
        return diesel;
    }

    public interface OnParsingCompleteListener {
        void onParsingCompleted(boolean success, List<Diesel> dieselList);
    }
}
