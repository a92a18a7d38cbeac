/*
 * Lets a supervisor pick an employee by typing an employee code or by scanning a QR code, then
 * opens SupervisorMarkAttendanceActivity for that code. The manual path stays hidden until
 * btn_enter_manually shows the code field and the Get Details button, and Get Details trims the
 * text and refuses blank input. The scan path hides the manual controls and starts the ZXing
 * scanner. Its result arrives in onActivityResult, which fills the code field and opens the same
 * screen. Back first closes the manual controls if they are open.
 */
package com.gardavik.activities.hr.attendance

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.google.android.material.button.MaterialButton
import com.google.zxing.integration.android.IntentIntegrator
import com.gardavik.R
import com.gardavik.activities.BaseActivity

class SupervisorAttendanceActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_supervisor_attendance)
    }

    /**
     * Both fields are assigned only in initUi, so initialiseListener, onClick and onBackPressed
     * need initUi to have run first.
     */
    private lateinit var buttonGetDetails: MaterialButton
    private lateinit var etEmployeeCode: EditText

    override fun initUi() {
        buttonGetDetails = findViewById(R.id.btn_get_details)
        etEmployeeCode = findViewById(R.id.et_emp_code)
    }

    override fun setUpToolBar() {
        findViewById<ImageView>(R.id.iv_toolbar_back_icon).setOnClickListener(this)
        val titleText = findViewById<TextView>(R.id.tv_toolbar_title)
        titleText.text = "Supervisor Attendance"
    }

    override fun initialiseListener() {
        buttonGetDetails.setOnClickListener(this)
        findViewById<MaterialButton>(R.id.btn_scan_qr).setOnClickListener(this)
        findViewById<MaterialButton>(R.id.btn_enter_manually).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        val id = v?.id

        when {
            id == R.id.btn_enter_manually -> {
                // make enter user id visible
                manuallyVisibility(true)
            }

            id == R.id.btn_scan_qr -> {
                // launch scanner
                manuallyVisibility(false)
                IntentIntegrator(this).apply {
                    setOrientationLocked(false)
                    setPrompt("Scan User QR Code")
                    setCameraId(0)
                    setBeepEnabled(false)
                    initiateScan()
                }
            }

            id == R.id.btn_get_details -> {
                // Trimming makes a code of only spaces count as empty. The trimmed value is what
                // gets passed on, so " E12 " is sent as "E12".
                if (etEmployeeCode.text.toString().trim().isEmpty()) {
                    Toast.makeText(this, "Please enter emp code", Toast.LENGTH_SHORT).show()
                } else {
                    startActivity(
                        SupervisorMarkAttendanceActivity.getInstance(
                            this, etEmployeeCode.text.toString().trim()
                        )
                    )
                }
            }
        }
    }

    private fun manuallyVisibility(isVisible: Boolean) {
        if (isVisible) {
            etEmployeeCode.visibility = View.VISIBLE
            buttonGetDetails.visibility = View.VISIBLE
        } else {
            etEmployeeCode.visibility = View.GONE
            buttonGetDetails.visibility = View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // parseActivityResult returns null for request codes that are not the scanner's. In that
        // case nothing here runs, not even super.
        val result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        if (result != null) {
            val contents = result.contents
            // A cancelled scan gives null contents and falls through to the else branch.
            if (contents != null && contents.isNotEmpty()) {
                println("Scan Result: $contents")
                etEmployeeCode.setText(contents)
                startActivity(
                    SupervisorMarkAttendanceActivity.getInstance(
                        this, contents
                    )
                )
            } else {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onBackPressed() {
        // The code field's visibility marks whether manual mode is open. After tapping Enter
        // Manually, one Back hides the field and button, and a second Back leaves the screen.
        if (etEmployeeCode.visibility == View.VISIBLE) {
            manuallyVisibility(false)
        } else {
            super.onBackPressed()
        }
    }

    companion object {
        fun getInstance(context: Context): Intent {
            return Intent(context, SupervisorAttendanceActivity::class.java)
        }
    }
}
