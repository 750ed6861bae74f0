/*
 * Click handler on the post-install screen that opens Settings in a new task and then closes that
 * screen.
 */
package com.cysavan.orange;

import android.content.Intent;
import android.view.View;

class SettingsLaunchListener implements View.OnClickListener {

	final AppRedirection ar;

	SettingsLaunchListener(AppRedirection appRedirection){
		ar = appRedirection;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(ar.getBaseContext(), Settings.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ar.startActivity(intent);
		ar.finish();
	}
}
