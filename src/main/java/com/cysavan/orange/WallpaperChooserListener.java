/*
 * Click handler that opens the system live wallpaper chooser, shows a toast naming the app to
 * pick, and closes the post-install screen.
 */
package com.cysavan.orange;

import android.app.WallpaperManager;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class WallpaperChooserListener implements View.OnClickListener {

	final AppRedirection ar;

	WallpaperChooserListener(AppRedirection appRedirection){
		ar = appRedirection;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
		ar.startActivity(intent);
		// The toast is built from the application context, so it stays shown after finish() closes
		// the activity.
		Toast.makeText(ar.getApplicationContext(), "Please select '"+ar.appName+"'!", 10).show();
		ar.finish();
	}
}
