package com.gardavik.activities;

import android.content.Intent;

import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.PreferenceUtils;

/**
 * Runnable carrying the login result. It re-enables the form, then either alerts about the missing
 * primary work location or marks a fresh login and opens Home.
 */
class LoginActivity$4$2 implements Runnable {
	final LoginActivity activity;
	final boolean promptSelectSite;

	LoginActivity$4$2(LoginActivity activity, boolean promptSelectSite) {
		this.activity = activity;
		this.promptSelectSite = promptSelectSite;
	}

	public void run() {
		activity.toggleClickViews(true);
		if (promptSelectSite) {
			DialogUtils.showAlert(activity, "Primary work location not set,Please contact to your HR");
			return;
		}
		PreferenceUtils.saveBoolean(activity, PreferenceUtils.KEY_FRESH_LOGIN, true);
		activity.appViewModel.onSiteChanged(null);
		Intent intent = new Intent(activity, HomeActivity.class);
		// Same flags value as the Intent added on the inline login success path.
		intent.addFlags(268468224);
		activity.startActivity(intent);
	}
}
