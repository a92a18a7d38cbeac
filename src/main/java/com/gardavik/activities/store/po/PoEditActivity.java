/*
 * Lets the user edit a purchase order that is already loaded. Each item's quantity, price,
 * discount, GST, P&F, freight and freight GST are changed through value dialogs. The order-level
 * TCS, freight type, freight amount, freight GST and extra "+"/"-" tax lines are also editable.
 * Every edit goes into EditViewModel, which holds the item, tax and freight lists and the running
 * total. The activity observes those to refresh the two recycler adapters, the freight spinner,
 * the total and the update button. setUpRecycler must run before addObservers, because the
 * observers write into the adapters and spinner adapter it creates.
 */
package com.gardavik.activities.store.po;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.adapters.store.po.PoEditItemAdapter;
import com.gardavik.adapters.store.po.PoTaxAdapter;
import com.gardavik.constants.Status;
import com.gardavik.fragments.store.ValueChangeFragment;
import com.gardavik.listeners.OnTextChangedListener;
import com.gardavik.managers.ContentManager;
import com.gardavik.models.store.po.PoFreightModel;
import com.gardavik.models.store.po.PoTaxModel;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.NumericUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.viewmodels.store.po.EditViewModel;

import java.util.HashMap;

public class PoEditActivity extends BaseActivity {

    public static final String TAG = PoEditActivity.class.getCanonicalName();
    private EditViewModel editViewModel;

    private ContentManager contentManager;

    private TextView tvTotalAmount;
    private EditText etTcsAmount;
    private Spinner spnrFreightType;
    private EditText etFreight;
    private EditText etFreightGst;
    private EditText etTaxName;
    private EditText etTaxValue;
    private MaterialButton btnOperator;
    private MaterialButton btnAddExtra;
    private MaterialButton btnUpdatePo;

    private PoEditItemAdapter poEditItemAdapter;
    private PoTaxAdapter poTaxAdapter;

    private ArrayAdapter<String> freightAdapter;
    /**
     * Maps a spinner position to its freight model. It is rebuilt each time the freight list is
     * emitted and stays null until the first emission.
     */
    private HashMap<Integer, PoFreightModel> mapFreightModels;
    /**
     * Read only by isRequestValid. The spinner listener stores it lowercased, while the freight
     * observer stores the raw list text.
     */
    private String selectedFreightType = "";

    /**
     * One-shot guard for programmatic setText calls. A text watcher that finds it true clears it
     * and returns without writing to the view model, so it must be set again before each guarded
     * setText.
     */
    private boolean isSetText = false;
    /**
     * Set just before the observer selects the PO's saved freight type. The next onItemSelected
     * then skips pushing that type into the view model and skips zeroing the freight fields.
     */
    private boolean isSpinnerSetSelection = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        editViewModel = ViewModelProviders.of(this).get(EditViewModel.class);
        setContentView(R.layout.activity_po_edit);
    }

    @Override
    public void setUpToolBar() {
        // The subtitle is the PO number held by the view model's nested PO view model.
        setUpToolBar("Edit Po", editViewModel.getPoViewModel().getPoNumber());
    }

    @Override
    public void initUi() {
        // Switches the root layout between loading, success and failure states around the update
        // request.
        contentManager = new ContentManager(findViewById(R.id.root));
        tvTotalAmount = findViewById(R.id.tv_total_amount);
        etTcsAmount = findViewById(R.id.et_tcs_amount);
        spnrFreightType = findViewById(R.id.spnr_freight_type);
        etFreight = findViewById(R.id.et_freight_amount);
        etFreightGst = findViewById(R.id.et_freight_gst);
        etTaxName = findViewById(R.id.et_tax_name);
        etTaxValue = findViewById(R.id.et_tax_value);
        btnOperator = findViewById(R.id.btn_operator);
        btnAddExtra = findViewById(R.id.btn_add_extra);
        btnUpdatePo = findViewById(R.id.btn_update_po);
    }

    @Override
    public void initialiseListener() {
        etTcsAmount.addTextChangedListener(new OnTextChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isSetText) {
                    isSetText = false;
                    return;
                }

                // Every user edit of TCS is parsed and pushed at once, so the view model always
                // sees the field's current value.
                editViewModel.setTcsAmount(NumericUtils.parseDouble(etTcsAmount));
            }
        });

        spnrFreightType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner positions line up with map keys because both come from the same index in
                // the freight observer.
                PoFreightModel freightModel = mapFreightModels.get(position);
                if (freightModel != null) {
                    if (!isSpinnerSetSelection) {
                        editViewModel.setFreightTypeModel(freightModel);
                        // Zeroing both fields triggers their watchers, which push 0 freight and 0
                        // GST into the view model unless isSetText happens to be set.
                        etFreight.setText("0");
                        etFreightGst.setText("0");
                    } else {
                        isSpinnerSetSelection = false;
                    }

                    selectedFreightType = freightModel.getFreightType().toLowerCase();
                    // Only the type "value" (case-insensitive, trimmed) allows manual entry of
                    // freight and freight GST; any other type disables both fields.
                    if (freightModel.getFreightType().toLowerCase().trim().equals("value")) {
                        etFreight.setEnabled(true);
                        etFreightGst.setEnabled(true);
                    } else {
                        etFreight.setEnabled(false);
                        etFreightGst.setEnabled(false);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        etFreight.addTextChangedListener(new OnTextChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isSetText) {
                    isSetText = false;
                    return;
                }

                editViewModel.setFreight(NumericUtils.parseDouble(etFreight));
            }
        });

        etFreightGst.addTextChangedListener(new OnTextChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isSetText) {
                    isSetText = false;
                    return;
                }

                // 100 itself is accepted, and only values above it are rejected. Clearing the
                // field runs this watcher again with empty text, so the view model's GST is not
                // updated to the rejected number.
                if (NumericUtils.parseDouble(etFreightGst) > 100) {
                    showWarning("Freight GST can't be greater than 100.");
                    etFreightGst.setText("");
                    return;
                }

                editViewModel.setFreightGst(NumericUtils.parseDouble(etFreightGst));
            }
        });

        // All three buttons are handled in onClick below by comparing view ids.
        btnOperator.setOnClickListener(this);
        btnAddExtra.setOnClickListener(this);
        btnUpdatePo.setOnClickListener(this);
    }

    @Override
    public void setUpRecycler() {
        RecyclerView rvPoItems = findViewById(R.id.rv_po_edit_items);
        rvPoItems.setLayoutManager(new LinearLayoutManager(this));
        // Each callback opens a ValueChangeFragment dialog for one field of the row at the given
        // position. On confirm it writes the new value through the matching EditViewModel method,
        // then redraws only that row.
        rvPoItems.setAdapter(poEditItemAdapter = new PoEditItemAdapter(this, new PoEditItemAdapter.OnPoItemEditActionListener() {
            @Override
            public void onQuantityEdit(int position) {
                ValueChangeFragment valueChangeFragment = new ValueChangeFragment();
                valueChangeFragment.setDetails("Change Quantity",
                        "Enter Quantity Required");
                valueChangeFragment.setOnValueChangeListener(newValue -> {
                    // The position is captured when the dialog opens, so the value is applied to
                    // whatever row sits at that index on confirm.
                    editViewModel.changeItemQuantity(position, newValue);
                    poEditItemAdapter.notifyItemChanged(position);
                });
                valueChangeFragment.show(getSupportFragmentManager(), TAG);
            }

            @Override
            public void onPriceEdit(int position) {
                ValueChangeFragment valueChangeFragment = new ValueChangeFragment();
                valueChangeFragment.setDetails("Change Price",
                        "Enter new price");
                valueChangeFragment.setOnValueChangeListener(newValue -> {
                    editViewModel.changeItemPrice(position, newValue);
                    poEditItemAdapter.notifyItemChanged(position);
                });
                valueChangeFragment.show(getSupportFragmentManager(), TAG);
            }

            @Override
            public void onDiscountEdit(int position) {
                ValueChangeFragment valueChangeFragment = new ValueChangeFragment();
                valueChangeFragment.setDetails("Change Discount",
                        "Enter new discount");
                valueChangeFragment.setOnValueChangeListener(newValue -> {
                    editViewModel.changeItemDiscount(position, newValue);
                    poEditItemAdapter.notifyItemChanged(position);
                });
                valueChangeFragment.show(getSupportFragmentManager(), TAG);
            }

            @Override
            public void onGstEdit(int position) {
                ValueChangeFragment valueChangeFragment = new ValueChangeFragment();
                valueChangeFragment.setDetails("Change GST",
                        "Enter new gst");
                valueChangeFragment.setOnValueChangeListener(newValue -> {
                    editViewModel.changeItemGst(position, newValue);
                    poEditItemAdapter.notifyItemChanged(position);
                });
                valueChangeFragment.show(getSupportFragmentManager(), TAG);
            }

            @Override
            public void onPAndFEdit(int position) {
                ValueChangeFragment valueChangeFragment = new ValueChangeFragment();
                valueChangeFragment.setDetails("Change P&F",
                        "Enter new p&f");
                valueChangeFragment.setOnValueChangeListener(newValue -> {
                    editViewModel.changeItemPAndF(position, newValue);
                    poEditItemAdapter.notifyItemChanged(position);
                });
                valueChangeFragment.show(getSupportFragmentManager(), TAG);
            }

            @Override
            public void onFreightEdit(int position) {
                ValueChangeFragment valueChangeFragment = new ValueChangeFragment();
                valueChangeFragment.setDetails("Change Freight",
                        "Enter new freight");
                valueChangeFragment.setOnValueChangeListener(newValue -> {
                    editViewModel.changeItemFreight(position, newValue);
                    poEditItemAdapter.notifyItemChanged(position);
                });
                valueChangeFragment.show(getSupportFragmentManager(), TAG);
            }

            @Override
            public void onFreightGSTEdit(int position) {
                ValueChangeFragment valueChangeFragment = new ValueChangeFragment();
                valueChangeFragment.setDetails("Change Freight GST",
                        "Enter new freight gst");
                valueChangeFragment.setOnValueChangeListener(newValue -> {
                    editViewModel.changeItemFreightGST(position, newValue);
                    poEditItemAdapter.notifyItemChanged(position);
                });
                valueChangeFragment.show(getSupportFragmentManager(), TAG);
            }
        }));

        RecyclerView rvCustomTaxes = findViewById(R.id.rv_custom_taxes);
        rvCustomTaxes.setLayoutManager(new LinearLayoutManager(this));
        // The first lambda edits a tax line's amount through the same dialog pattern, and the
        // second removes the line.
        rvCustomTaxes.setAdapter(poTaxAdapter = new PoTaxAdapter(this, true, position -> {
            ValueChangeFragment valueChangeFragment = new ValueChangeFragment();
            valueChangeFragment.setDetails("Change Amount", "Enter new amount");
            valueChangeFragment.setOnValueChangeListener(newValue -> {
                editViewModel.changeTaxValue(position, newValue);
                poTaxAdapter.notifyItemChanged(position);
            });
            valueChangeFragment.show(getSupportFragmentManager(), TAG);
        }, position -> {
            // The line is removed from the view model before notifyItemRemoved, so the adapter's
            // rows below shift up by one.
            editViewModel.removeTax(position);
            poTaxAdapter.notifyItemRemoved(position);
        }));

        // Starts empty and is filled by the freight-list observer.
        freightAdapter = new ArrayAdapter<>(PoEditActivity.this,
                android.R.layout.simple_spinner_dropdown_item);
        spnrFreightType.setAdapter(freightAdapter);
    }

    @Override
    public void addObservers() {
        editViewModel.getContentStatusModelMutable().observe(this, contentStatusModel -> {
            if (contentStatusModel.getStatusCode() == Status.Content.SUCCESS) {
                contentManager.onLoadingSuccess();
                // Success shows a dialog whose action sets RESULT_OK and leaves, so a caller that
                // started this screen for a result can refresh.
                DialogUtils.showSuccessDialog(this, true, contentStatusModel.getStatusMessage(), () -> {
                    setResult(RESULT_OK);
                    onBackPressed();
                });
            } else {
                contentManager.onLoadingFailed();
                DialogUtils.showFailureDialog(this, contentStatusModel.getStatusMessage());
                // Re-enables the add and update buttons that the update click disabled, so the
                // user can correct and retry.
                toggleClickViews(true);
            }
        });

        editViewModel.getEnableUpdateMutable().observe(this, aBoolean -> btnUpdatePo.setEnabled(aBoolean));
        editViewModel.getPoItemModelsMutable().observe(this, poItemModels -> poEditItemAdapter.setPoItemModels(poItemModels));
        editViewModel.getPoTaxModelsMutable().observe(this, poTaxModels -> poTaxAdapter.setPoTaxModels(poTaxModels));
        editViewModel.getFreightModelsMutable().observe(this, poFreightModels -> {
            // Example: models [A(id 5), B(id 7)] with saved freight type id 7 give spinner entries
            // "A","B", a map {0→A, 1→B} and freightId 1. When no id matches, position 0 is
            // selected.
            mapFreightModels = new HashMap<>();
            int freightId = 0;
            String[] freightTypes = new String[poFreightModels.size()];
            for (int i = 0; i < poFreightModels.size(); i++) {
                freightTypes[i] = poFreightModels.get(i).getFreightType();
                mapFreightModels.put(i, poFreightModels.get(i));

                if(poFreightModels.get(i).getId() == editViewModel.getPoViewModel().getPoFreightValueModel().getFreightTypeId()) {
                    freightId = i;
                }
            }
            // addAll appends to whatever the spinner adapter already holds.
            freightAdapter.addAll(freightTypes);
            // Set immediately before setSelection, so the resulting onItemSelected treats the
            // selection as programmatic.
            isSpinnerSetSelection = true;
            spnrFreightType.setSelection(freightId);

            // An empty freight list leaves selectedFreightType unchanged, avoiding an index into
            // an empty array.
            if(freightTypes.length > 0) {
                selectedFreightType = freightTypes[freightId];
            }
        });
        editViewModel.getTotalAmount().observe(this, new Observer<Double>() {
            @Override
            public void onChanged(Double aDouble) {
                StringUtils.setText(tvTotalAmount, aDouble);
            }
        });
        // Marks loading finished once every observer is registered.
        contentManager.onLoadingFinished();
    }

    @Override
    public void setData() {
        // Guards the etTcsAmount write. tvTotalAmount is a TextView with no watcher, so the flag
        // is still pending for the next guarded field and is re-set anyway.
        isSetText = true;
        StringUtils.setText(etTcsAmount, editViewModel.getPoViewModel().getPoFreightValueModel().getTcsAmount());
        StringUtils.setText(tvTotalAmount, editViewModel.getPoViewModel().getPoFreightValueModel().getTotalAmount());
        isSetText = true;

        try {
            // The stored freight already includes its GST, so the pre-tax amount is recovered as
            // freight / (gst + 100) × 100. Example: freight 118 with GST 18 gives 118 / 118 × 100
            // = 100.
            double freightPure = (
                    editViewModel.getPoViewModel().getPoFreightValueModel().getFreight()
                // freight = freight + freight_gst
            / (editViewModel.getPoViewModel().getPoFreightValueModel().getFreightGst() + 100)) * 100;
            StringUtils.setText(etFreight, freightPure);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Re-armed because the etFreight watcher consumed the previous flag.
        isSetText = true;
        StringUtils.setText(etFreightGst, editViewModel.getPoViewModel().getPoFreightValueModel().getFreightGst());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_operator) {
            // The operator button toggles between "+" and "-". Its text becomes the first argument
            // of the next tax line added.
            if (btnOperator.getText().toString().trim().equals("+")) {
                btnOperator.setText("-");
            } else {
                btnOperator.setText("+");
            }
        } else if (v.getId() == R.id.btn_add_extra) {
            // Name is checked before value, so only the first invalid field shows an error.
            if (StringUtils.isInvalid(etTaxName)) {
                etTaxName.setError("Please enter a name!");
            } else if (StringUtils.isInvalid(etTaxValue)) {
                etTaxValue.setError("Please enter value");
            } else {
                editViewModel.addTax(new PoTaxModel(btnOperator.getText().toString().trim(),
                        etTaxName.getText().toString().trim(),
                        NumericUtils.parseDouble(etTaxValue)));
                // A full refresh is used because the new line was appended through the view model
                // rather than through the adapter.
                poTaxAdapter.notifyDataSetChanged();
                etTaxName.setText("");
                etTaxValue.setText("");
            }
        } else if (v.getId() == R.id.btn_update_po) {
            if(isRequestValid()) {
                // The buttons stay disabled until the content-status observer reports failure or
                // the success dialog closes the screen.
                toggleClickViews(false);
                contentManager.onContentLoading();
                editViewModel.updatePoDetails();
            }
        } else {
            super.onClick(v);
        }
    }

    /**
     * Extends the base toggle to cover this screen's add and update buttons.
     */
    @Override
    public void toggleClickViews(boolean b) {
        super.toggleClickViews(b);
        btnAddExtra.setEnabled(b);
        btnUpdatePo.setEnabled(b);
    }

    private boolean isRequestValid() {
        // Blocks submission only when the freight type is "value" and the freight amount parses to
        // 0. Every other type passes.
        if(selectedFreightType.equals("value") && NumericUtils.parseDouble(etFreight) == 0) {
            showWarning("Freight can't be zero.");
            return false;
        }

        return true;
    }
}
