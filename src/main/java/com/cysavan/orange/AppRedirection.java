/*
 * Post-install screen that loads a banner ad, shows a thank-you message built from the app_name
 * string, and wires two buttons to listeners. One listener opens the system live wallpaper chooser
 * and the other opens Settings; both close this activity after starting the next screen.
 */
package com.cysavan.orange;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class AppRedirection extends Activity {

	/**
	 * Set in onCreate before the buttons are wired, because WallpaperChooserListener reads it for
	 * its toast.
	 */
	String appName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_app_redirect);

		appName = getString(R.string.app_name);
		
		((AdView) this.findViewById(R.id.adView)).loadAd(new AdRequest());
		
		TextView tv = (TextView) findViewById(R.id.simpletext);

		tv.setText("Thank you for installing '"+appName+"'" + " live wallpaper! \n\n"

		+ "Tap 'Set Wallpaper' and select it from the following screen to use it or tap 'Settings' to customize your wallpaper.");

		Button buttonWall = (Button) findViewById(R.id.button1);

		buttonWall.setOnClickListener(new WallpaperChooserListener(this));

		Button buttonSett = (Button) findViewById(R.id.button2);

		buttonSett.setOnClickListener(new SettingsLaunchListener(this));

	}

	/**
	 * Destroys the same ad view that onCreate loaded, before the activity goes away.
	 */
	@Override
	protected void onDestroy() {
		((AdView) this.findViewById(R.id.adView)).destroy();
		super.onDestroy();
	}
}
