/*
 * An admin screen that records mess meal attendance by scanning employee QR codes. On creation it
 * loads the approved mess list for the user's company and site and selects the first entry. It
 * then loads per-meal plate data for the chosen date and mess into a two-column grid. Changing the
 * spinner selection or the date reloads that grid. The scan button launches a ZXing scan whose
 * prompt names the meal whose hour window contains the current time. A scanned JSON payload with a
 * matching messId posts an attendance record and then reloads the plate data; selectedDate,
 * selectedMessTypeId and platesArrayList are the state these steps share.
 */
package com.gardavik.activities.mess;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.android.material.button.MaterialButton;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.adapters.mess.MessPlatesRecyclerAdapter;
import com.gardavik.constants.Status;
import com.gardavik.managers.ContentManager;
import com.gardavik.models.BaseModel;
import com.gardavik.models.mess.MessPlatesModel;
import com.gardavik.models.mess.MessTypeModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.ParsingUtils;
import com.gardavik.utils.StringUtils;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

public class MessAdminActivity extends BaseActivity {

    private Toolbar toolbar;

    private TextView tvToolbarTitle,tvCalendarFilter;
    private ImageView ivBack;
    private MaterialButton scanBtn;
    private ContentManager contentManager;
    private Spinner spinnerMessType;
    private RecyclerView messPlatesRecyclerView;

    private MessPlatesRecyclerAdapter messPlatesRecyclerAdapter;
    private ArrayAdapter<String> messTypeAdapter;

    private ArrayList<MessPlatesModel> platesArrayList;
    private ArrayList<MessTypeModel> messList;
    /**
     * selectedDate holds the dd-MM-yyyy form of the calendar label sent as the Date query
     * parameter. selectedMessTypeId is sent as messId and must equal the messId read from a
     * scanned code.
     */
    private String selectedDate="",selectedMessTypeId="";

    /**
     * Callers start this screen through this factory instead of building the Intent themselves.
     */
    public static Intent getIntent(Context context){
        return new Intent(context,MessAdminActivity.class);
    }
    @Override
    public void setUpToolBar() {

    }

    @Override
    public void initUi() {
        tvToolbarTitle=findViewById(R.id.tv_toolbar_title);
        tvCalendarFilter=findViewById(R.id.tv_calender_filter);
        ivBack=findViewById(R.id.iv_toolbar_back_icon);
        scanBtn=findViewById(R.id.btn_scan);
        contentManager=new ContentManager(findViewById(R.id.root));
        spinnerMessType=findViewById(R.id.spinner_mess_type);
        messPlatesRecyclerView=findViewById(R.id.mess_plates_recycler_view);
    }

    @Override
    public void initialiseListener() {

        // Both lists are created here, before any request can fill them. The spinner and scan
        // handlers read them, and getMessList and getEmpPlateList clear and refill them.
        messList=new ArrayList<>();
        platesArrayList=new ArrayList<>();

        tvToolbarTitle.setText("Mess");
        ivBack.setOnClickListener(this);
        tvCalendarFilter.setOnClickListener(this);
        scanBtn.setOnClickListener(this);

        // The label starts as today's date in dd/MM/yyyy, the same pattern getEmpPlateList parses
        // back, so the first plate request uses today.
        CharSequence dateTime= DateFormat.format("dd/MM/yyyy",new Date().getTime());
        tvCalendarFilter.setText(dateTime.toString());

        spinnerMessType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The size check keeps a selection of the "Select Mess" placeholder, shown
                    // when the list is empty, from indexing into messList.
                    if (messList.size()>0){
                        selectedMessTypeId=messList.get(position).getId();
                        getEmpPlateList();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The adapter starts empty; getMessList and setEmpPlatesRecyclerAdapter fill it later.
        messTypeAdapter=new ArrayAdapter<>(this,android.R.layout.simple_spinner_dropdown_item);
        spinnerMessType.setAdapter(messTypeAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_toolbar_back_icon:
                onBackPressed();
                break;
            case R.id.tv_calender_filter:
                showDateTimePicker();
                break;
            case R.id.btn_scan:
                // Scanning needs at least one loaded meal; with none, only the alert is shown.
                if (platesArrayList!=null && platesArrayList.size()>0){
                    Date currentDate=new Date();
                    CharSequence dateTime=DateFormat.format("dd/MM/yyyy HH:mm", currentDate.getTime());
                    String mealName="";
                    CharSequence currentHour= DateFormat.format("HH", currentDate.getTime());

                    try {
                        int currentHourInt=Integer.parseInt(currentHour.toString());
                        // Each meal window covers whole hours and the end hour is excluded. For
                        // example, at 13:40 the current hour is 13, and a meal from 12:00:00 to
                        // 15:00:00 gives start 12 and end 15. Since 12 <= 13 < 15, that meal is
                        // picked. At 15:05 the same meal would not match, and minutes in the
                        // stored times are ignored.
                        for (MessPlatesModel messPlatesModel:platesArrayList) {

                            // If any meal checked before a match lacks a start or end time, the
                            // handler returns without launching the scanner. If no meal matches,
                            // the prompt carries only the date and time.
                            if (messPlatesModel.getStartTime()!=null && !messPlatesModel.getStartTime().isEmpty()
                                    && messPlatesModel.getEndTime()!=null && !messPlatesModel.getEndTime().isEmpty()){
                                int startTime=Integer.parseInt(getFormattedTime(messPlatesModel.getStartTime(),"HH:mm:ss","HH"));
                                int endTime=Integer.parseInt(getFormattedTime(messPlatesModel.getEndTime(),"HH:mm:ss","HH"));
                                if (currentHourInt >= startTime && currentHourInt<endTime){
                                    mealName=messPlatesModel.getName();
                                    break;
                                }
                            }else {
                                return;
                            }

                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    IntentIntegrator scanIntegrator = new IntentIntegrator(this);
                    scanIntegrator.setOrientationLocked(false);
                    // The prompt shows the scan's date and time plus the matched meal name, so the
                    // operator can see which meal is being recorded.
                    scanIntegrator.setPrompt(dateTime.toString()+" "+mealName);
                    scanIntegrator.setCameraId(1);//Use front camera.
                    scanIntegrator.setBeepEnabled(false);
                    scanIntegrator.initiateScan();
                }else {
                    DialogUtils.showAlert(MessAdminActivity.this,"No Meal exist!");
                }

                break;
        }
    }

    /**
     * Reformats a time or date string from one SimpleDateFormat pattern to another. For example,
     * "13:30:00" with "HH:mm:ss" to "HH" gives "13". Null, empty, the text "null" or an unparsable
     * value all yield "0", so callers doing Integer.parseInt get hour 0 instead of an exception.
     */
    public static String getFormattedTime(String date, String oldFormat, String newFormat) {
        if (date != null && !date.isEmpty() && !date.equalsIgnoreCase("null")) {
            try {
                Date modelTime = new SimpleDateFormat(oldFormat).parse(date);
                return new SimpleDateFormat(newFormat).format(modelTime);
            } catch (Exception e) {
                e.printStackTrace();
                return "0";
            }
        }else {
            return "0";
        }
    }

    /**
     * Only a date is picked, with the dialog opened on today. Setting the date rewrites the label
     * and reloads the plate data.
     */
    public void showDateTimePicker() {

        // Launch Date Picker Dialog
        final Calendar cal = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int selectedYear,
                                  int selectedMonth, int selectedDay) {
                // The month is zero-based, hence +1, and the parts are not zero-padded. Day 5 with
                // month index 2 gives a label starting "5/3/". The dd/MM/yyyy parser in
                // getEmpPlateList still reads this and formats it as "05-03-".
                tvCalendarFilter.setText(selectedDay + "/" + (selectedMonth+1) + "/" + selectedYear);
                getEmpPlateList();
            }
        };
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, datePickerListener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
        // The maximum is one second before now, so today stays selectable and future dates do not.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }

    /**
     * A grid of two columns shows platesArrayList. Later requests refill that same list object and
     * notify this adapter, so this must run before any plate response arrives.
     */
    private void setEmpPlatesRecyclerAdapter(){
        messPlatesRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        messPlatesRecyclerAdapter=new MessPlatesRecyclerAdapter(this,platesArrayList);
        messPlatesRecyclerView.setAdapter(messPlatesRecyclerAdapter);

        messTypeAdapter.add("Select Mess");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null for results that are not from the scanner; those go to
        // the superclass.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            // Null contents means the scan produced nothing, for example when it was cancelled;
            // nothing happens then.
            if (result.getContents() != null) {
                Log.d("Scan Result",result.getContents());
                try {
                    // The code must be a JSON object. A non-JSON payload throws and shows the
                    // toast, and a missing key becomes an empty string through optString.
                    JSONObject jsonObject=new JSONObject(result.getContents());
                    String empId=jsonObject.optString("empId");
                    String messId=jsonObject.optString("messId");
                    String companyId=jsonObject.optString("companyId");
                    String siteId=jsonObject.optString("siteId");

                    // The comparison ignores case. A code for another mess, or a scan made before
                    // any mess was selected, only shows the alert and posts nothing.
                    if (selectedMessTypeId.equalsIgnoreCase(messId)){
                        addMessAttendanceApiCall(empId,messId,companyId,siteId);
                    }else {
                        DialogUtils.showAlert(MessAdminActivity.this,"Please select same Mess Type.");
                    }

                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(this,"Scanned data not correct!",Toast.LENGTH_SHORT).show();
                }

            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Posts one attendance record for the scanned employee, who is sent as both empId and
     * createdBy with a fixed empType of "1".
     */
    public void  addMessAttendanceApiCall(final String emp,String messId,String companyId,String siteId) {
        // The timestamp is the current instant in UTC, with milliseconds and a literal Z, in the
        // US locale so the digits stay ASCII.
        SimpleDateFormat utcFormat=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        CharSequence dateTime=utcFormat.format(new Date());
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("companyId",companyId);
            jsonObject.put("createdBy",emp);
            jsonObject.put("empId",emp);
            jsonObject.put("empType","1");
            jsonObject.put("messId",messId);
            jsonObject.put("siteId",siteId);
            jsonObject.put("attendanceDate",dateTime);
        }catch (Exception e){
            e.printStackTrace();
        }

        AppUtils.volley().executeServicesPostRequest(this, "https://erp-services.example:81/api/mess/messAttendance/addEmployeeAttendance", StringUtils.bearerToken,jsonObject,
                new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject jsonObj) {
                        BaseModel baseModel=ParsingUtils.parseBaseModel(jsonObj);
                        // After a successful post, the plate data is reloaded so the grid reflects
                        // the new attendance. The server's message is shown in both branches.
                        if (baseModel.getResponseCode()==Status.Response.SUCCESS){

                            DialogUtils.showAlert(MessAdminActivity.this,baseModel.getResponseMsg());
                            getEmpPlateList();
                        }else {
                            DialogUtils.showAlert(MessAdminActivity.this,baseModel.getResponseMsg());
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // A 401 status gets the "Unauthorized" text; a missing network response or
                        // any other status gets the generic text.
                        if (error.networkResponse!=null && error.networkResponse.statusCode==401){
                            DialogUtils.showHrmInfoDialog(MessAdminActivity.this,"Failed","Unauthorized","Ok",null,true,false);
                        }else {
                            DialogUtils.showHrmInfoDialog(MessAdminActivity.this,"Failed","Something went wrong!","Ok",null,true,false);
                        }
                    }}, false);
    }

    /**
     * Loads the approved mess list for the current company, site and user, then chains into
     * getEmpPlateList. It uses contentManager and messTypeAdapter, so initUi and
     * initialiseListener must have run first.
     */
    private void getMessList() {
        contentManager.showLoader();
        VolleyRequestManager.getInstance(this).executeGetRequest(this, "https://erp-services.example:81/api/mess/MessController/getApprovedMess" + "?companyId=" + AppUtils.myCompanyId() +
                "&siteId=" + AppUtils.mySiteId() + "&userId=" + AppUtils.myEmpId(),
                new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject jsonObj) {
                        contentManager.hideLoader();
                        BaseModel baseModel = ParsingUtils.parseBaseModel(jsonObj);
                        if (baseModel.getResponseCode() == Status.Response.SUCCESS) {
                            ArrayList<MessTypeModel> messArrayList = ParsingUtils.parseMessTypeList(jsonObj.optJSONArray("data"));

                            messList.clear();
                            messList.addAll(messArrayList);

                            ArrayList<String> messNameList=new ArrayList<>();
                            for (int i=0;i<messList.size();i++){
                                messNameList.add(messList.get(i).getName());
                            }
                            // The first mess becomes the selection. With an empty list, only the
                            // placeholder is shown and selectedMessTypeId keeps its previous
                            // value.
                            if (messList.size()>0){
                                selectedMessTypeId=messList.get(0).getId();
                            }else {
                                messNameList.add("Select Mess");
                            }
                            // The spinner entries are replaced in full, so their positions match
                            // messList indexes, which onItemSelected relies on.
                            messTypeAdapter.clear();
                            messTypeAdapter.addAll(messNameList);
                            getEmpPlateList();

                        } else {
                            DialogUtils.showAlert(MessAdminActivity.this,baseModel.getResponseMsg());
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        contentManager.hideLoader();
                        if (error.networkResponse!=null && error.networkResponse.statusCode==401){
                            DialogUtils.showHrmInfoDialog(MessAdminActivity.this,"Failed","Unauthorized","Ok",null,true,false);
                        }else {
                            DialogUtils.showHrmInfoDialog(MessAdminActivity.this,"Failed","Something went wrong!","Ok",null,true,false);
                        }                    }
                }, false, false, StringUtils.bearerToken);
    }

    /**
     * The plate request uses the date from the calendar label and the current mess selection. It
     * is called on load, on spinner or date changes, and after a successful attendance post.
     */
    private void getEmpPlateList() {
        try {
            SimpleDateFormat SDF=new SimpleDateFormat("dd/MM/yyyy");
            SimpleDateFormat sdf2=new SimpleDateFormat("dd-MM-yyyy");
            // If the label cannot be parsed, selectedDate keeps its previous value, which is empty
            // before the first successful parse.
            Date dateObj=SDF.parse(tvCalendarFilter.getText().toString().trim());
            selectedDate=sdf2.format(dateObj);
        }catch (Exception e){
            e.printStackTrace();
        }

        contentManager.showLoader();
        VolleyRequestManager.getInstance(this).executeGetRequest(this, "https://erp-services.example:81/api/mess/messAttendance/getTotalDayPlates" + "?Date=" + selectedDate+
                "&messId=" + selectedMessTypeId + "&userId=" + AppUtils.myEmpId(),
                new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject jsonObj) {
                        contentManager.hideLoader();
                        BaseModel baseModel = ParsingUtils.parseBaseModel(jsonObj);
                        if (baseModel.getResponseCode() == Status.Response.SUCCESS) {
                            ArrayList<MessPlatesModel> messPlatesArrayList = ParsingUtils.parseAdminMessPlatesList(jsonObj.optJSONArray("data"));

                            // The list is refilled in place rather than replaced, because the scan
                            // handler reads this same object and the grid adapter was built from
                            // it.
                            platesArrayList.clear();
                            platesArrayList.addAll(messPlatesArrayList);

                            messPlatesRecyclerAdapter.notifyDataSetChanged();

                        } else {
                            DialogUtils.showAlert(MessAdminActivity.this,baseModel.getResponseMsg());
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        contentManager.hideLoader();
                        if (error.networkResponse!=null && error.networkResponse.statusCode==401){
                            DialogUtils.showHrmInfoDialog(MessAdminActivity.this,"Failed","Unauthorized","Ok",null,true,false);
                        }else {
                            DialogUtils.showHrmInfoDialog(MessAdminActivity.this,"Failed","Something went wrong!","Ok",null,true,false);
                        }                    }
                }, false, false, StringUtils.bearerToken);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mess_admin);
        getMessList();
        setEmpPlatesRecyclerAdapter();

        try {
            // This reads the Spinner's private mPopup field by reflection and caps the dropdown at
            // 200 pixels. If the field is missing or holds another popup type, the listed errors
            // are caught and the default height stays.
            Field popup = Spinner.class.getDeclaredField("mPopup");
            popup.setAccessible(true);

// Get private mPopup member variable and try cast to ListPopupWindow
            ListPopupWindow popupWindow = (ListPopupWindow) popup.get(spinnerMessType);

// Set popupWindow height to 200px
            popupWindow.setHeight(200);
        }catch (NoClassDefFoundError | ClassCastException | NoSuchFieldException | IllegalAccessException e){
            e.printStackTrace();
        }

    }
}
