/*
 * Shows the signed-in employee's pay slip for one month of a rolling twelve-month window, and lets
 * the user download it as a PDF or have it emailed. Setup fills a year spinner and a horizontal
 * month list. Choosing a year rebuilds the month list and loads its newest month, while choosing a
 * month loads that month for the current selectedYear. Each load goes through getPayslipDetails,
 * which fetches a bearer token first if none is held, then callPaySlipDetails parses the JSON into
 * a PaySlipModel and setPaySlipData fills the header and the earning and deduction breakdowns. The
 * download and email buttons reuse selectedMonth and selectedYear.
 */
package com.gardavik.activities.hr;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.adapters.hr.MonthRecyclerAdapter;
import com.gardavik.constants.Status;
import com.gardavik.managers.ContentManager;
import com.gardavik.models.hr.PaySlipModel;
import com.gardavik.models.hr.SalaryModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaySlipActivity extends BaseActivity {

    private Toolbar toolbar;
    private Spinner yearSpinner;

    private ContentManager contentManager;
    private RecyclerView monthRecyclerView;
    private MonthRecyclerAdapter monthRecyclerAdapter;
    private ArrayList<Integer> monthList;
    private ArrayList<String> yearList;
    private LinearLayout llEarning, llDeduction;
    private ImageView earningDropdown, deductionDropdown;

    private TextView tvEmpCode, tvEmpName, tvDepartment, tvDesignation, tvPayAndWorking, tvPresent;
    private TextView tvLeave, tvLWP, tvTotalEarning, tvTotalDeduction, tvGrossPay, tvDatePaySlip;
    private RelativeLayout rlDownloadSalarySlipPdf, rlSendEmail;

    /**
     * Captured once when the activity is created, so the window of months does not move while the
     * screen stays open.
     */
    private Calendar cldr = Calendar.getInstance();
    /**
     * Calendar.MONTH is zero-based, so clmonth is 1-based: January gives 0 here and clmonth
     * becomes 1.
     */
    private int clmonth = cldr.get(Calendar.MONTH) + 1, clyear = cldr.get(Calendar.YEAR);
    /**
     * Both hold the month (1 to 12) and four-digit year of the slip on screen, and they are sent
     * as-is in every request URL.
     */
    private int selectedYear = 0, selectedMonth = 0;

    /**
     * Consumed by the year spinner listener, which clears it after its first callback.
     */
    boolean isFirst = true;
    /**
     * Set to the last deduction and earning totals with the fraction cut off by an int cast.
     */
    int t_deduction = 0;
    int t_Earning = 0;

    /**
     * Builds the Intent that opens this screen, so callers need not name the class.
     */
    public static Intent getInstance(Context context) {
        return new Intent(context, PaySlipActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hr_pay_slip);

        // Defaults to the month before the current one. With clmonth 1, selectedMonth would be 0,
        // so it becomes 12 of the previous year.
        selectedYear = clyear;
        selectedMonth = clmonth - 1;
        if (selectedMonth == 0) {
            selectedYear = clyear - 1;
            selectedMonth = 12;
        }

        // The month and year are passed as strings because they are concatenated straight into the
        // query string.
        getPayslipDetails("" + selectedMonth, "" + selectedYear);

        tvDatePaySlip.setText("Pay for " + Utils.getMonthName(selectedMonth) + " " + selectedYear);
    }

    @Override
    public void initUi() {
        // The ContentManager wraps the root view and supplies the loader shown during every
        // network call.
        contentManager = new ContentManager(findViewById(R.id.root));
        monthRecyclerView = findViewById(R.id.rv_month_list);
        llEarning = findViewById(R.id.ll_earning);
        llDeduction = findViewById(R.id.ll_deduction);
        earningDropdown = findViewById(R.id.earning_dropdown);
        deductionDropdown = findViewById(R.id.deduction_dropdown);
        toolbar = findViewById(R.id.toolbar);
        yearSpinner = findViewById(R.id.year_spinner);

        tvEmpCode = findViewById(R.id.tv_emp_code);
        tvEmpName = findViewById(R.id.tv_emp_name);
        tvDepartment = findViewById(R.id.tv_department);
        tvDesignation = findViewById(R.id.tv_designation);
        tvPayAndWorking = findViewById(R.id.tv_pay_and_working);
        tvPresent = findViewById(R.id.tv_present);
        tvLeave = findViewById(R.id.tv_leave);
        tvLWP = findViewById(R.id.tv_lwp);
        tvTotalEarning = findViewById(R.id.tv_total_earning);
        tvTotalDeduction = findViewById(R.id.tv_total_deduction);
        tvGrossPay = findViewById(R.id.tv_gross_pay);
        rlDownloadSalarySlipPdf = findViewById(R.id.rl_download_pdf_slip);
        rlSendEmail = findViewById(R.id.rl_send_email);
        tvDatePaySlip = findViewById(R.id.tv_date_pay_slip);
    }

    @Override
    public void initialiseListener() {
        earningDropdown.setOnClickListener(this);
        deductionDropdown.setOnClickListener(this);
        rlDownloadSalarySlipPdf.setOnClickListener(this);
        rlSendEmail.setOnClickListener(this);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Rebuilds the month list whenever the user picks another year, so only months inside the
        // rolling window can be chosen.
        yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                Log.d("Year", yearList.get(pos));

                // The first callback fires on initial setup and is ignored
                if (!isFirst) {
                    try {
                        monthList.clear();
                        // yearList holds only the numeric strings built in setYearSpinnerData, so
                        // this parse matches the spinner entries.
                        selectedYear = Integer.parseInt(yearList.get(pos));

                        // For the current year the list runs from the previous month back to
                        // January; for the previous year it runs from December back to the current
                        // month. With clmonth 5 that gives 4,3,2,1 for this year and 12 down to 5
                        // for last year, which is twelve months in all.
                        if (selectedYear == clyear) {
                            for (int i = clmonth; i > 1; i--) {
                                int prevMonth = i - 1;
                                monthList.add(prevMonth);
                            }
                        } else {
                            for (int i = 12; i >= clmonth; i--) {
                                monthList.add(i);
                            }
                        }

                        // Clears the adapter's month highlight after the list contents have been
                        // replaced.
                        monthRecyclerAdapter.resetSelection();

                        // In the current year with clmonth 1 the loop adds nothing, so nothing is
                        // loaded. That year is not offered in January, though.
                        if (!monthList.isEmpty()) {
                            // The list is built in descending order, so index 0 is the most recent
                            // month of the chosen year.
                            selectedMonth = monthList.get(0);
                            getPayslipDetails("" + selectedMonth, "" + selectedYear);
                            tvDatePaySlip.setText("Pay for " + Utils.getMonthName(selectedMonth) + " " + selectedYear);
                        }
                    } catch (Exception e) {
                        // Any failure, including a bad year string, is only printed, and the
                        // previous slip stays on screen.
                        e.printStackTrace();
                    }

                }
                isFirst = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Runs after the listener is attached, so the spinner's initial selection reaches the
        // listener and is skipped through isFirst.
        setYearSpinnerData();
    }

    /**
     * Offers the current and the previous year, or only the previous year in January when no month
     * of the current year has closed yet. Index 0 is the spinner's default, which matches the year
     * chosen in onCreate.
     */
    private void setYearSpinnerData() {
        int prevMonth = clmonth - 1;
        yearList = new ArrayList<>();

        if (prevMonth == 0) {
            yearList.add("" + (clyear - 1));
        } else {
            yearList.add("" + clyear);
            yearList.add("" + (clyear - 1));
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, yearList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        yearSpinner.setAdapter(dataAdapter);
    }

    @Override
    public void setUpToolBar() {

    }

    /**
     * Builds the initial month list for the default year, so it matches the slip loaded in
     * onCreate.
     */
    @Override
    public void setUpRecycler() {
        monthList = new ArrayList<>();
        int prevMonth = clmonth - 1;

        // In January every month of the previous year is listed, 12 down to 1. Otherwise the list
        // runs from clmonth-1 down to 1, so with clmonth 3 it holds 2 and 1.
        if (prevMonth == 0) {
            for (int i = 12; i >= 1; i--) {
                monthList.add(i);
            }
        } else {
            for (int i = clmonth; i > 1; i--) {
                int prevMonths = i - 1;
                monthList.add(prevMonths);
            }
        }

        monthRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayout.HORIZONTAL, false));
        // A tapped month keeps the year already chosen in the spinner and reloads the slip for
        // that pair.
        monthRecyclerAdapter = new MonthRecyclerAdapter(this, monthList, new MonthRecyclerAdapter.OnMonthSelectedListener() {
            @Override
            public void onMonthSelected(int month) {
                selectedMonth = month;
                getPayslipDetails("" + month, "" + selectedYear);

                tvDatePaySlip.setText("Pay for " + Utils.getMonthName(selectedMonth) + " " + selectedYear);
            }
        });
        monthRecyclerView.setAdapter(monthRecyclerAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.earning_dropdown:
                // Each section toggles between hidden and visible, and its arrow icon changes to
                // match.
                if (llEarning.getVisibility() == View.VISIBLE) {
                    llEarning.setVisibility(View.GONE);
                    earningDropdown.setImageResource(R.drawable.right_arrow_1);
                } else {
                    llEarning.setVisibility(View.VISIBLE);
                    earningDropdown.setImageResource(R.drawable.small_dropdown);
                }
                break;

            case R.id.deduction_dropdown:
                if (llDeduction.getVisibility() == View.VISIBLE) {
                    llDeduction.setVisibility(View.GONE);
                    deductionDropdown.setImageResource(R.drawable.right_arrow_1);
                } else {
                    llDeduction.setVisibility(View.VISIBLE);
                    deductionDropdown.setImageResource(R.drawable.small_dropdown);
                }
                break;

            case R.id.rl_download_pdf_slip:
                // The PDF is written to the public Downloads folder, so write permission is
                // checked first. If it is missing, permission is requested and this tap downloads
                // nothing.
                if (ContextCompat.checkSelfPermission(PaySlipActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    getPaySlipPDFDownload("" + selectedMonth, "" + selectedYear);
                } else {
                    ActivityCompat.requestPermissions(PaySlipActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 121);
                }
                break;

            case R.id.rl_send_email:
                // Emailing only triggers a server call, so no storage permission is needed.
                sendEmailApiCall("" + selectedMonth, "" + selectedYear);
                break;
        }
    }

    /**
     * Does nothing for a null model. Otherwise it fills the header fields, with
     * StringUtils.checkEmpty applied to each text value.
     */
    private void setPaySlipData(PaySlipModel paySlipModel) {
        if (paySlipModel != null) {
            tvEmpCode.setText(StringUtils.checkEmpty(paySlipModel.getEmpCode()));
            tvEmpName.setText(StringUtils.checkEmpty(paySlipModel.getEmpName()));
            tvDepartment.setText(StringUtils.checkEmpty(paySlipModel.getDepartment()));
            tvDesignation.setText(StringUtils.checkEmpty(paySlipModel.getDesignation()));
            // Shown as pay days over total work days, such as "22/26".
            tvPayAndWorking.setText(StringUtils.checkEmpty(paySlipModel.getPayDays()) + "/" + StringUtils.checkEmpty(paySlipModel.getTotalWorkDays()));
            tvPresent.setText(StringUtils.checkEmpty(paySlipModel.getPresent()));
            tvLeave.setText(StringUtils.checkEmpty(paySlipModel.getLeave()));
            tvLWP.setText(StringUtils.checkEmpty(paySlipModel.getLwp()));


            // A first value from the slip header; updateEarningPriceDetails later replaces it with
            // the sum of the earning lines.
            tvTotalEarning.setText("" + paySlipModel.getTotalEarning());

            // TDS is stored apart from totalDeductions, so it is added here. This gross value is
            // provisional, because updateDeductionPriceDetails recomputes and overwrites it.
            double totalDeduction = paySlipModel.getTotalDeductions() + paySlipModel.getTds();
            double grossPay = paySlipModel.getTotalEarning() - totalDeduction;

            tvGrossPay.setText("" + grossPay);

            // Order matters: the deduction pass reads the earning total back from tvTotalEarning,
            // so the earning pass must run first.
            updateEarningPriceDetails(paySlipModel.getSalaryList());
            updateDeductionPriceDetails(paySlipModel.getDeductionList());
        }
    }

    /**
     * Rebuilds the earning rows from the list and adds a final total row. A null list is treated
     * as empty, which leaves just a total row of 0.0.
     */
    private void updateEarningPriceDetails(ArrayList<SalaryModel> data) {
        if (data == null) {
            data = new ArrayList<>();
        }

        double totalEarning = 0;
        // Clears the rows of the slip shown before, so switching months does not stack old rows
        // under new ones.
        llEarning.removeAllViews();

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < data.size(); i++) {
            // The view is inflated without a parent, so layout params are set explicitly: full
            // width and a 24 px top margin.
            View view = inflater.inflate(R.layout.amout_layout, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 24, 0, 0);
            view.setLayoutParams(layoutParams);

            TextView tvName = view.findViewById(R.id.tv_name);
            TextView tvAmount = view.findViewById(R.id.tv_amount);

            tvName.setText(data.get(i).getName());

            // Amounts are shown as raw doubles, so 1500 displays as "1500.0".
            double amt = data.get(i).getAmount();
            tvAmount.setText("" + amt);
            totalEarning = totalEarning + amt;

            llEarning.addView(view);
        }

        // A final row that shows the sum in black, below the individual lines.
        View view = inflater.inflate(R.layout.amout_layout, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 24, 0, 0);
        view.setLayoutParams(layoutParams);

        TextView tvName = view.findViewById(R.id.tv_name);
        TextView tvAmount = view.findViewById(R.id.tv_amount);

        tvAmount.setTextColor(getResources().getColor(R.color.colorBlack));

        tvName.setText("Total Earning (INR)");
        tvAmount.setText("" + totalEarning);

        // Replaces the header total with the sum of the line items, which the deduction pass
        // parses next.
        tvTotalEarning.setText("" + totalEarning);

        // The cast truncates, so 35000.75 is stored as 35000.
        t_Earning = (int) totalEarning;
        llEarning.addView(view);
    }

    /**
     * Mirrors the earning pass for deduction lines, including the TDS line added during parsing,
     * and then recomputes gross pay.
     */
    private void updateDeductionPriceDetails(ArrayList<SalaryModel> data) {
        if (data == null) {
            data = new ArrayList<>();
        }

        double totalDeduction = 0;
        llDeduction.removeAllViews();

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < data.size(); i++) {
            View view = inflater.inflate(R.layout.amout_layout, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 24, 0, 0);
            view.setLayoutParams(layoutParams);

            TextView tvName = view.findViewById(R.id.tv_name);
            TextView tvAmount = view.findViewById(R.id.tv_amount);

            tvName.setText(data.get(i).getName());

            double amt = data.get(i).getAmount();
            tvAmount.setText("" + amt);
            totalDeduction = totalDeduction + amt;

            llDeduction.addView(view);
        }

        View view = inflater.inflate(R.layout.amout_layout, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 24, 0, 0);
        view.setLayoutParams(layoutParams);

        TextView tvName = view.findViewById(R.id.tv_name);
        TextView tvAmount = view.findViewById(R.id.tv_amount);

        tvAmount.setTextColor(getResources().getColor(R.color.colorBlack));

        tvName.setText("Total Deduction (INR)");
        tvAmount.setText("" + totalDeduction);

        tvTotalDeduction.setText("" + totalDeduction);

        t_deduction = (int) totalDeduction;
        // Parses the earning total that the earning pass just wrote. For example, earnings 30000.0
        // and 5000.0 give "35000.0", and deductions 2000.0 plus TDS 1000.0 give 3000.0, so gross
        // pay is 32000.0.
        double grossPay = Double.parseDouble(tvTotalEarning.getText().toString()) - totalDeduction;
        tvGrossPay.setText(String.valueOf(grossPay));

        llDeduction.addView(view);
    }

    /**
     * Calls the slip endpoint directly when a bearer token is already held. Otherwise it requests
     * a token first and, on success, continues with the same month and year.
     */
    private void getPayslipDetails(final String month, final String year) {
        if (StringUtils.bearerToken != null && !StringUtils.bearerToken.isEmpty()) {
            callPaySlipDetails(month, year);
        } else {
            contentManager.showLoader();
            // The loader covers only the token request; callPaySlipDetails shows its own loader
            // afterwards.
            AppUtils.requestToken(this, new AppUtils.OnAuthenticationResponseListener() {
                @Override
                public void onAuthenticationResponse(String response) {
                    contentManager.hideLoader();
                    callPaySlipDetails(month, year);
                }

                @Override
                public void onAuthenticationFailed(String error) {
                    contentManager.hideLoader();
                    // If authentication fails, no slip request is made and the old data stays on
                    // screen.
                    DialogUtils.showFailureDialog(PaySlipActivity.this, error);
                }
            });
        }
    }

    /**
     * Fetches one month's slip and maps the response onto a PaySlipModel. A non-success status
     * shows the server message instead.
     */
    public void callPaySlipDetails(String month, String year) {
        contentManager.showLoader();
        String url = "https://services.example:81/api/payroll/paySlip/getEmpPaySlip?employeeId=" + AppUtils.myEmpId() + "&month=" + month + "&year=" + year;
        VolleyRequestManager.getInstance(this).executeGetRequest(this, url, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                contentManager.hideLoader();
                Log.d("Response", response.toString());
                if (response.optInt("status") == Status.Response.SUCCESS) {
                    JSONObject data = response.optJSONObject("data");
                    if (data != null) {
                        JSONObject empDetails = data.optJSONObject("empDetails");
                        PaySlipModel paySlipModel = new PaySlipModel();
                        // Without empDetails, the header fields of the model are left unset.
                        if (empDetails != null) {
                            paySlipModel.setEmpId(empDetails.optString("id"));
                            paySlipModel.setEmpCode(empDetails.optString("employeeCode"));
                            paySlipModel.setEmpName(empDetails.optString("name"));
                            paySlipModel.setEmpCompany(empDetails.optString("company"));
                            paySlipModel.setDesignation(empDetails.optString("designation"));
                            paySlipModel.setDepartment(empDetails.optString("department"));
                        }
                        // totalPayDays comes from the data object, not from slip, and is shown as
                        // the denominator of the pay/working text.
                        paySlipModel.setTotalWorkDays(data.optString("totalPayDays"));

                        JSONObject slip = data.optJSONObject("slip");
                        if (slip != null) {
                            paySlipModel.setPayDays(slip.optString("payDays"));
                            paySlipModel.setPresent(slip.optString("present"));
                            paySlipModel.setAbsent(slip.optString("absent"));
                            paySlipModel.setLeave(slip.optString("leave"));
                            // Total earning is read as an int while the other amounts are read as
                            // doubles.
                            paySlipModel.setTotalEarning(slip.optInt("totalEarning"));
                            paySlipModel.setTotalDeductions(slip.optDouble("totalDeductions"));
                            paySlipModel.setGrossSalary(slip.optDouble("grossSalary"));
                            paySlipModel.setTds(slip.optDouble("tds"));
                            paySlipModel.setHalfDay(slip.optString("halfDay"));
                            paySlipModel.setLwp(slip.optString("lwp"));

                            ArrayList<SalaryModel> earningList = new ArrayList<>();
                            ArrayList<SalaryModel> deductionList = new ArrayList<>();
                            // Each structure entry becomes one line, placed in the deduction or
                            // earning list according to the salaryType isDeduction flag.
                            JSONArray jsonArray = slip.optJSONArray("empPayslipStructure");
                            if (jsonArray != null) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.optJSONObject(i);
                                    if (object != null) {
                                        SalaryModel salaryModel = new SalaryModel();
                                        salaryModel.setAmount(object.optDouble("amount"));
                                        JSONObject salaryType = object.optJSONObject("salaryType");

                                        if (salaryType != null) {
                                            salaryModel.setId(salaryType.optString("id"));
                                            salaryModel.setName(salaryType.optString("description"));
                                            salaryModel.setDeduction(salaryType.optBoolean("isDeduction"));
                                        }

                                        if (salaryModel.isDeduction())
                                            deductionList.add(salaryModel);
                                        else
                                            earningList.add(salaryModel);
                                    }
                                }
                            }

                            // TDS is shown as an extra deduction line
                            if (paySlipModel.getTds() > 0) {
                                // Since TDS gets its own row here, the deduction sum in
                                // updateDeductionPriceDetails includes it. That matches the
                                // totalDeductions plus tds used in setPaySlipData.
                                SalaryModel salaryModel = new SalaryModel();
                                salaryModel.setAmount(paySlipModel.getTds());
                                salaryModel.setId("");
                                salaryModel.setName("TDS");
                                salaryModel.setDeduction(true);
                                deductionList.add(salaryModel);
                            }

                            paySlipModel.setSalaryList(earningList);
                            paySlipModel.setDeductionList(deductionList);
                        }

                        // When slip is absent, the model gets no lists, and the update methods
                        // turn null lists into empty ones.
                        setPaySlipData(paySlipModel);
                    }
                } else {
                    DialogUtils.showHrmInfoDialog(PaySlipActivity.this, "Failed", response.optString("message"), "Ok", null, true, false);
                }
            }

            @Override
            public void onError(VolleyError error) {
                contentManager.hideLoader();
                // 401 and 426 get their own handling, with 426 sending the user to the
                // force-update dialog. Any other failure, or one with no network response, shows a
                // generic message.
                if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    DialogUtils.showHrmInfoDialog(PaySlipActivity.this, "Failed", "Unauthorized", "Ok", null, true, false);
                } else if (error.networkResponse != null && error.networkResponse.statusCode == 426) {
                    DialogUtils.showForceUpdateApp(PaySlipActivity.this);
                } else
                    DialogUtils.showHrmInfoDialog(PaySlipActivity.this, "Failed", "Something went wrong!", "Ok", null, true, false);
            }
        }, false, false, StringUtils.bearerToken);
    }

    /**
     * Asks the server to email the slip for the given month and year. Nothing is stored on the
     * device, and only a success or failure dialog is shown.
     */
    public void sendEmailApiCall(String month, String year) {
        contentManager.showLoader();
        String url = "https://services.example:81/api/payroll/paySlip/sendEmpPaySlipEmail?employeeId=" + AppUtils.myEmpId() + "&month=" + month + "&year=" + year;
        VolleyRequestManager.getInstance(this).executeGetRequest(this, url, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                contentManager.hideLoader();
                Log.d("Response", response.toString());
                if (response.optInt("status") == Status.Response.SUCCESS) {
                    DialogUtils.showAlert(PaySlipActivity.this, "Email has sent!");
                } else {
                    DialogUtils.showHrmInfoDialog(PaySlipActivity.this, "Failed", response.optString("message"), "Ok", null, true, false);
                }
            }

            @Override
            public void onError(VolleyError error) {
                contentManager.hideLoader();
                if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    DialogUtils.showHrmInfoDialog(PaySlipActivity.this, "Failed", "Unauthorized", "Ok", null, true, false);
                } else
                    DialogUtils.showHrmInfoDialog(PaySlipActivity.this, "Failed", "Something went wrong!", "Ok", null, true, false);
            }
        }, false, false, StringUtils.bearerToken);
    }


    /**
     * Fetches the slip PDF for the given month and year as a Base64 string in the response and
     * passes it to SavePhotoTask for decoding and saving.
     */
    public void getPaySlipPDFDownload(String month, String year) {
        contentManager.showLoader();
        String url = "https://services.example:81/api/payroll/paySlip/v2/getEmpPaySlipPdf?employeeId=" + AppUtils.myEmpId() + "&month=" + month + "&year=" + year;
        VolleyRequestManager.getInstance(this).executeGetRequest(this, url, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                contentManager.hideLoader();
                Log.d("Response", response.toString());
                if (response.optInt("status") == Status.Response.SUCCESS) {
                    // "data" holds the PDF as a Base64 string
                    String pdf = response.optString("data");

                    // An empty value, or the text "false" in any letter case, is treated as no
                    // file.
                    if (pdf != null && !pdf.isEmpty() && !pdf.equalsIgnoreCase("false")) {
                        // The PDF is decoded and written on a background thread so file work stays
                        // off the main thread.
                        new SavePhotoTask(month, year).execute(pdf);
                    } else {
                        Toast.makeText(PaySlipActivity.this, "File is empty!", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    DialogUtils.showHrmInfoDialog(PaySlipActivity.this, "Failed", response.optString("message"), "Ok", null, true, false);
                }
            }

            @Override
            public void onError(VolleyError error) {
                contentManager.hideLoader();
                if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    DialogUtils.showHrmInfoDialog(PaySlipActivity.this, "Failed", "Unauthorized", "Ok", null, true, false);
                } else
                    DialogUtils.showHrmInfoDialog(PaySlipActivity.this, "Failed", "Something went wrong!", "Ok", null, true, false);
            }
        }, false, false, StringUtils.bearerToken);
    }

    /**
     * Decodes the Base64 PDF in the background and reports the result with a toast on the main
     * thread. The month and year are kept only to build the file name.
     */
    class SavePhotoTask extends AsyncTask<String, String, Boolean> {

        private String month;
        private String year;

        SavePhotoTask(String month, String year) {
            this.month = month;
            this.year = year;
        }

        @Override
        protected Boolean doInBackground(String... jpeg) {
            FileOutputStream outputFile;
            // jpeg[0] is the Base64 PDF text passed to execute(), decoded with the default Base64
            // flags.
            byte[] decodedString = Base64.decode(jpeg[0], Base64.DEFAULT);

            File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            // The name joins month, dash and year before "Payslip.pdf". Month 3 gives "3-"
            // followed by the year and "Payslip.pdf".
            File file = new File(path, month + "-" + year + "Payslip.pdf");
            // An existing file of the same name is deleted first, so downloading the same month
            // again replaces it.
            if (file.exists()) {
                file.delete();
            }

            try {
                outputFile = new FileOutputStream(file.getPath());
                outputFile.write(decodedString);
                outputFile.close();
            } catch (IOException e) {
                // Any write error makes the task report failure, which onPostExecute turns into
                // the failure toast.
                Log.e("PictureDemo", "Exception in photoCallback", e);
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            super.onPostExecute(isSuccess);
            if (isSuccess) {
                Toast.makeText(PaySlipActivity.this, "Download Success!", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(PaySlipActivity.this, "Download Failed!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
