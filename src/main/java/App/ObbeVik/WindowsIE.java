/*
 * Shows a web page under a menu bar and keeps two records of browsing: an in-memory list of pages
 * with a cursor for back, forward and first page, and a newest-first history saved in the
 * IEHistory setting. Favourites and the home page live in other settings. Addresses opened from
 * the bar go through OpenUrl, which updates both records. Links followed inside the page reach
 * AddPage through the WebViewClient, and reach history once they finish loading. Reading aloud
 * fetches the current address again on a worker thread and hands the text to the launcher on the
 * main thread; voice, music and speech input go straight to the launcher.
 */
package App.ObbeVik;

import App.ObbeVik.Control.IETopMenuBar;
import App.ObbeVik.Control.SuperWindow;
import App.ObbeVik.Control.WebTransfer;
import App.ObbeVik.MobileTool.Setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The voice browser: the menu bar on top, the page below. Back, forward and first page move
 * through the pages visited in this window, kept here in pages.
 */
public class WindowsIE extends SuperWindow
{
	/**
	 * Shared by every browser window in the process, so each NewWindow call names its window with
	 * a number not used before.
	 */
	private static int windowCount = 0;
	private Context context;
	private IETopMenuBar topMenuBar;
	private WebView wv;
	/**
	 * Pages visited in this window, oldest first; pageIndex points at the one shown and stays -1
	 * until the first address is added.
	 */
	private ArrayList<String> pages = new ArrayList<String>();
	private int pageIndex = -1;

	@Override
	public void AdjustPosition(AbsoluteLayout.LayoutParams lp)
	{
		setLayoutParams(lp);
		rcWnd = Setting.GetRect(lp);
		topMenuBar.AdjustPosition(Setting.CreateLayoutParams(0, 0, lp.width, BarHeight()));
		// The bar is measured after it has been moved, so the page starts where the bar now ends;
		// with a bar ending at 64, a window 800 high leaves 736 for the page.
		Setting.Rect rcBar = Setting.GetRect(topMenuBar);
		wv.setLayoutParams(Setting.CreateLayoutParams(0, rcBar.bottom, lp.width, lp.height - rcBar.bottom));
	}

	public WindowsIE(Context context, AbsoluteLayout.LayoutParams lp)
	{
		super(context);
		this.context = context;
		setLayoutParams(lp);
		rcWnd = Setting.GetRect(lp);
		// IETopMenuBar calls back through getParent(), so it is added to this view directly.
		topMenuBar = new IETopMenuBar(context, Setting.CreateLayoutParams(0, 0, lp.width, BarHeight()));
		addView(topMenuBar);
		Setting.Rect rcBar = Setting.GetRect(topMenuBar);
		wv = new WebView(context);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// A followed link stays in this window and becomes the current page.
				AddPage(url);
				// Returning false lets the web view load the link itself, so the page list and the
				// view stay in step.
				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url)
			{
				// Pages reached by links and by back or forward are recorded here; a second call
				// for an address OpenUrl already recorded only moves it to the front.
				AddHistory(url);
			}
		});
		addView(wv, Setting.CreateLayoutParams(0, rcBar.bottom, lp.width, lp.height - rcBar.bottom));
	}

	/**
	 * The bar's background strip is int56 high with a padding of 4 around it.
	 */
	private int BarHeight()
	{
		return Setting.int56 + 8;
	}

	private String CurrentUrl()
	{
		// Gives an empty string when nothing has been opened, which callers treat as no page.
		return pageIndex < 0 ? "" : pages.get(pageIndex);
	}

	public void GotoUrl(String url)
	{
		OpenUrl(url);
	}

	public void OpenUrl(String url)
	{
		url = url.trim();
		if (!url.contains("://")) url = "http://" + url;
		AddPage(url);
		wv.loadUrl(url);
		AddHistory(url);
	}

	/**
	 * Makes url the current page; pages ahead of the current one are dropped, as a browser does.
	 */
	private void AddPage(String url)
	{
		// Reopening the page already shown neither duplicates it nor drops the pages ahead of it.
		if (CurrentUrl().equals(url)) return;
		while (pages.size() > pageIndex + 1) pages.remove(pages.size() - 1);
		// With pages a, b, c and the cursor on b after going back, opening d removes c and leaves
		// a, b, d with the cursor on d.
		pages.add(url);
		pageIndex = pages.size() - 1;
	}

	/**
	 * IEHistory holds the addresses joined by "tesufengefu", newest first, each once.
	 */
	private void AddHistory(String url)
	{
		StringBuilder history = new StringBuilder(url);
		// Splitting the empty default gives one empty item, which the blank check skips, so the
		// first address stored is the url alone.
		for (String item : Setting.GetConfig("IEHistory", "").split("tesufengefu"))
		{
			// Dropping the old copy of url keeps each address once; with b then a stored, visiting
			// a stores a then b.
			if (!item.trim().equals("") && !item.trim().equals(url)) history.append("tesufengefu").append(item.trim());
		}
		Setting.SetConfig("IEHistory", history.toString());
	}

	private void ShowPage(int index)
	{
		// Out-of-range moves do nothing, so back on the first page, forward on the last and first
		// page on an empty list are ignored; only the cursor moves, so forward stays possible
		// after back.
		if (index < 0 || index >= pages.size()) return;
		pageIndex = index;
		wv.loadUrl(pages.get(index));
	}

	public void GoBack()
	{
		ShowPage(pageIndex - 1);
	}

	public void GoForward()
	{
		ShowPage(pageIndex + 1);
	}

	public void GoFirstPage()
	{
		ShowPage(0);
	}

	public void OpenWeb()
	{
		final EditText textUrl = new EditText(context);
		textUrl.setSingleLine();
		// The dialog starts with the current address, and a blank entry is ignored on confirm.
		textUrl.setText(CurrentUrl());
		textUrl.setHint(Setting.GetText("IEAddressHint"));
		new AlertDialog.Builder(context).setTitle(Setting.GetText("MenuOpenWeb")).setView(textUrl)
				.setPositiveButton(Setting.GetText("Confirm"), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
						String url = textUrl.getText().toString().trim();
						if (!url.equals("")) OpenUrl(url);
					}
				})
				.setNegativeButton(Setting.GetText("Cancel"), null).show();
	}

	public void NewWindow()
	{
		windowCount++;
		// The new window gets the current address as its starting page.
		Setting.GetLauncher(context).CreateWindow("WindowsIE#" + windowCount, Setting.GetText("WndWindowsIE"), CurrentUrl());
	}

	public void SaveAsPic()
	{
		Setting.Rect rcWeb = Setting.GetRect(wv);
		// Named by the current time to the second, under Setting.DownloadDir.
		String fileName = Setting.DownloadDir + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".png";
		try
		{
			// The bitmap takes the web view's current size, so only the visible part is drawn; any
			// failure, including a zero size, shows the failure message instead.
			Bitmap bmp = Bitmap.createBitmap(rcWeb.width, rcWeb.height, Bitmap.Config.ARGB_8888);
			wv.draw(new Canvas(bmp));
			Setting.saveMyBitmap(bmp, fileName);
			bmp.recycle();
			Setting.ShowMessage(String.format(Setting.GetText("IESavedAsPic"), fileName));
		}
		catch (Exception e)
		{
			Setting.ShowMessage(Setting.GetText("IESaveAsPicFailure"));
		}
	}

	public void SetHome()
	{
		// Stores an empty string when no page is open.
		Setting.SetConfig("IEHomePage", CurrentUrl());
	}

	public void GoHome()
	{
		// Falls back to the server root when no home page was ever set.
		OpenUrl(Setting.GetConfig("IEHomePage", Setting.WebRoot));
	}

	public void ClearHistory()
	{
		Setting.SetConfig("IEHistory", "");
	}

	/**
	 * IEFavorate holds title + "tesudefengefu" + address entries joined by "tesufengefu".
	 */
	public void AddtoFavorate()
	{
		String url = CurrentUrl();
		// Nothing is added before a page is open.
		if (url.equals("")) return;
		String title = wv.getTitle();
		// A missing or blank title falls back to the address.
		if (title == null || title.trim().equals("")) title = url;
		String favorate = Setting.GetConfig("IEFavorate", "");
		// Entries are appended, so older favourites come first.
		Setting.SetConfig("IEFavorate", (favorate.equals("") ? "" : favorate + "tesufengefu") + title.trim() + "tesudefengefu" + url);
	}

	/**
	 * The page is fetched again off the main thread, as the web view gives no text of it, and read
	 * on the main thread.
	 */
	public void ReadAloud(boolean isShowTips)
	{
		if (isShowTips) Setting.ShowHintMessage(Setting.GetText("IEReadAloudTips"));
		// The address is taken now, on the main thread, so a page opened meanwhile does not change
		// what is read.
		final String url = CurrentUrl();
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable()
		{
			public void run()
			{
				String text;
				try
				{
					text = Setting.stripHtml(WebTransfer.ReadUrl(url)).trim();
				}
				catch (Exception e)
				{
					// Any fetch or parse failure becomes null, which the main-thread step reports
					// as a read failure.
					text = null;
				}
				final String pageText = text;
				handler.post(new Runnable()
				{
					public void run()
					{
						// Speech goes through the launcher with the VoiceSpeaker setting,
						// defaulting to xiaoyan.
						if (pageText == null) Setting.ShowMessage(Setting.GetText("IEReadFailure"));
						else Setting.GetLauncher(context).ReadAloud(pageText, Setting.GetConfig("VoiceSpeaker", "xiaoyan"));
					}
				});
			}
		}).start();
	}

	public void StopRead()
	{
		Setting.GetLauncher(context).StopRead();
	}

	public void SetVoice(String voice)
	{
		Setting.GetLauncher(context).SetVoice(voice);
	}

	public void SetBgMusicSetting(String setting)
	{
		Setting.GetLauncher(context).SetBgMusicSetting(setting);
	}

	public void VoiceInput()
	{
		Setting.GetLauncher(context).VoiceInput();
	}
}
