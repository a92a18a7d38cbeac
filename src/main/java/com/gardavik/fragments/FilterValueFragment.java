/*
 * Shows one filter section at a time for either the store or the PnM project and passes each
 * choice to a FilterViewModel scoped to the activity. The view model supplies option lists through
 * LiveData. Each list becomes radio buttons added in code, whose ids are the model ids, with id 0
 * as a "None" entry. The button that matches the default filter from the view model is checked. A
 * selection-type LiveData drives setSelection, which hides the section shown last and reveals the
 * requested one. Radio changes and date picks go back through the view model's select methods, so
 * the view model holds the chosen filter and this fragment only renders it.
 */
package com.gardavik.fragments;

import android.app.DatePickerDialog;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.gardavik.R;
import com.gardavik.constants.App;
import com.gardavik.constants.Filter;
import com.gardavik.models.FilterModel;
import com.gardavik.models.enums.DepartmentModel;
import com.gardavik.models.pnm.CategoryModel;
import com.gardavik.models.pnm.PnmStateModel;
import com.gardavik.models.pnm.service.ServiceRequestModel;
import com.gardavik.models.pnm.service.ServiceStateModel;
import com.gardavik.models.pnm.service.ServiceTypeModel;
import com.gardavik.models.store.StoreSiteModel;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;
import com.gardavik.viewmodels.FilterViewModel;

import java.util.Calendar;
import java.util.List;

/**
 * Serves as the change listener for every radio group it wires, and receives the date button
 * clicks through onClick, which is registered with setOnClickListener(this).
 */
public class FilterValueFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {

    public static final String TAG = FilterValueFragment.class.getCanonicalName();
    private RadioGroup rgStoreSite;
    private RadioGroup rgStoreDepartment;
    private TextView tvFrom;
    private TextView tvTo;
    /**
     * Resource id of the section that setSelection showed last; -1 means nothing has been shown
     * yet, so there is nothing to hide.
     */
    private int lastSelectedResId = -1;
    private FilterViewModel filterViewModel;

    private RadioGroup rgPnmServiceRequest;
    private RadioGroup rgPnmServiceType;
    private RadioGroup rgPnmServiceState;
    private RadioGroup rgPnmState;
    private RadioGroup rgPnmCategory;
    /**
     * Default filter read in setData for the active project or module; its ids decide which option
     * is pre-checked, and its plant flag limits the category list.
     */
    private FilterModel lastFilterModel;
    /**
     * While true, the next onCheckedChanged call is swallowed and the flag is cleared, so one
     * check made in code does not reach the view model.
     */
    private boolean setCheck = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so the same FilterViewModel instance and its selection state are
        // shared with other components of that activity.
        filterViewModel = ViewModelProviders.of(getLifecycleActivity()).get(FilterViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_filter_values, container, false);
    }

    @Override
    public void initUi(View view) {
        rgStoreSite = view.findViewById(R.id.rg_site);
        rgStoreDepartment = view.findViewById(R.id.rg_department);
        tvFrom = view.findViewById(R.id.tv_from_date);
        tvTo = view.findViewById(R.id.tv_to_date);

        rgPnmServiceRequest = view.findViewById(R.id.rg_service_request);
        rgPnmServiceType = view.findViewById(R.id.rg_service_type);
        rgPnmServiceState = view.findViewById(R.id.rg_service_state);
        rgPnmState = view.findViewById(R.id.rg_pnm_state);
        rgPnmCategory = view.findViewById(R.id.rg_pnm_category);
    }

    @Override
    public void initialiseListener(View view) {
        // project 1: store, project 2: PnM
        if (filterViewModel.getProject() == App.Project.STORE) {
            // Date buttons and radio listeners are wired only for the active project; the groups
            // of the other project get no listener from this method.
            view.findViewById(R.id.btn_from_date).setOnClickListener(this);
            view.findViewById(R.id.btn_to_date).setOnClickListener(this);
            rgStoreSite.setOnCheckedChangeListener(this);
            rgStoreDepartment.setOnCheckedChangeListener(this);
        } else if (filterViewModel.getProject() == App.Project.PNM) {
            rgPnmServiceRequest.setOnCheckedChangeListener(this);
            rgPnmServiceType.setOnCheckedChangeListener(this);
            rgPnmServiceState.setOnCheckedChangeListener(this);
            rgPnmState.setOnCheckedChangeListener(this);
            rgPnmCategory.setOnCheckedChangeListener(this);
        }
    }

    @Override
    public void setData(View view) {
        // Each selection type the view model emits switches the visible section through
        // setSelection.
        filterViewModel.getSelectionType().observe(this, this::setSelection);

        if (filterViewModel.getProject() == App.Project.STORE) {
            // The default filter must be read before the option lists are observed, because each
            // setUp method checks the button whose id matches a value in lastFilterModel, and an
            // observer can run as soon as it is added.
            lastFilterModel = filterViewModel.getDefaultStoreFilter();
            filterViewModel.getStoreSiteModelsMutable().observe(this, this::setUpSites);
            filterViewModel.getStoreDepartmentModelsMutable().observe(this, this::setUpDepartments);

            // A stored date of 0 or below counts as unset and leaves the label unchanged.
            if (lastFilterModel.getStoreDateFrom() > 0) {
                tvFrom.setText(DateUtils.getFilterDate(false, lastFilterModel.getStoreDateFrom()));
            }

            if (lastFilterModel.getStoreDateTo() > 0) {
                tvTo.setText(DateUtils.getFilterDate(false, lastFilterModel.getStoreDateTo()));
            }
        } else if (filterViewModel.getProject() == App.Project.PNM) {

            // Within the PnM project the module id picks the default filter and the option lists;
            // the states module also reuses the store site list.
            if (filterViewModel.getModuleId() == App.Module.PNM_SERVICES) {
                lastFilterModel = filterViewModel.getDefaultPnmServiceFilter();
                filterViewModel.getPnmServiceRequestModelsMutable().observe(this, this::setUpServiceRequests);
                filterViewModel.getPnmServiceTypeModelsMutable().observe(this, this::setUpServiceTypes);
                filterViewModel.getPnmServiceStateModelsMutable().observe(this, this::setUpServiceStates);
                filterViewModel.getPnmStateModelsMutable().observe(this, this::setUpPnmStates);
            } else if (filterViewModel.getModuleId() == App.Module.PNM_STATES) {
                lastFilterModel = filterViewModel.getDefaultPnmStateFilter();
                filterViewModel.getStoreSiteModelsMutable().observe(this, this::setUpSites);
                filterViewModel.getPnmStateModelsMutable().observe(this, this::setUpPnmStates);
                filterViewModel.getPnmCategoryModelsMutable().observe(this, this::setUpPnmCategories);
            }

        }

    }

    @Override
    public void onClick(View view) {
        // Only the two date buttons are handled here; true opens the picker for the from date and
        // false for the to date.
        switch (view.getId()) {
            case R.id.btn_from_date:
                showDateDialog(true);
                break;
            case R.id.btn_to_date:
                showDateDialog(false);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // A pending check made in code uses up exactly this one event, which is not passed on.
        if (setCheck) {
            setCheck = false;
            return;
        }
        // The group id picks the view model method, and i is the checked button's id, which
        // addOption set to the model id, so the view model receives that id plus a label.
        if (radioGroup.getId() == rgStoreSite.getId()) {
            filterViewModel.selectStoreSite(i, ((RadioButton) radioGroup.findViewById(i)).getText().toString());
        } else if (radioGroup.getId() == rgStoreDepartment.getId()) {
            filterViewModel.selectStoreDepartment(i, ((RadioButton) radioGroup.findViewById(i)).getText().toString());
        } else if (radioGroup.getId() == rgPnmServiceRequest.getId()) {
            // Service request and service state send the button's hint, which holds the model's
            // API name, instead of its visible text; a button with no hint sends an empty string.
            filterViewModel.selectPnmServiceRequest(i, ((RadioButton) radioGroup.findViewById(i)).getHint() != null ? ((RadioButton) radioGroup.findViewById(i)).getHint().toString() : "");
        } else if (radioGroup.getId() == rgPnmServiceType.getId()) {
            filterViewModel.selectPnmServiceType(i, ((RadioButton) radioGroup.findViewById(i)).getText().toString());
        } else if (radioGroup.getId() == rgPnmServiceState.getId()) {
            filterViewModel.selectPnmServiceState(i, ((RadioButton) radioGroup.findViewById(i)).getHint() != null ? ((RadioButton) radioGroup.findViewById(i)).getHint().toString() : "");
        } else if (radioGroup.getId() == rgPnmState.getId()) {
            filterViewModel.selectPnmState(i, ((RadioButton) radioGroup.findViewById(i)).getText().toString());
        } else if (radioGroup.getId() == rgPnmCategory.getId()) {
            filterViewModel.selectPnmCategory(i, ((RadioButton) radioGroup.findViewById(i)).getText().toString());
        }
    }

    private void setUpSites(List<StoreSiteModel> storeSiteModels) {
        // The None entry with id 0 is added first, so a stored site id of 0 checks it.
        addOption(rgStoreSite, 0, "None");
        // After the loop, the button whose id equals the stored site id is checked so that the
        // default filter appears preselected; that id is expected to be among the buttons added.
        for (int i = 0; i < storeSiteModels.size(); i++) {
            addOption(rgStoreSite, storeSiteModels.get(i).getId(), storeSiteModels.get(i).getSitename());
        }

        ((RadioButton) rgStoreSite.findViewById(lastFilterModel.getStoreSiteId())).setChecked(true);
    }

    private void setUpDepartments(List<DepartmentModel> departmentModels) {
        addOption(rgStoreDepartment, 0, "None");
        for (int i = 0; i < departmentModels.size(); i++) {
            addOption(rgStoreDepartment, departmentModels.get(i).getDeptId(), departmentModels.get(i).getDeptName());
        }

        ((RadioButton) rgStoreDepartment.findViewById(lastFilterModel.getStoreDepartmentId())).setChecked(true);
    }

    private void setUpServiceRequests(List<ServiceRequestModel> serviceRequestModels) {
        // Uses the four-argument addOption so that each button carries the API name as its hint,
        // which onCheckedChanged reads back; the None entry gets "None" as both hint and text.
        addOption(rgPnmServiceRequest, 0, "None", "None");
        for (int i = 0; i < serviceRequestModels.size(); i++) {
            addOption(rgPnmServiceRequest, serviceRequestModels.get(i).getId(), serviceRequestModels.get(i).getApiName(), serviceRequestModels.get(i).getName());
        }

        ((RadioButton) rgPnmServiceRequest.findViewById(lastFilterModel.getPnmServiceRequestType())).setChecked(true);
    }

    private void setUpServiceTypes(List<ServiceTypeModel> serviceTypeModels) {
        addOption(rgPnmServiceType, 0, "None");
        for (int i = 0; i < serviceTypeModels.size(); i++) {
            addOption(rgPnmServiceType, serviceTypeModels.get(i).getId(), serviceTypeModels.get(i).getName());
        }

        ((RadioButton) rgPnmServiceType.findViewById(lastFilterModel.getPnmServiceType())).setChecked(true);
    }

    private void setUpServiceStates(List<ServiceStateModel> serviceStateModels) {
        // Follows the same hint scheme as service requests: the API name goes into the hint and
        // the display name into the text.
        addOption(rgPnmServiceState, 0, "None", "None");
        for (int i = 0; i < serviceStateModels.size(); i++) {
            addOption(rgPnmServiceState, serviceStateModels.get(i).getId(), serviceStateModels.get(i).getApiName(), serviceStateModels.get(i).getName());
        }

        ((RadioButton) rgPnmServiceState.findViewById(lastFilterModel.getPnmServiceState())).setChecked(true);
    }

    private void setUpPnmStates(List<PnmStateModel> serviceStateModels) {
        addOption(rgPnmState, 0, "None");
        for (int i = 0; i < serviceStateModels.size(); i++) {
            addOption(rgPnmState, serviceStateModels.get(i).getId(), serviceStateModels.get(i).getName());
        }

        ((RadioButton) rgPnmState.findViewById(lastFilterModel.getPnmState())).setChecked(true);
    }

    private void setUpPnmCategories(List<CategoryModel> serviceStateModels) {
        addOption(rgPnmCategory, 0, "None");
        for (int i = 0; i < serviceStateModels.size(); i++) {
            // Keeps only categories whose plant flag equals the filter's. With isPnmPlant true, a
            // plant category is added and a non-plant one is skipped; with it false, the reverse
            // happens.
            if ((lastFilterModel.isPnmPlant() && serviceStateModels.get(i).isPlant()) || (!lastFilterModel.isPnmPlant() && !serviceStateModels.get(i).isPlant())) {
                addOption(rgPnmCategory, serviceStateModels.get(i).getId(), serviceStateModels.get(i).getName());
            }
        }

        ((RadioButton) rgPnmCategory.findViewById(lastFilterModel.getPnmCategory())).setChecked(true);
    }

    /**
     * Builds one full-width radio button with 12 px side margins and 6 px vertical margins. It
     * uses id as the view id, so the button can be found by findViewById and reported when
     * checked, then appends it to the group.
     */
    private void addOption(RadioGroup radioGroup, int id, String text) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(12, 6, 12, 6);

        RadioButton radioButton = new RadioButton(getContext());
        radioButton.setLayoutParams(params);
        radioButton.setId(id);
        radioButton.setText(text);
        // setTextAppearance(int) is available from API 23; older devices fall back to a plain 14
        // sp text size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            radioButton.setTextAppearance(R.style.AppTextAppearance_Priority2);
        } else {
            radioButton.setTextSize(14);
        }
        radioGroup.addView(radioButton);
    }

    /**
     * Works like the three-argument version but also stores a hint on the button, for the groups
     * that send the hint instead of the text.
     */
    private void addOption(RadioGroup radioGroup, int id, String hint, String text) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(12, 6, 12, 6);

        RadioButton radioButton = new RadioButton(getContext());
        radioButton.setLayoutParams(params);
        radioButton.setId(id);

        // A hint that StringUtils.isInvalid rejects is not set, so getHint returns null and
        // onCheckedChanged sends an empty string.
        if (!StringUtils.isInvalid(hint)) {
            radioButton.setHint(hint);
        }

        radioButton.setText(text);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            radioButton.setTextAppearance(R.style.AppTextAppearance_Priority2);
        } else {
            radioButton.setTextSize(14);
        }
        radioGroup.addView(radioButton);
    }

    private void setSelection(int type) {
        // Hides the section shown last before showing the new one, so sections shown here replace
        // one another. An unknown type hides the old section, shows nothing and keeps
        // lastSelectedResId. E.g. SITE then DEPARTMENT: the first call shows rg_site and records
        // its id, and the second hides rg_site and shows rg_department.
        if (lastSelectedResId != -1)
            ViewUtils.hideViews(getView().findViewById(lastSelectedResId));

        switch (type) {
            case Filter.Store.SITE:
                lastSelectedResId = R.id.rg_site;
                ViewUtils.showViews(rgStoreSite);
                break;
            case Filter.Store.DEPARTMENT:
                lastSelectedResId = R.id.rg_department;
                ViewUtils.showViews(rgStoreDepartment);
                break;
            case Filter.Store.FROM:
                lastSelectedResId = R.id.ll_from_date;
                ViewUtils.showViews(getView().findViewById(R.id.ll_from_date));
                break;
            case Filter.Store.TO:
                lastSelectedResId = R.id.ll_to_date;
                ViewUtils.showViews(getView().findViewById(R.id.ll_to_date));
                break;

            case Filter.Pnm.SERVICE_REQUEST_TYPE:
                lastSelectedResId = R.id.rg_service_request;
                ViewUtils.showViews(rgPnmServiceRequest);
                break;
            case Filter.Pnm.SERVICE_TYPE:
                lastSelectedResId = R.id.rg_service_type;
                ViewUtils.showViews(rgPnmServiceType);
                break;
            case Filter.Pnm.SERVICE_STATE:
                lastSelectedResId = R.id.rg_service_state;
                ViewUtils.showViews(rgPnmServiceState);
                break;
            case Filter.Pnm.PNM_STATE:
                lastSelectedResId = R.id.rg_pnm_state;
                ViewUtils.showViews(rgPnmState);
                break;

            case Filter.Pnm.PNM_CATEGORY:
                lastSelectedResId = R.id.rg_pnm_category;
                ViewUtils.showViews(rgPnmCategory);
                break;
        }
    }

    private void showDateDialog(boolean isFrom) {
        // The same Calendar starts the dialog at today's date and then receives the picked day, so
        // the chosen date keeps the current time of day.
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(getLifecycleActivity(), (view, year, month, dayOfMonth) -> {
            // The picker reports the month counted from 0, which matches Calendar.MONTH, so it is
            // set directly.
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            if (isFrom) {
                // The view model gets epoch milliseconds, while the label gets the formatted date.
                filterViewModel.selectFromDate(calendar.getTimeInMillis());
                tvFrom.setText(DateUtils.getDateInString(calendar.getTime()));
            } else {
                filterViewModel.selectToDate(calendar.getTimeInMillis());
                tvTo.setText(DateUtils.getDateInString(calendar.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setTitle(isFrom ? "From: " : "To: ");
        // Dates after the current moment cannot be picked.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }
}
