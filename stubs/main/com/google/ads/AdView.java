/*
 * loadAd only stores its request; AdMob's own view would fetch an ad.
 */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the AdMob SDK's banner view (an ad service, not rebuilt here). It inflates from the
 * layouts, shows nothing and keeps the last request it was asked to load until it is destroyed.
 */
public class AdView extends View {
	private AdRequest request;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		this.request = request;
	}

	public void destroy() {
		request = null;
	}

	public AdRequest getRequest() {
		return request;
	}
}
