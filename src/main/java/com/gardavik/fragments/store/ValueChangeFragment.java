/*
 * Shows a bottom sheet that asks for one decimal number and hands it to an OnValueChangeListener
 * when the done icon is tapped. The caller sets the header, hint label and optional last value
 * with setDetails before the sheet appears. Those three strings are written to the saved state and
 * read back in onCreate, while setData puts them on the views. Done stays disabled while the field
 * is empty, and under three percentage-style headers any entry above 100 is wiped.
 */
package com.gardavik.fragments.store;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.gardavik.R;
import com.gardavik.fragments.BaseBottomSheetFragment;
import com.gardavik.listeners.OnTextChangedListener;
import com.gardavik.listeners.OnValueChangeListener;
import com.gardavik.utils.InputUtils;
import com.gardavik.utils.NumericUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;

public class ValueChangeFragment extends BaseBottomSheetFragment
{
    public static final String TAG = ValueChangeFragment.class.getCanonicalName();

    public static final String EXTRA_LABEL = TAG + ".extra_label";
    public static final String EXTRA_LAST_VALUE = TAG + ".extra_last_value";
    private static final String EXTRA_HEADER = TAG + ".extra_header";

    private TextInputEditText tietValue;
    private TextInputLayout tilValue;
    private ImageView ivDone;
    private ImageView ivClose;
    private TextView tvHeader;

    /**
     * Held only in memory and never written to the saved state, so a recreated sheet reports
     * nothing until the listener is set again.
     */
    private OnValueChangeListener onValueChangeListener;
    private String header;
    private String label;
    private String lastValue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // savedInstanceState is null on first creation, and then the fields keep whatever
        // setDetails assigned before the sheet was shown.
        if (savedInstanceState != null) {
            header = savedInstanceState.getString(EXTRA_HEADER);
            label = savedInstanceState.getString(EXTRA_LABEL);
            lastValue = savedInstanceState.getString(EXTRA_LAST_VALUE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // setDetails writes only to fields, not to the arguments, so without these puts a
        // recreated sheet would fall back to the default header and hint.
        outState.putString(EXTRA_HEADER, header);
        outState.putString(EXTRA_LABEL, label);
        outState.putString(EXTRA_LAST_VALUE, lastValue);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_text_with_header, parent, false);
    }

    @Override
    public void initUi(View view) {
        tvHeader = view.findViewById(R.id.tv_header);
        tilValue = view.findViewById(R.id.til_value);
        tietValue = view.findViewById(R.id.tiet_value);
        ivDone = view.findViewById(R.id.iv_done);
        // Done starts disabled because the field starts empty; the text watcher below enables it
        // once a character is typed.
        ivDone.setEnabled(false);
        ivClose = view.findViewById(R.id.iv_close);
    }

    @Override
    public void initialiseListener(View view) {
        ivDone.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        tietValue.addTextChangedListener(new OnTextChangedListener()
        {
            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the setText call just below.
                ivDone.setEnabled(s.length() != 0);
                // The header match ignores case, so 'change gst' also triggers the cap. Example:
                // typing 150 under 'Change GST' parses to 150, which is above 100, so the field is
                // emptied. That setText runs this watcher again with empty text, which disables
                // done. A value of exactly 100 is kept.
                if (header != null && (header.equalsIgnoreCase("Change Discount") ||
                        header.equalsIgnoreCase("Change GST") || header.equalsIgnoreCase("Change P&F"))) {
                    if (NumericUtils.parseDouble(s.toString()) > 100) {
                        tietValue.setText("");
                    }
                }
            }
        });
    }

    @Override
    public void setData(View view) {
        // When StringUtils.isInvalid rejects the header or the label, the quantity strings are
        // used instead.
        tvHeader.setText(StringUtils.isInvalid(header) ? getResources().getString(R.string.change_quantity) : header);
        tilValue.setHint(StringUtils.isInvalid(label) ?
                getResources().getString(R.string.enter_quantity_required) : label);
        // The last-value row shows only when a last value was given; the two-argument setDetails
        // passes null.
        ViewUtils.toggleViewVisibility(!StringUtils.isInvalid(lastValue), view.findViewById(R.id.ll_last_value));
        StringUtils.setText(view.findViewById(R.id.tv_last_value), lastValue);
        // Number class with the decimal flag and no signed flag, so the field accepts digits and a
        // decimal point but no minus sign.
        tietValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // setFilters replaces any filters already on the field with the ones from
        // InputUtils.getMaxFloatFilters.
        tietValue.setFilters(InputUtils.getMaxFloatFilters());
    }

    public void setDetails(String header, String label) {
        setDetails(header, label, null);
    }

    /**
     * setData reads these fields to fill the views, so calls made after that change the fields but
     * not the text already shown.
     */
    public void setDetails(String header, String label, String lastValue) {
        this.header = header;
        this.label = label;
        this.lastValue = lastValue;
    }

    public void setOnValueChangeListener(OnValueChangeListener onValueChangeListener) {
        this.onValueChangeListener = onValueChangeListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                // Close dismisses without reporting any value.
                dismissAllowingStateLoss();
                break;

            case R.id.iv_done:
                // The field's text is parsed with NumericUtils.parseDouble, and the sheet is
                // dismissed whether or not a listener is set; allowing state loss lets the dismiss
                // go through even after the host's state was saved.
                if (onValueChangeListener != null)
                    onValueChangeListener.onValueChanged(NumericUtils.parseDouble(tietValue.getText().toString()));
                dismissAllowingStateLoss();
                break;
        }
    }
}
