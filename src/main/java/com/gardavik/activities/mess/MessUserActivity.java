/*
 * Lets a mess user pick a mess, shows that user's QR code for it, and lists the plates taken on a
 * chosen day. requestData loads the mess list, getting a bearer token first if none is held. The
 * AppViewModel observer then fills both messList and the spinner's labels. Choosing a spinner
 * entry sets selectedMessTypeId, redraws the QR code and reloads the plates. The date text in
 * tvCalendarFilter is the shared state between the date picker and getEmpPlateList: the picker
 * writes it, and the plate request parses it back.
 */
package com.gardavik.activities.mess;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.zxing.BarcodeFormat;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.adapters.mess.MessPlatesRecyclerAdapter;
import com.gardavik.constants.Status;
import com.gardavik.constants.Urls;
import com.gardavik.managers.ContentManager;
import com.gardavik.models.BaseModel;
import com.gardavik.models.mess.MessPlatesModel;
import com.gardavik.models.mess.MessTypeModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.ParsingUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.viewmodels.AppViewModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

/**
 * The mess user's screen: pick a mess, show the QR code the mess admin scans to record the meal
 * (it carries empId, messId, companyId and siteId, the fields MessAdminActivity reads), and see
 * the user's own plates per meal for a day.
 */
public class MessUserActivity extends BaseActivity {

    /**
     * Delivers the mess list through getMessTypeListMutable; addObservers subscribes to it.
     */
    private AppViewModel appViewModel;
    private ContentManager contentManager;

    private TextView tvCalendarFilter;
    private Spinner spinnerMessType;
    private ImageView ivQrCode;
    private RecyclerView messPlatesRecyclerView;

    private MessPlatesRecyclerAdapter messPlatesRecyclerAdapter;
    private ArrayAdapter<String> messTypeAdapter;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place, never replaced.
     */
    private final ArrayList<MessPlatesModel> platesArrayList = new ArrayList<>();
    /**
     * Matches the spinner's entries index by index. When it is empty, the spinner shows a "Select
     * Mess" placeholder that has no entry here.
     */
    private final ArrayList<MessTypeModel> messList = new ArrayList<>();
    /**
     * Empty means no mess is chosen, and getEmpPlateList then sends nothing.
     */
    private String selectedMessTypeId = "";

    public static Intent getIntent(Context context) {
        return new Intent(context, MessUserActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appViewModel = ViewModelProviders.of(this).get(AppViewModel.class);
        setContentView(R.layout.activity_mess_user);
    }

    @Override
    public void setUpToolBar() {
        setUpToolBar("Mess", false);
    }

    @Override
    public void initUi() {
        contentManager = new ContentManager(findViewById(R.id.root));
        tvCalendarFilter = findViewById(R.id.tv_calender_filter);
        spinnerMessType = findViewById(R.id.spinner_mess_type);
        ivQrCode = findViewById(R.id.iv_qr_code);
        messPlatesRecyclerView = findViewById(R.id.mess_plates_recycler_view);
    }

    @Override
    public void initialiseListener() {
        tvCalendarFilter.setOnClickListener(this);
        // Starts at today in dd/MM/yyyy, the pattern getEmpPlateList parses back.
        tvCalendarFilter.setText(DateFormat.format("dd/MM/yyyy", new Date().getTime()).toString());

        messTypeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item);
        spinnerMessType.setAdapter(messTypeAdapter);
        spinnerMessType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Skips the "Select Mess" placeholder, whose position 0 has no mess when messList
                // is empty.
                if (position < messList.size()) {
                    selectedMessTypeId = messList.get(position).getId();
                    showQrCode();
                    getEmpPlateList();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void setUpRecycler() {
        messPlatesRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        messPlatesRecyclerAdapter = new MessPlatesRecyclerAdapter(this, platesArrayList);
        messPlatesRecyclerView.setAdapter(messPlatesRecyclerAdapter);
    }

    @Override
    public void addObservers() {
        appViewModel.getMessTypeListMutable().observe(this, messTypeModels -> {
            contentManager.hideLoader();
            messList.clear();
            messTypeAdapter.clear();
            // A null list is treated like an empty one.
            if (messTypeModels != null) messList.addAll(messTypeModels);
            if (messList.isEmpty()) {
                messTypeAdapter.add("Select Mess");
                selectedMessTypeId = "";
                // The QR code of a mess that no longer exists is cleared.
                ivQrCode.setImageDrawable(null);
                DialogUtils.showAlert(this, "No Mess exist!");
            } else {
                for (MessTypeModel messTypeModel : messList) {
                    messTypeAdapter.add(messTypeModel.getName());
                }
            }
            messTypeAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void requestData() {
        // With no token, one is requested first, and the mess list is fetched only after it
        // succeeds.
        if (StringUtils.bearerToken == null || StringUtils.bearerToken.isEmpty()) {
            contentManager.showLoader();
            AppUtils.requestToken(this, new AppUtils.OnAuthenticationResponseListener() {
                @Override
                public void onAuthenticationResponse(String token) {
                    // The loader stays up until the mess-list observer hides it.
                    appViewModel.getMessList(MessUserActivity.this);
                }

                @Override
                public void onAuthenticationFailed(String errorMessage) {
                    contentManager.hideLoader();
                    DialogUtils.showFailureDialog(MessUserActivity.this, errorMessage);
                }
            });
        } else {
            contentManager.showLoader();
            appViewModel.getMessList(this);
        }
    }

    /**
     * Draws the QR code of the selected mess; the admin's scan only accepts it for that mess.
     */
    private void showQrCode() {
        JSONObject qrData = new JSONObject();
        try {
            // The payload is JSON with these four fields. The same employee gets a different code
            // for each mess.
            qrData.put("empId", AppUtils.myEmpId());
            qrData.put("messId", selectedMessTypeId);
            qrData.put("companyId", AppUtils.myCompanyId());
            qrData.put("siteId", AppUtils.mySiteId());
            // The code is drawn as a 600 by 600 pixel bitmap.
            Bitmap bitmap = new BarcodeEncoder().encodeBitmap(qrData.toString(), BarcodeFormat.QR_CODE, 600, 600);
            ivQrCode.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            // If encoding fails, no code is shown rather than an old one.
            ivQrCode.setImageDrawable(null);
        }
    }

    private void showDatePicker() {
        final Calendar cal = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, (view, selectedYear, selectedMonth, selectedDay) -> {
            // The picker's month is zero-based, hence the +1. Nothing is zero-padded: day 5 of
            // month index 2 gives text starting "5/3/". The dd/MM/yyyy parse in getEmpPlateList
            // still reads that back.
            tvCalendarFilter.setText(selectedDay + "/" + (selectedMonth + 1) + "/" + selectedYear);
            getEmpPlateList();
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
        // Future days cannot be picked.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    /**
     * The user's plates per meal of the selected mess on the day shown, sent as "dd-MM-yyyy" like
     * the admin's plate count.
     */
    private void getEmpPlateList() {
        // Without a chosen mess, there is nothing to ask for.
        if (selectedMessTypeId == null || selectedMessTypeId.isEmpty()) return;
        String selectedDate = "";
        try {
            // If parsing fails, selectedDate stays empty, and the request is still sent with an
            // empty Date.
            Date date = new SimpleDateFormat("dd/MM/yyyy").parse(tvCalendarFilter.getText().toString().trim());
            selectedDate = new SimpleDateFormat("dd-MM-yyyy").format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        contentManager.showLoader();
        // The own employee id is sent both as empId and as userId.
        VolleyRequestManager.getInstance(this).executeGetRequest(this, Urls.MESS_EMP_PLATE_API + "Date=" + selectedDate
                        + "&messId=" + selectedMessTypeId + "&empId=" + AppUtils.myEmpId() + "&userId=" + AppUtils.myEmpId(),
                new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject jsonObj) {
                        contentManager.hideLoader();
                        BaseModel baseModel = ParsingUtils.parseBaseModel(jsonObj);
                        // On any other response code, the server's message is shown and the plates
                        // already listed are kept.
                        if (baseModel.getResponseCode() == Status.Response.SUCCESS) {
                            platesArrayList.clear();
                            platesArrayList.addAll(ParsingUtils.parseMessPlatesList(jsonObj.optJSONArray("data")));
                            messPlatesRecyclerAdapter.notifyDataSetChanged();
                        } else {
                            DialogUtils.showAlert(MessUserActivity.this, baseModel.getResponseMsg());
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        contentManager.hideLoader();
                        // A 401 answer is reported as "Unauthorized"; every other failure gets the
                        // generic message.
                        if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                            DialogUtils.showHrmInfoDialog(MessUserActivity.this, "Failed", "Unauthorized", "Ok", null, true, false);
                        } else {
                            DialogUtils.showHrmInfoDialog(MessUserActivity.this, "Failed", "Something went wrong!", "Ok", null, true, false);
                        }
                    }
                }, false, false, StringUtils.bearerToken);
    }

    @Override
    public void onClick(View view) {
        // The view is matched by reference; every other view goes to the base handler.
        if (view == tvCalendarFilter) {
            showDatePicker();
        } else {
            super.onClick(view);
        }
    }
}
