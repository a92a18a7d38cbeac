/*
 * Shows the details of one plant from a PnmModel that arrives in the fragment arguments under
 * ARG_EXTRA_PLANT_MODEL. It follows the same flow as the machine screen: onCreate reads the model,
 * onCreateView inflates the layout, and initUi, initialiseListener and setData look up the views,
 * attach the click handler and fill the fields. It differs in a few ways: it hides the see-more
 * arrow, shows the plant's name rather than its asset code, and uses a different registration
 * fallback. Model flags decide whether the owner-name row and the two detail cards are visible.
 */
package com.gardavik.fragments.pnm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gardavik.R;
import com.gardavik.fragments.BaseFragment;
import com.gardavik.models.pnm.PnmModel;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;

public class PlantDetailsFragment extends BaseFragment {
    public static final String TAG = PlantDetailsFragment.class.getCanonicalName();

    /**
     * The suffix matches the machine fragment's key, but the prefix is this class's canonical
     * name, so the two keys still differ.
     */
    public static final String ARG_EXTRA_PLANT_MODEL = TAG + ".extra_machine_model";

    /**
     * Null when there are no arguments or they hold no model. In that case setData leaves every
     * field as inflated.
     */
    private PnmModel pnmModel;
    private TextView tvName;
    private TextView tvCategory;
    private TextView tvRegNo;
    private TextView tvBrandModel;
    private TextView tvCapacity;
    private TextView tvSerialNo;
    private TextView tvChasissNo;
    private TextView tvEngineNo;
    private TextView tvOwnerWho;
    private TextView tvOwnerName;
    private TextView tvState;
    private TextView tvLastReading;
    private TextView tvFuelType;
    private TextView tvOutputName;
    private TextView tvOutputUnit;
    private ImageView ivSeeMore;
    /**
     * Tracks whether the extra section is expanded. It starts collapsed and is replaced by the
     * value that toggleArrowBy180 returns.
     */
    private boolean isMoreVisible = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            pnmModel = getArguments().getParcelable(ARG_EXTRA_PLANT_MODEL);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pnm_plant_details, container, false);
    }

    @Override
    public void initUi(View view) {
        // initUi must run before initialiseListener, which attaches the click handler to this
        // view.
        ivSeeMore = view.findViewById(R.id.iv_see_more);
        // The see-more arrow is hidden right after it is looked up, yet it still receives a click
        // listener below.
        ViewUtils.hideViews(ivSeeMore);
        tvName = view.findViewById(R.id.tv_name);
        tvCategory = view.findViewById(R.id.tv_category);
        tvRegNo = view.findViewById(R.id.tv_reg_no);
        tvBrandModel = view.findViewById(R.id.tv_brand);
        tvCapacity = view.findViewById(R.id.tv_capacity);
        tvSerialNo = view.findViewById(R.id.tv_serial_no);
        tvChasissNo = view.findViewById(R.id.tv_chassis_no);
        tvEngineNo = view.findViewById(R.id.tv_engine_no);
        tvOwnerWho = view.findViewById(R.id.tv_owner_who);
        tvOwnerName = view.findViewById(R.id.tv_owner_name);
        tvState = view.findViewById(R.id.tv_state);
        tvLastReading = view.findViewById(R.id.tv_last_reading);
        tvFuelType = view.findViewById(R.id.tv_fuel_type);
        tvOutputName = view.findViewById(R.id.tv_output);
        tvOutputUnit = view.findViewById(R.id.tv_output_unit);
    }

    @Override
    public void initialiseListener(View view) {
        // The fragment itself handles the click, and onClick routes it by view id.
        ivSeeMore.setOnClickListener(this);
    }

    @Override
    public void setData(View view) {
        if (pnmModel != null) {
            // Uses the plant's name, where the machine screen shows the asset code.
            StringUtils.setText(tvName, pnmModel.getName(), "N/A");
            StringUtils.setText(tvCategory, pnmModel.getCategoryName(), "N/A");
            // Uses an empty header, and its fallback " (N/A)" differs from the plain "N/A" used by
            // the other fields.
            StringUtils.setText(tvRegNo, StringUtils.asStringWithHeader("", pnmModel.getRegNo()), " (N/A)");
            // The model name is wrapped in " (" and ")" and appended after the manufacturer name,
            // giving one combined brand line.
            StringUtils.setText(tvBrandModel, StringUtils.asStringWithFooter(pnmModel.getManufactureName(), StringUtils.asStringWithHeader(" (", StringUtils.asStringWithFooter(pnmModel.getModelName(), ")"))), "N/A");
            StringUtils.setText(tvCapacity, pnmModel.getCapacity(), "N/A");
            StringUtils.setText(tvSerialNo, pnmModel.getSerialNo(), "N/A");
            StringUtils.setText(tvChasissNo, pnmModel.getChassisNo(), "N/A");
            StringUtils.setText(tvEngineNo, pnmModel.getEngineNo(), "N/A");
            // Owned plants show "Yes" and all others show "Hired".
            StringUtils.setText(tvOwnerWho, pnmModel.isOwn() ? "Yes" : "Hired", "N/A");
            StringUtils.setText(tvOwnerName, pnmModel.getOwner(), "N/A");
            // The owner-name row's visibility is driven by the negation of isOwn, matching the
            // "Hired" case above.
            ViewUtils.toggleViewVisibility(!pnmModel.isOwn(), view.findViewById(R.id.ll_owner_name));
            StringUtils.setText(tvState, pnmModel.getStateName(), "N/A");
            // Applies the state's colour after the state text has been set.
            StringUtils.setTextAndBackgroundColor(tvState, pnmModel.getStateColor());
            StringUtils.setText(tvLastReading, StringUtils.asString(pnmModel.getCurrentReading()), "N/A");
            StringUtils.setText(tvFuelType, pnmModel.getFuelTypeName(), "N/A");
            StringUtils.setText(tvOutputName, pnmModel.getOutputUnitTypeName(), "N/A");
            StringUtils.setText(tvOutputUnit, pnmModel.getOutputUnitName(), "N/A");
            // A single model flag drives both the owner card and the functional card.
            ViewUtils.toggleViewVisibility(pnmModel.shouldShowExtra(), view.findViewById(R.id.mcv_owner_details), view.findViewById(R.id.mcv_functional_details));

        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_see_more) {
            // getView() is the root inflated in onCreateView. The helper receives the current
            // state, and its return value becomes the new state.
            isMoreVisible = ViewUtils.toggleArrowBy180(isMoreVisible, ivSeeMore, getView().findViewById(R.id.ll_extra));
        } else {
            // Clicks on any other view go to BaseFragment's handler.
            super.onClick(v);
        }
    }
}
