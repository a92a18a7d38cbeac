/*
 * Shows an attendance menu with a user card and a supervisor card, opened through the Intent from
 * getInstance, which carries the supervisor flag. onCreate reads that flag and reveals the
 * supervisor card only when it is true. initUi looks up both cards, and initialiseListener sends
 * their clicks to onClick. A user-card click checks location again and either shows the no-GPS
 * alert or opens MarkAttendanceActivity. A supervisor-card click opens
 * SupervisorAttendanceActivity.
 */
package com.gardavik.activities.hr.attendance

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView

import com.gardavik.R
import com.gardavik.activities.BaseActivity
import com.gardavik.utils.DialogUtils

class AttendanceMainActivity : BaseActivity() {

    companion object {
        fun getInstance(
            context: Context,
            isSupervisorAttendancePermission: Boolean
        ): Intent {
            val intent = Intent(context, AttendanceMainActivity::class.java)
            // The extra key must match the one read in onCreate. An Intent built without it reads
            // as false, so the supervisor card stays as the layout defines it.
            intent.putExtra("IS_SUPERVISOR_PERMISSION", isSupervisorAttendancePermission)
            return intent
        }
    }

    private var toolbar: Toolbar? = null
    private var cardUser: CardView? = null
    private var cardSuperVisor: CardView? = null
    private var isSupervisorAttendancePermission: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_attendance_main)
        // This only warns and lets the screen load. The user card repeats the check because
        // location may still be off when it is tapped.
        if (!DialogUtils.checkLocation(this))
            DialogUtils.showAlertMessageNoGps(this)
        isSupervisorAttendancePermission =
            intent.getBooleanExtra("IS_SUPERVISOR_PERMISSION", false)
        if (isSupervisorAttendancePermission) {
            // This relies on initUi having assigned cardSuperVisor. While the field is null, the
            // safe call does nothing and the card keeps its layout visibility.
            cardSuperVisor?.visibility = View.VISIBLE
        }
    }

    override fun setUpToolBar() {
        toolbar = findViewById(com.gardavik.R.id.toolbar_)
        setSupportActionBar(toolbar)
        toolbar?.setNavigationOnClickListener { onBackPressed() }
    }

    override fun initUi() {
        cardUser = findViewById(R.id.card_user)
        cardSuperVisor = findViewById(R.id.card_supervisor)
    }

    override fun initialiseListener() {
        cardUser?.setOnClickListener(this)
        cardSuperVisor?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        val id = v?.id
        when (id) {
            R.id.card_user -> {
                if (!DialogUtils.checkLocation(this))
                    DialogUtils.showAlertMessageNoGps(this)
                else {
                    val intent = MarkAttendanceActivity.getIntent(this)
                    startActivity(intent)
                }
            }
            R.id.card_supervisor ->
                startActivity(SupervisorAttendanceActivity.getInstance(this))
        }
    }
}
