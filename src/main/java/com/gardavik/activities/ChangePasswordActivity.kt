/*
 * Handles a password change: checks three typed passwords, hashes the new one and sends it to the
 * server in a PUT request, and signs the user out when the server accepts it. Clicking the update
 * button routes through onClick to isValid, then md5, then updatePasswordApiCall. The views are
 * looked up in initUi and wired in initialiseListener, so both must run before a click can reach
 * onClick. The success path clears stored preferences and most of the local database before it
 * opens LoginActivity.
 */
package com.gardavik.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.widget.Toolbar

import com.android.volley.VolleyError
import com.gardavik.R
import com.gardavik.constants.Status
import com.gardavik.managers.ContentManager
import com.gardavik.networks.VolleyRequestManager
import com.gardavik.room.DatabaseProvider
import com.gardavik.utils.AppUtils
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.NetworkUtils
import com.gardavik.utils.PreferenceUtils
import com.gardavik.utils.StringUtils

import java.math.BigInteger
import java.security.MessageDigest

import org.json.JSONObject

class ChangePasswordActivity : BaseActivity() {
    
    /**
     * Wraps the root view and shows or hides the loader while the request is in flight.
     */
    private var contentManager: ContentManager?=null
    private var toolbar: Toolbar?=null
    private var etNewPassword: EditText?=null
    private var etCurrentPassword: EditText?=null
    private var etConfirmPassword: EditText?=null
    private var btnUpdate: Button?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)

        // internet check
        if (!NetworkUtils.isConnected(this)) {
            // The OK button closes the activity, so an offline user cannot reach the form.
            DialogUtils.showHrmInfoDialog(this, "Oops", "Please Connect to Internet", "OK", {
                finish()
            }, false, false)
        }

    }

    override fun initUi() {
        /*Root view holding all views */
        contentManager= ContentManager(findViewById(R.id.root))
        // Hidden at start so the form is visible until a request begins.
        contentManager?.hideLoader()
        toolbar=findViewById(R.id.toolbar)
        etCurrentPassword=findViewById(R.id.et_current_password)
        etNewPassword=findViewById(R.id.et_new_password)
        etConfirmPassword=findViewById(R.id.et_confirm_password)
        btnUpdate=findViewById(R.id.btn_update)
    }

    override fun setUpToolBar() {
    }

    override fun initialiseListener() {
        toolbar?.setNavigationOnClickListener { onBackPressed() }
        // The activity itself is the listener, so the click arrives in onClick and is matched by
        // view id.
        btnUpdate?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.btn_update -> {
                if (isValid()) {
                    // The trimmed new password is hashed, and only the hash is sent.
                    var hashedPass= md5(etNewPassword?.text?.trim().toString())
                    updatePasswordApiCall(hashedPass)}
            }
        }
    }

    fun md5(input: String): String {
        val md = MessageDigest.getInstance("MD5")
        // BigInteger(1, …) reads the digest as a positive number, and toString(16) drops leading
        // zeros. If the digest begins with byte 0x00, only 30 hex digits come out, and padStart
        // restores the two zeros to give 32.
        return BigInteger(1, md.digest(input.toByteArray())).toString(16).padStart(32, '0')
    }

    /**
     * The checks run in this order and stop at the first failure, which shows a toast and returns
     * false. With current "abc1234", new "abc1234" and confirm "zzz", the user sees the
     * same-as-old message, not the mismatch one.
     */
    private fun isValid(): Boolean {
        var currentPassword=etCurrentPassword?.text?.trim().toString()
        var newPassword=etNewPassword?.text?.trim().toString()
        var confirmPassword=etConfirmPassword?.text?.trim().toString()

        when{
            currentPassword.isEmpty() -> {
                Toast.makeText(
                    this,
                    "Please enter current password!",
                    Toast.LENGTH_SHORT
                ).show()
                return false
            }
            // The typed current password, trimmed, is compared as plain text with the value stored
            // under KEY_PASSWORD.
            currentPassword != PreferenceUtils.getString(this, PreferenceUtils.KEY_PASSWORD) -> {
                Toast.makeText(
                    this,
                    "Current password is wrong!",
                    Toast.LENGTH_SHORT
                ).show()
                return false
            }
            newPassword.isEmpty() -> {
                Toast.makeText(
                    this,
                    "Please enter new password!",
                    Toast.LENGTH_SHORT
                ).show()
                return false
            }
            confirmPassword.isEmpty() -> {
                Toast.makeText(
                    this,
                    "Please enter new confirm password!",
                    Toast.LENGTH_SHORT
                ).show()
                return false
            }
            // "abc123" has 6 characters and fails; "abc1234" has 7 and passes.
            newPassword.length<7 -> {
                Toast.makeText(
                    this,
                    "New password require minimum 7 character",
                    Toast.LENGTH_SHORT
                ).show()
                return false
            }
            newPassword == currentPassword -> {
                Toast.makeText(
                    this,
                    "New password can't be same as old password",
                    Toast.LENGTH_SHORT
                ).show()
                return false
            }
            newPassword!=confirmPassword -> {
                Toast.makeText(
                    this,
                    "Confirm password not matched!",
                    Toast.LENGTH_SHORT
                ).show()
                return false
            }
            else-> return true
        }
    }

    /**
     * Shows the loader and sends a PUT with a bearer token; both callbacks hide the loader before
     * they show any dialog.
     */
    private fun updatePasswordApiCall(newPass: String) {
        contentManager?.showLoader()
        val jsonObject = JSONObject()
        jsonObject.put("employeeId", AppUtils.myEmpId())
        jsonObject.put("password", newPass)
        // Tells the endpoint that only the password field is being changed.
        jsonObject.put("passwordChangeOnly", true)

        val url= "https://services.example:81/api/employee/v1/employee/profile/update"

        AppUtils.volley().executePutJsonRequest(this, url, StringUtils.bearerToken, jsonObject, object: VolleyRequestManager.OnResponseListener {
            override fun onSuccess(response: JSONObject?) {
                contentManager?.hideLoader()
                print(response.toString())
                // The change succeeds only when the responseCode field equals
                // Status.Response.SUCCESS; any other code goes to the else branch.
                if (response!=null && response?.optInt("responseCode")==Status.Response.SUCCESS) {
                    DialogUtils.showAttendanceSuccessDialog(this@ChangePasswordActivity, "Password has changed!") {
                        // These steps run only after the success dialog's callback fires. Clearing
                        // preferences also removes the stored password that isValid compares
                        // against, so the user must log in again.
                        PreferenceUtils.clearPreferences(this@ChangePasswordActivity)
                        AppUtils.runInBackground {
                            // Runs off the main thread, so the login screen can open before the
                            // clear finishes.
                            DatabaseProvider.getInstance(this@ChangePasswordActivity).clearDatabaseButDiesel()
                        }
                        startActivity(Intent(this@ChangePasswordActivity, LoginActivity::class.java))
                        finish()
                    }
                }else{
                    // Shows the server's message, or a generic one when there is no response.
                    DialogUtils.showAlert(this@ChangePasswordActivity, response?.optString("message") ?: "Something went wrong!")
                }
            }
            override fun onError(error: VolleyError?) {
                contentManager?.hideLoader()
                print(error)
                DialogUtils.showAlert(this@ChangePasswordActivity, "Something went wrong!")
            }


        }, false, false)


    }



}
