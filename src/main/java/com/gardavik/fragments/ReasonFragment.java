/*
 * Bottom sheet that asks for a free-text reason under a caller-supplied header and hint, and hands
 * the text to an OnReasonListener when the done icon is tapped. Callers set the title, label and
 * listener before the views are built, because initUi reads title and label only once.
 * initialiseListener then wires the two icons and a text watcher that enables done only while the
 * field has text. Close and a successful done both dismiss with state loss allowed.
 */
package com.gardavik.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.gardavik.R;
import com.gardavik.listeners.OnReasonListener;
import com.gardavik.listeners.OnTextChangedListener;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.StringUtils;

public class ReasonFragment extends BaseBottomSheetFragment {
    public static final String TAG = "com.gardavik.fragments.ReasonFragment";

    private ImageView ivClose, ivDone;
    private TextInputLayout tilReason;
    private TextInputEditText tietReason;

    /**
     * These are plain fields, not fragment arguments, so they must be set before initUi runs or
     * the header and hint show null.
     */
    private String title, label;

    private OnReasonListener onReasonListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_text_with_header, container, false);
    }

    @Override
    public void initUi(View view) {
        ((TextView) view.findViewById(R.id.tv_header)).setText(title);
        tilReason = view.findViewById(R.id.til_value);
        tilReason.setHint(label);
        tietReason = view.findViewById(R.id.tiet_value);
        ivDone = view.findViewById(R.id.iv_done);
        // Done starts disabled because the field starts empty; the watcher in initialiseListener
        // is the only thing that enables it.
        ivDone.setEnabled(false);
        ivClose = view.findViewById(R.id.iv_close);
    }

    @Override
    public void setData(View view) {
    }

    @Override
    public void initialiseListener(View view) {
        // This method needs initUi to have run first, since it uses the views found there.
        ivDone.setOnClickListener(this);
        ivClose.setOnClickListener(this);

        tietReason.addTextChangedListener(new OnTextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text enables done, even text made only of spaces; blank input is
                // caught in onClick instead.
                ivDone.setEnabled(s.length() != 0);
            }
        });
    }

    public void setOnReasonListener(OnReasonListener onReasonListener) {
        this.onReasonListener = onReasonListener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_close) {
            dismissAllowingStateLoss();
        } else if (view.getId() == R.id.iv_done) {
            // Done can still be tapped with text that StringUtils.isInvalid rejects, so this shows
            // a dialog and keeps the sheet open.
            if (StringUtils.isInvalid(tietReason.getText().toString())) {
                DialogUtils.showHeyDialog(getContext(), "Please add a reason to continue.");
            } else {
                hideKeyboard();
                // The listener is optional; with none set the reason is dropped, but the sheet
                // still closes.
                if (onReasonListener != null)
                    onReasonListener.onReasonStated(tietReason.getText().toString());
                dismissAllowingStateLoss();
            }
        }
    }
}
