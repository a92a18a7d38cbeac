package com.gardavik.activities;

import android.content.Intent;

/**
 * Runnable that opens the change-password screen from the given login activity.
 */
class LoginActivity$4$1 implements Runnable {
	final LoginActivity activity;

	LoginActivity$4$1(LoginActivity activity) {
		this.activity = activity;
	}

	public void run() {
		Intent intent = new Intent(activity, ChangePasswordActivity.class);
		activity.startActivity(intent);
	}
}
