/*
 * Two ways to open an address: inside the app as a WindowsIE window created by the launcher, or in
 * the system browser through an ACTION_VIEW intent.
 */
package App.ObbeVik.MobileTool;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class Execute
{
	/**
	 * Opens the address in the app's own voice browser, a WindowsIE window that gets the address
	 * as its para.
	 */
	public static void VisitUrl(Context context, String url)
	{
		Setting.GetLauncher(context).CreateWindow("WindowsIE", Setting.GetText("WndWindowsIE"), url);
	}

	/**
	 * Opens the address in the system's browser.
	 */
	public static void VisitWeb(Context context, String url)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// NEW_TASK lets a context that is not an Activity start the browser.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
