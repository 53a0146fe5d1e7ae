/*
 * Stand-in for the ad network's WoobooAdView: a plain view that shows nothing (zero height) and
 * makes no network calls.
 */
package com.wooboo.adlib_android;

import android.content.Context;
import android.view.View;

public class WoobooAdView extends View
{
	public WoobooAdView(Context context, String publisherId, int backgroundColor, int textColor, boolean testMode, int refreshSeconds, String keywords)
	{
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
	}
}
