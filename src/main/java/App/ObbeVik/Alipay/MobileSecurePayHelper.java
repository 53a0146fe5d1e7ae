/*
 * Tells whether the payment plugin is installed by asking the package manager for its package. A
 * missing package shows the user a message and yields false.
 */
package App.ObbeVik.Alipay;

import App.ObbeVik.MobileTool.Setting;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks for the secure-pay plugin that payments in Chinese go through.
 */
public class MobileSecurePayHelper
{
	private static final String PLUGIN_PACKAGE = "com.alipay.android.app";
	private Context context;

	public MobileSecurePayHelper(Context context)
	{
		this.context = context;
	}

	/**
	 * Whether the plugin is installed; when it isn't, the user is told so.
	 */
	public boolean detectMobile_sp()
	{
		try
		{
			// Only whether this throws matters; the returned package info is not used.
			context.getPackageManager().getPackageInfo(PLUGIN_PACKAGE, 0);
			return true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			Setting.ShowMessage(Setting.GetText("PayPluginNotInstalled"));
			return false;
		}
	}
}
