/*
 * Parses a JSON array string of PO summaries into PoModel objects on a background thread, keeping
 * only entries whose department is in the list RolesManager.getPoDepartments returns, and reports
 * the list or null to a listener after a 1000 ms delay. The department list is fetched once per
 * run and passed to the static parseJsonObject, which returns null for a filtered-out entry.
 */
package com.gardavik.parsers.store.po;

import android.os.AsyncTask;

import com.gardavik.managers.RolesManager;
import com.gardavik.models.store.po.PoModel;
import com.gardavik.utils.ExecutorUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListParser extends AsyncTask<String,Void, List<PoModel>> {

    public static final String TAG = ListParser.class.getName();

    private OnParsingCompleteListener onParsingCompleteListener;

    public interface OnParsingCompleteListener{
        void onParsingCompleted(boolean complete,List<PoModel> poModels);
    }


    public ListParser(OnParsingCompleteListener onParsingCompleteListener){
        this.onParsingCompleteListener = onParsingCompleteListener;
    }
    @Override
    protected List<PoModel> doInBackground(String... params) {
        List<PoModel> poModels = new ArrayList<>();
        //Role Manager

        ArrayList<Integer> departments = RolesManager.getPoDepartments(7);

        try {
            String json = params[0];
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
               PoModel model = parseJsonObject(jsonObject,departments);
               // A null model means the department was not permitted; such entries are dropped, so
               // an all-filtered array yields an empty list with complete = true.
               if(model!=null)
                    poModels.add(model);
            }

        } catch (Exception e) {
            // A parse failure is reported by onPostExecute as a false result with no list.
            return null;
        }
        return poModels;
    }

    @Override
    protected void onPostExecute(List<PoModel> poModels) {
        // Delayed by 1000 ms through ExecutorUtils; the cancel path below reports false at once.
        ExecutorUtils.executeAfterMillis(()-> {
            if (onParsingCompleteListener != null) {
                onParsingCompleteListener.onParsingCompleted(poModels != null, poModels);
            }
        },1000);

    }

    @Override
    protected void onCancelled() {
        if (onParsingCompleteListener != null) {
            onParsingCompleteListener.onParsingCompleted(false, null);
        }
    }

    /**
     * Filters before building: with departments [1, 3], an entry with department_id 2 returns
     * null, and one without the key reads as 0 and is kept only if the list contains 0. A
     * non-object array element arrives as null and throws, failing the whole list.
     */
    public static PoModel parseJsonObject(JSONObject jsonObject, ArrayList<Integer> departments) {
        PoModel poModel;
        int

                departmentId = jsonObject.optInt("department_id");
        boolean departmentNotPermitted = !departments.contains(departmentId);
        if(departmentNotPermitted)
            return null;
        poModel = new PoModel();
        poModel.setTotal(jsonObject.optInt("total"));
        poModel.setId(jsonObject.optInt("id"));
        poModel.setPoNumber(jsonObject.optString("po_number"));
        poModel.setIndent(jsonObject.optString("indent_no"));
        poModel.setRegOn(jsonObject.optString("reg_date"));
        poModel.setSupplierName(jsonObject.optString("supplier_name"));
        poModel.setMaterialName(jsonObject.optString("material_name"));
        poModel.setPoStatus(jsonObject.optString("status"));
        poModel.setLastStatus(jsonObject.optString("last_status"));
        poModel.setCreatedOn(jsonObject.optString("created_on"));
        // is_amended and forced_closed are stored as raw strings, while is_amend_po below is read
        // as an int.
        poModel.setAmended(jsonObject.optString("is_amended"));
        poModel.setIsForceClosed(jsonObject.optString("forced_closed"));
        poModel.setDepartmentName(jsonObject.optString("department_name"));
        poModel.setDepartmentId(departmentId);
        poModel.setAmendedPo(jsonObject.optInt("is_amend_po"));
        poModel.setPoSection(jsonObject.optString("po_section"));
        return poModel;
    }
}
