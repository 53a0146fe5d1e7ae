/*
 * Fetches a page on a worker thread and hands the trimmed text of its first title element to one
 * listener on the main thread. VisitUrl shows an optional progress dialog and starts the thread,
 * and the posted runnable dismisses the dialog before firing. ReadUrl does the blocking read and
 * decodes the body by the charset in the response's content type.
 */
package App.ObbeVik.Control;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.AbsoluteLayout;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Asks a page of the app's web server and hands its title to the OnGetTitle listener; the server
 * answers through the title. The page is fetched off the main thread while the progress text is
 * shown, and the title ("" when the page can't be had) is handed on on the main thread.
 */
public class WebTransfer extends AbsoluteLayout
{
	/**
	 * An empty progressText means no dialog is shown and progress stays null.
	 */
	private String progressText;
	private ProgressDialog progress;
	private EventPool.OperateEventListener titleListener;

	public WebTransfer(Context context, String progressText)
	{
		super(context);
		this.progressText = progressText;
	}

	public void setOnGetTitleListener(EventPool.OperateEventListener listener)
	{
		titleListener = listener;
	}

	public void VisitUrl(final String url)
	{
		if (!progressText.equals("")) progress = ProgressDialog.show(getContext(), "", progressText, true, true);
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable()
		{
			public void run()
			{
				String title = "";
				try
				{
					// DOTALL lets a title span lines, and the lazy group stops at the first
					// closing tag; a page with no title, or any read error, leaves title as "".
					Matcher m = Pattern.compile("<title>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(ReadUrl(url));
					if (m.find()) title = m.group(1).trim();
				}
				catch (Exception e)
				{
				}
				final String pageTitle = title;
				handler.post(new Runnable()
				{
					public void run()
					{
						if (progress != null) progress.dismiss();
						EventPool.OperateManager manager = new EventPool().new OperateManager();
						manager.addOperateListener(titleListener);
						manager.fireOperate(pageTitle);
					}
				});
			}
		}).start();
	}

	/**
	 * The body of the page at url, read in the caller's thread, which must not be the main one.
	 */
	public static String ReadUrl(String url) throws Exception
	{
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		try
		{
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) > 0) body.write(buffer, 0, len);
			in.close();
			String type = conn.getContentType();
			// Takes everything after "charset=" in the content type, so "text/html; charset=gbk"
			// gives "gbk"; with no charset the body is decoded as UTF-8.
			String charset = type != null && type.toLowerCase().contains("charset=") ? type.substring(type.toLowerCase().indexOf("charset=") + 8).trim() : "UTF-8";
			return body.toString(charset);
		}
		finally
		{
			conn.disconnect();
		}
	}
}
