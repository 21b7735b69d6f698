/*
 * Stand-in for the AdMob ad service's AdView, which is not served by any package registry: a plain,
 * empty view the layout can inflate. requestFreshAd() fetches nothing and shows no ad.
 */
package com.admob.android.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void requestFreshAd() {
	}
}
