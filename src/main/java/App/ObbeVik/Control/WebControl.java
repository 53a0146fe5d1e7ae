/*
 * Makes a WebView that fills the given layout size, with JavaScript on and a plain WebViewClient
 * so links load inside the view instead of going to another app. It loads url unless url is empty.
 */
package App.ObbeVik.Control;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;

/**
 * Hosts a WebView with JavaScript on. A page loaded from the app's files may ask the app's web
 * server, as the chat page does.
 */
public class WebControl extends AbsoluteLayout
{
	public WebView wv;

	public WebControl(Context context, AbsoluteLayout.LayoutParams lp, String url)
	{
		super(context);
		setLayoutParams(lp);
		wv = new WebView(context);
		WebSettings settings = wv.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setAllowUniversalAccessFromFileURLs(true);
		wv.setWebViewClient(new WebViewClient());
		addView(wv, new AbsoluteLayout.LayoutParams(lp.width, lp.height, 0, 0));
		if (!url.equals("")) wv.loadUrl(url);
	}
}
