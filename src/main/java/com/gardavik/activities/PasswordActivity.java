/*
 * Changes the user's password. Three fields are checked locally, then a CHANGE_PASSWORD POST
 * carrying the employee id and the old and new passwords is sent through the Volley request
 * manager. A non-cancelable progress dialog stays up during the call and is dismissed on every
 * outcome. A success response code closes the screen with a toast. Any other code shows the server
 * message in an alert, and a network error only dismisses the dialog.
 */
package com.gardavik.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.gardavik.R;
import com.gardavik.constants.Status;
import com.gardavik.models.BaseModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.ParsingUtils;
import com.gardavik.utils.PreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditText etOldPassword, etNewPassword, etConfirmPassword;
    private Button btnSubmit;
    private ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
    }

    @Override
    public void setUpToolBar() {
        setSupportActionBar(findViewById(R.id.toolbar));
    }

    @Override
    public void initUi() {
        progress = new ProgressDialog(this);
        progress.setTitle("Changing Password");
        progress.setMessage("Please wait wile we change your password...");
        // Not cancelable, so the user cannot dismiss it and submit again while a request is
        // pending.
        progress.setCancelable(false);
        etOldPassword = findViewById(R.id.et_old_password);
        etNewPassword = findViewById(R.id.et_new_password);
        etConfirmPassword = findViewById(R.id.et_confirm_password);
        btnSubmit = findViewById(R.id.btn_submit);
    }

    @Override
    public void setData() {

    }

    @Override
    public void initialiseListener() {
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // Nothing is sent unless isValid passes; isValid marks the first bad field itself.
                if (isValid()) {
                    progress.show();

                    VolleyRequestManager.getInstance(this).executeServicesPostRequest(this, getJsonParams(),
                            new VolleyRequestManager.OnResponseListener() {
                                @Override
                                public void onSuccess(JSONObject jsonObject) {
                                    BaseModel baseModel = ParsingUtils.parseBaseModel(jsonObject);
                                    // Only Status.Response.SUCCESS counts as success; otherwise
                                    // the response message is shown and the form stays open for
                                    // another try.
                                    if (baseModel.getResponseCode() == Status.Response.SUCCESS) {
                                        progress.dismiss();
                                        hideKeyboard();
                                        finish();
                                        // Uses the application context because the activity has
                                        // just been finished.
                                        Toast.makeText(getApplicationContext(), "Password changed successfully.", Toast.LENGTH_SHORT).show();
                                    } else {
                                        progress.dismiss();
                                        DialogUtils.showAlert(PasswordActivity.this,
                                                baseModel.getResponseMsg());
                                    }
                                }

                                @Override
                                public void onError(VolleyError error) {
                                    // A network failure only closes the dialog; no message is
                                    // shown and the form keeps its input.
                                    progress.dismiss();
                                }
                            }, false);
                }
                break;
        }
    }

    /**
     * The confirm field is not sent, because isValid has already checked that it equals the new
     * password. If put throws JSONException, the error is printed and the object is returned with
     * the keys added so far.
     */
    private JSONObject getJsonParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("REQUEST_TYPE_SENT", "CHANGE_PASSWORD");
            jsonObject.put("emp_id", PreferenceUtils.getUserModel(this).getEmpId());
            jsonObject.put("old_password", etOldPassword.getText().toString());
            jsonObject.put("new_password", etNewPassword.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Checks in order and stops at the first failure, setting the error on that field: empty old,
     * empty new, empty confirm, then new differing from confirm. For example, old "a", new "b",
     * confirm "c" passes the empty checks and fails on the mismatch, flagging the confirm field.
     */
    private boolean isValid() {
        if (etOldPassword.getText().toString().equals("")) {
            etOldPassword.setError("Invalid old password");
            return false;
        } else if (etNewPassword.getText().toString().equals("")) {
            etNewPassword.setError("Invalid new password");
            return false;
        } else if (etConfirmPassword.getText().toString().equals("")) {
            etConfirmPassword.setError("Invalid confirm password");
            return false;
        } else if (!etNewPassword.getText().toString().equals(etConfirmPassword.getText().toString())) {
            etConfirmPassword.setError("Password don't match");
            return false;
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Builds the explicit intent that callers use to open this screen.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, PasswordActivity.class);
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard before leaving, whether by back or by the toolbar home button.
        hideKeyboard();
        super.onBackPressed();
    }
}
