/*
 * Downloads url into localFile on an AsyncTask worker, writing 8 KB chunks and counting bytes in
 * curSize against length. Each change of whole percent is published and reaches the progress
 * listener on the main thread as a string. On completion the complete listener gets localFile, a
 * failure shows the exception's message, and a cancelled download deletes the partial file.
 */
package App.ObbeVik.MobileTool;

import App.ObbeVik.Control.EventPool;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads url into localFile in the background. Progress goes out as a whole-percent string;
 * the complete listener hears only of a finished download, not of a cancelled or failed one.
 */
public class Async extends AsyncTask<String, Integer, Boolean>
{
	/**
	 * Content length from the response, -1 when the server gives none; progress then stays at 0.
	 */
	public long length = 0;
	public long curSize = 0;
	private String url, localFile;
	private String error = "";
	private EventPool.OperateEventListener progressListener, completeListener;

	public Async(String url, String localFile)
	{
		this.url = url;
		this.localFile = localFile;
	}

	public void setOnProgressUpdateListener(EventPool.OperateEventListener listener)
	{
		progressListener = listener;
	}

	public void setOnDownloadCompleteListener(EventPool.OperateEventListener listener)
	{
		completeListener = listener;
	}

	@Override
	protected Boolean doInBackground(String... params)
	{
		try
		{
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) throw new java.io.IOException(url + ": " + conn.getResponseCode());
			length = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(localFile);
			try
			{
				byte[] buffer = new byte[8192];
				// percent starts at -1, so the first chunk always publishes, and later chunks
				// publish only when the whole percent changes: 1 MB in 8 KB chunks makes 128
				// writes but about 100 updates.
				int len, percent = -1;
				while (!isCancelled() && (len = in.read(buffer)) > 0)
				{
					out.write(buffer, 0, len);
					curSize += len;
					int now = length > 0 ? (int) (curSize * 100 / length) : 0;
					if (now != percent) publishProgress(percent = now);
				}
			}
			finally
			{
				out.close();
				in.close();
				conn.disconnect();
			}
			if (isCancelled()) new File(localFile).delete();
			// A cancelled task returns false, but AsyncTask then calls onCancelled instead of
			// onPostExecute, so no message is shown.
			return !isCancelled();
		}
		catch (Exception e)
		{
			error = e.getLocalizedMessage();
			return false;
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values)
	{
		fire(progressListener, values[0] + "");
	}

	@Override
	protected void onPostExecute(Boolean done)
	{
		if (done) fire(completeListener, localFile);
		else Setting.ShowMessage(error);
	}

	private void fire(EventPool.OperateEventListener listener, Object para)
	{
		EventPool.OperateManager manager = new EventPool().new OperateManager();
		manager.addOperateListener(listener);
		manager.fireOperate(para);
	}
}
