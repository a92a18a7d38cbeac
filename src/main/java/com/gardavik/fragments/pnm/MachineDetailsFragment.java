/*
 * Shows the details of one machine from a PnmModel that arrives in the fragment arguments under
 * ARG_EXTRA_MACHINE_MODEL. onCreate reads the model and onCreateView inflates the layout. The
 * overridden initUi, initialiseListener and setData then look up the views, attach the click
 * handler and fill the fields from the model. The see-more arrow expands or collapses an extra
 * section, and the state is kept in isMoreVisible. Whether the owner-name row and the owner and
 * functional cards are visible depends on flags in the model.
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

public class MachineDetailsFragment extends BaseFragment {
    public static final String TAG = MachineDetailsFragment.class.getCanonicalName();

    /**
     * The key is built from this class's canonical name, so it differs from the plant fragment's
     * key even though the suffix is the same.
     */
    public static final String ARG_EXTRA_MACHINE_MODEL = TAG + ".extra_machine_model";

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
            pnmModel = getArguments().getParcelable(ARG_EXTRA_MACHINE_MODEL);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pnm_machine_details, container, false);
    }

    @Override
    public void initUi(View view) {
        // initUi must run before initialiseListener, which attaches the click handler to this
        // view.
        ivSeeMore = view.findViewById(R.id.iv_see_more);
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
            StringUtils.setText(tvName, pnmModel.getAssetCode(), "N/A");
            StringUtils.setText(tvCategory, pnmModel.getCategoryName(), "N/A");
            StringUtils.setText(tvRegNo, StringUtils.asStringWithHeader(" - ", pnmModel.getRegNo()), "N/A");
            // The model name is wrapped in " (" and ")" and appended after the manufacturer name,
            // giving one combined brand line.
            StringUtils.setText(tvBrandModel, StringUtils.asStringWithFooter(pnmModel.getManufactureName(), StringUtils.asStringWithHeader(" (", StringUtils.asStringWithFooter(pnmModel.getModelName(), ")"))), "N/A");
            StringUtils.setText(tvCapacity, pnmModel.getCapacity(), "N/A");
            StringUtils.setText(tvSerialNo, pnmModel.getSerialNo(), "N/A");
            StringUtils.setText(tvChasissNo, pnmModel.getChassisNo(), "N/A");
            StringUtils.setText(tvEngineNo, pnmModel.getEngineNo(), "N/A");
            // Owned machines show "Yes" and all others show "Hired".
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
