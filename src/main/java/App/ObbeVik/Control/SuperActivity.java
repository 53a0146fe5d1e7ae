/*
 * Keeps the desktop's shared views and the actions run from its menus and buttons. Windows are
 * BaseWindow children of al, searched from the last child down. Menus are MenuPanel children
 * tagged by depth, and back closes menus first, then windows, then the activity. Settings changed
 * here are saved with Setting.SetConfig and mirrored into menu check marks with setMenuStatus. Web
 * calls go to Setting.WebRoot.
 */
package App.ObbeVik.Control;

import App.ObbeVik.MobileTool.ButtonStyle;
import App.ObbeVik.MobileTool.Execute;
import App.ObbeVik.MobileTool.Setting;
import App.ObbeVik.MobileTool.UrlEncode;
import App.ObbeVik.R;
import App.ObbeVik.UserLogin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.speech.SynthesizerPlayer;
import com.iflytek.ui.RecognizerDialog;

import java.io.File;

/**
 * The desktop the app's screen is built on: its views, the windows and menus on it, the settings
 * the menu changes, speech, and the calls to the app's web server.
 */
public class SuperActivity extends Activity
{
	public AbsoluteLayout al;
	public CustomImageView civ;
	public WebControl wc;
	public WebTransfer wt;
	public ImageView imgBg;
	public TextView labelYourWord, labelToWord;
	public String translatedText = "";
	public boolean isGetWord = false;
	public RecognizerDialog iatDialog;
	public SynthesizerPlayer mSynthesizerPlayer;

	/**
	 * Windows are named "Wnd_" plus the name of their content class, which BaseWindow drops
	 * again to load the class.
	 */
	public BaseWindow CreateWindow(String name, String title, String para)
	{
		// An existing window of that name is shown and raised instead of a second one being made.
		// Either way the new para is passed on, so reopening a window can still change what it
		// shows.
		BaseWindow bw = FindWindow("Wnd_" + name);
		if (bw == null)
		{
			bw = new BaseWindow(this, "Wnd_" + name, title, para, WindowLayoutParams(false));
			al.addView(bw);
		}
		else
		{
			bw.ShowWindow(true);
			bw.bringToFront();
		}
		bw.ProcessPara(para);
		return bw;
	}

	/**
	 * A window name may carry its para after "_Para_"; the name before it is what counts.
	 */
	private BaseWindow FindWindow(String name)
	{
		// Searching from the last child finds the front-most match first.
		for (int i = al.getChildCount() - 1; i >= 0; i--)
		{
			View v = al.getChildAt(i);
			if (v instanceof BaseWindow && Setting.GetWindowName(((BaseWindow) v).Name).equals(Setting.GetWindowName(name))) return (BaseWindow) v;
		}
		return null;
	}

	public void CloseWindow(String name)
	{
		BaseWindow bw = FindWindow(name);
		if (bw != null)
		{
			// The window is told it is closing before it leaves the layout.
			bw.FireCloseWindows();
			al.removeView(bw);
		}
		// This is recomputed after every close, even when the name matched nothing.
		Setting.IsWndOpened = TopWindow() != null;
	}

	public void ResizeWindow(String name, boolean isMax)
	{
		BaseWindow bw = FindWindow(name);
		if (bw != null) bw.AdjustPosition(WindowLayoutParams(isMax));
	}

	/**
	 * A maximised window fills the work space; otherwise it leaves the speak button free.
	 */
	private AbsoluteLayout.LayoutParams WindowLayoutParams(boolean isMax)
	{
		if (isMax) return new AbsoluteLayout.LayoutParams(Setting.ScreenWidth, Setting.WorkSpaceHeight, 0, 0);
		// The normal window keeps an int10 margin on every side and leaves a further Ratio(91)
		// free at the bottom. Were the work space 800 × 1200, int10 10, int20 20 and Ratio(91) 91,
		// the window would be 780 × 1089 at 10,10.
		return new AbsoluteLayout.LayoutParams(Setting.ScreenWidth - Setting.int20, Setting.WorkSpaceHeight - Setting.Ratio(91) - Setting.int20, Setting.int10, Setting.int10);
	}

	private BaseWindow TopWindow()
	{
		for (int i = al.getChildCount() - 1; i >= 0; i--)
		{
			View v = al.getChildAt(i);
			// Hidden windows are skipped, so the top window is the front-most visible one.
			if (v instanceof BaseWindow && v.getVisibility() == View.VISIBLE) return (BaseWindow) v;
		}
		return null;
	}

	public void showSoftInput(boolean show)
	{
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = getCurrentFocus();
		// Showing needs a focused view for the keyboard to attach to; with none, nothing happens.
		if (show && focus != null) imm.showSoftInput(focus, 0);
		else if (!show) imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
	}

	/**
	 * A click on the desktop closes the open menus.
	 */
	public void DesktopClick()
	{
		if (al != null) MenuPanel.CloseFrom(al, 1);
	}

	/**
	 * Back: closes the deepest open menu, else the top window, else leaves the app.
	 */
	public void CloseWnd()
	{
		if (al != null)
		{
			// This finds the deepest open menu from the number after MenuPanel_ in each tag.
			int level = 0;
			for (int i = 0; i < al.getChildCount(); i++)
			{
				Object tag = al.getChildAt(i).getTag();
				if (tag != null && tag.toString().startsWith("MenuPanel_")) level = Math.max(level, Setting.parseInt(tag.toString().substring(10)));
			}
			if (level > 0)
			{
				// Only that deepest level is closed, so each back press removes one menu.
				MenuPanel.CloseFrom(al, level);
				return;
			}
			BaseWindow bw = TopWindow();
			if (bw != null)
			{
				CloseWindow(bw.Name);
				return;
			}
		}
		finish();
	}

	public void onClick(View v)
	{
		DesktopClick();
	}

	/**
	 * Every touch point is kept in Setting.MouseX/MouseY, where menus open.
	 */
	public boolean onTouch(View v, MotionEvent event)
	{
		Setting.MouseX = (int) event.getX();
		Setting.MouseY = (int) event.getY();
		return false;
	}

	public boolean onLongClick(View v)
	{
		return false;
	}

	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
	{
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		// Only the down action is recorded, before any view sees the event, so a menu opened by
		// that touch's click appears where the finger landed. Returning the parent's result keeps
		// normal touch handling.
		if (event.getAction() == MotionEvent.ACTION_DOWN) onTouch(null, event);
		return super.dispatchTouchEvent(event);
	}

	public void TranslateMode()
	{
		SetOperateMode("TranslateMode");
	}

	public void ChangeSoundMode()
	{
		SetOperateMode("ChangeSoundMode");
	}

	public void ChatMode()
	{
		SetOperateMode("ChatMode");
	}

	private void SetOperateMode(String mode)
	{
		Setting.OperateMode = mode;
		Setting.SetConfig("OperateMode", mode);
		// All three mode items are passed along with the chosen one, so its check mark replaces
		// the others.
		Setting.setMenuStatus("TranslateMode,ChangeSoundMode,ChatMode", mode);
	}

	/**
	 * The Chinese voice, one of VoiceEngines' ids.
	 */
	public void SetVoice(String voice)
	{
		Setting.SetConfig("VoiceSpeaker", voice);
		String voices = "";
		for (String engine : Setting.GetText("VoiceEngines").split(","))
		{
			// Each VoiceEngines entry is label:id, and the id names the menu item voice_<id>.
			// "A:x,B:y" gives "voice_x,voice_y,".
			voices += "voice_" + engine.split(":")[1] + ",";
		}
		Setting.setMenuStatus(voices, "voice_" + voice);
	}

	public void SetEnglishVoice(String voice)
	{
		Setting.SetConfig("EnglishVoiceSpeaker", voice);
		// Only these three English voices have menu items.
		Setting.setMenuStatus("eng_henry,eng_mary,eng_catherine", "eng_" + voice);
	}

	/**
	 * HaveBgMusicSetting or NoBgMusicSetting.
	 */
	public void SetBgMusicSetting(String setting)
	{
		Setting.SetConfig("BgMusicSetting", setting);
		Setting.setMenuStatus("HaveBgMusicSetting,NoBgMusicSetting", setting);
	}

	public void UninstallMe()
	{
		// Opens the system's uninstall screen for this app's own package.
		startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + getPackageName())));
	}

	/**
	 * Logs the saved account in again when the account service still accepts it.
	 */
	public void CheckLogin(boolean show)
	{
		String user = Setting.GetConfig("LoginUser", "");
		// An empty saved user means no earlier login, so nothing is sent.
		if (!user.equals("")) UserLogin.Login(this, user, Setting.GetConfig("LoginPass", ""), show);
	}

	/**
	 * The message bubble: while the automatic alert is on, the app asks for a new version by
	 * itself and speaks up only when there is one.
	 */
	public void SetMessageBubble()
	{
		// The bubble is cleared first and set again only when the server's answer names a version.
		Setting.IsMessageBubbleVisible = false;
		if (!Setting.IsAutoAlertNewVersion) return;
		WebTransfer bubble = new WebTransfer(this, "");
		// The hidden page's title is the answer. A title starting with cmd: carries the new
		// version after those four characters; any other title leaves the bubble off.
		bubble.setOnGetTitleListener(new EventPool().new OperateEventListener()
		{
			public void Operate(EventPool.OperateEvent event)
			{
				String title = event.getPara().toString();
				if (title.startsWith("cmd:"))
				{
					Setting.IsMessageBubbleVisible = true;
					GetVersion(title.substring(4));
				}
			}
		});
		// The page is added at size 0 so it loads without showing.
		al.addView(bubble, new AbsoluteLayout.LayoutParams(0, 0, 0, 0));
		bubble.VisitUrl(VersionUrl());
	}

	public void SetWindowBackground(Drawable drawable)
	{
		imgBg.setImageDrawable(drawable);
	}

	/**
	 * The saved picture for the screen's orientation, as Setting.CopyDesktopBg copies it, or
	 * wall.
	 */
	public Drawable getDeskBgDrawable()
	{
		if (!Setting.DesktopVerticalBgImg.equals("wall"))
		{
			File landscape = new File(Setting.CurrentAppPath + "bg_h.jpg");
			// The landscape picture is used only on a landscape screen when bg_h.jpg exists;
			// otherwise bg_v.jpg is loaded.
			boolean isLandscape = Setting.GetScreenDirection() == Configuration.ORIENTATION_LANDSCAPE && landscape.exists();
			Bitmap bmp = Setting.fitSizeImg(isLandscape ? landscape.getPath() : Setting.CurrentAppPath + "bg_v.jpg");
			if (bmp != null) return new BitmapDrawable(getResources(), bmp);
		}
		return getResources().getDrawable(R.drawable.wall);
	}

	public void showIatDialog()
	{
		iatDialog.show();
	}

	public void StopRead()
	{
		if (mSynthesizerPlayer != null) mSynthesizerPlayer.cancel();
	}

	/**
	 * Shows what was said and the answer in the two panels, in the desktop text style.
	 */
	public void SetTips(String question, String answer)
	{
		labelYourWord.setText(question);
		labelToWord.setText(answer);
		// Both panels get the same style, built from the saved desktop text settings.
		ButtonStyle buttonStyle = new ButtonStyle(Setting.DeskTextFont, Setting.DeskTextColor, Setting.DeskTextSize, Setting.DeskTextBold, Setting.DeskTextItalic, Setting.DeskTextShadow, Setting.DeskTextUnderLine);
		Setting.GetLauncher(this).SetButtonStyle(labelYourWord, buttonStyle);
		Setting.GetLauncher(this).SetButtonStyle(labelToWord, buttonStyle);
	}

	/**
	 * The translation service's answer for text, URL-encoded. The service is asked from a worker
	 * thread, which this thread waits for.
	 */
	public String translate(String text, String from, String to) throws Exception
	{
		// Only text is encoded; from and to go into the query as given.
		final String url = Setting.WebRoot + "Tools/Translate.aspx?text=" + UrlEncode.encode(text) + "&from=" + from + "&to=" + to;
		// A one-slot array carries either the trimmed answer or the exception out of the worker.
		final Object[] answer = new Object[1];
		Thread worker = new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					answer[0] = WebTransfer.ReadUrl(url).trim();
				}
				catch (Exception e)
				{
					answer[0] = e;
				}
			}
		});
		worker.start();
		// join blocks this thread until the worker ends, so the slot is read only after it has
		// been filled.
		worker.join();
		// A failure in the worker is rethrown here, so the caller sees it as its own.
		if (answer[0] instanceof Exception) throw (Exception) answer[0];
		return (String) answer[0];
	}

	private String VersionUrl()
	{
		return Setting.WebRoot + "Tools/CheckVersion.aspx?version=" + UrlEncode.encode(Setting.Version);
	}

	public void CheckNewVersion()
	{
		wt.VisitUrl(VersionUrl());
	}

	/**
	 * Offers the download of the newer version the version service named.
	 */
	public void GetVersion(String version)
	{
		// Confirm starts the download; cancel just closes the dialog.
		new AlertDialog.Builder(this).setTitle(Setting.GetText("Alarm")).setMessage(String.format(Setting.GetText("NewVersionFound"), version))
				.setIcon(R.drawable.icon_question)
				.setPositiveButton(Setting.GetText("Confirm"), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
						DownloadSetupApk();
					}
				})
				.setNegativeButton(Setting.GetText("Cancel"), null).show();
	}

	public void AutoAlertNewVersion()
	{
		// Toggles the alert, saves the new value and sets the menu check to match.
		Setting.IsAutoAlertNewVersion = !Setting.IsAutoAlertNewVersion;
		Setting.SetConfig("AutoAlertNewVersion", Setting.IsAutoAlertNewVersion);
		Setting.setMenuStatus("AutoAlertNewVersion", Setting.IsAutoAlertNewVersion);
	}

	/**
	 * Downloads the setup file into DownloadDir and then asks the system to install it.
	 */
	public void DownloadSetupApk()
	{
		// The setup file keeps the same name on the server and in DownloadDir.
		final DownloadProcessBar bar = new DownloadProcessBar(this, Setting.WebRoot + "ObbeVik.apk", Setting.DownloadDir + "ObbeVik.apk", new AbsoluteLayout.LayoutParams(0, 0, 0, 0));
		bar.setOnDownloadCompleteListener(new EventPool().new OperateEventListener()
		{
			public void Operate(EventPool.OperateEvent event)
			{
				// When the download completes, the bar is removed and the file path carried by the
				// event is opened with the package-archive MIME type. NEW_TASK is added to the
				// intent.
				al.removeView(bar);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(new File(event.getPara().toString())), "application/vnd.android.package-archive");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
		al.addView(bar);
	}

	public void UpdatePass()
	{
		CreateWindow("UserPass", Setting.GetText("MenuUpdatePass"), "");
	}

	public void UpdateInfo()
	{
		Execute.VisitUrl(this, Setting.GetUrl("Function.aspx"));
	}

	public void FindUserPass()
	{
		CreateWindow("FindPass", Setting.GetText("MenuFindPass"), "");
	}

	/**
	 * The payment's answer goes to the open registration window.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// al may not be built yet; then no window is looked up and nothing is passed on.
		BaseWindow bw = al == null ? null : FindWindow("Wnd_UserReg");
		// Only the payment request code is handled. The result code reaches the registration
		// window as its para text, such as "-1" for RESULT_OK.
		if (requestCode == Setting.requestPaypal && bw != null) bw.ProcessPara(resultCode + "");
	}
}
