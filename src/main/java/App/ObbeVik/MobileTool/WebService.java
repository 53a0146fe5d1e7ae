/*
 * UpdateSystemInfo sends the system info to the server's UpdateSystemInfo page on a new thread,
 * reads only the status code, and ignores every error.
 */
package App.ObbeVik.MobileTool;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Calls the app's web server without waiting for an answer.
 */
public class WebService
{
	public void UpdateSystemInfo(final String systemInfo)
	{
		new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					HttpURLConnection conn = (HttpURLConnection) new URL(Setting.GetUrl("Tools/UpdateSystemInfo.aspx") + "&sysinfo=" + UrlEncode.encode(systemInfo)).openConnection();
					conn.getResponseCode();
					conn.disconnect();
				}
				catch (Exception e)
				{
				}
			}
		}).start();
	}
}
