/*
 * Runs the main screen of a voice app. Once the window can be measured, it builds an
 * absolute-positioned layout, captures speech through a recognizer dialog, and, depending on
 * Setting.OperateMode, translates the heard text to English, repeats it, or sends it to a hidden
 * chat page. The result appears in two text panels and is spoken by a speech synthesizer. Chat
 * mode chains delayed handler posts: the page is loaded once, then each message is sent and a
 * script pulls the page's output into showSource, which schedules the read-aloud. The tool menu,
 * opened from its button or the Menu key, switches modes, voices, background music and account
 * windows.
 */
package App.ObbeVik;

import App.ObbeVik.Control.CustomImageView;
import App.ObbeVik.Control.EventPool;
import App.ObbeVik.Control.ImageButtonEx;
import App.ObbeVik.Control.MenuPanel;
import App.ObbeVik.Control.SuperActivity;
import App.ObbeVik.Control.WebControl;
import App.ObbeVik.Control.WebTransfer;
import App.ObbeVik.MobileTool.ButtonStyle;
import App.ObbeVik.MobileTool.Execute;
import App.ObbeVik.MobileTool.Setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextPaint;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebIconDatabase;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SynthesizerPlayer;
import com.iflytek.speech.SynthesizerPlayerListener;
import com.iflytek.ui.RecognizerDialog;
import com.iflytek.ui.RecognizerDialogListener;

import java.util.ArrayList;

public final class ObbeVik extends SuperActivity implements View.OnClickListener,
		View.OnTouchListener, View.OnLongClickListener,
		SharedPreferences.OnSharedPreferenceChangeListener,SynthesizerPlayerListener,RecognizerDialogListener
{
	/**
	 * Last reply line taken from the chat page. showSource writes it on the JavaScript bridge
	 * thread, and runnableReadInfo reads it on the main thread.
	 */
	public String webText="";
	/**
	 * The heard text sent in chat mode, kept so the panels can show it next to the page's reply.
	 */
	private String question="";
	/**
	 * Collects the recognizer's partial results for one utterance; translate() empties it before
	 * each dialog.
	 */
	private StringBuilder heardText=new StringBuilder();
	
	/**
	 * The handlers are created when the activity is constructed on the main thread, so every
	 * runnable posted to them runs on the main thread.
	 */
	private Handler handlerLoadRobot=new Handler(); 
	private Runnable runnableLoadRobot=new Runnable(){
		public void run(){
			// Loads the bundled chat page into the hidden web control. SetupViews posts this two
			// seconds after the bridge object is registered, so the page always sees local_obj.
			wc.wv.loadUrl("file:///android_asset/robot.htm");
		}
	};
	private Handler handlerGetInfo=new Handler(); 
	private Runnable runnableGetInfo=new Runnable(){
		public void run(){
			// Runs a script in the page that hands the text of its outputArea element to the
			// local_obj bridge, that is to InJavaScriptLocalObj.showSource. It is posted one
			// second after a chat message is sent, which gives the page time to answer.
			wc.wv.loadUrl("javascript:window.local_obj.showSource(document.all.outputArea.innerText);");
		}
	};
	private Handler handlerReadInfo=new Handler(); 
	private Runnable runnableReadInfo=new Runnable(){
		public void run(){
			// Posted by showSource, so the speech and the panel updates happen on the main thread
			// rather than the bridge thread.
			ReadAloud(webText);
			SetTips(question,webText);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		try
		{
			// Window features must be requested before any content is set, so this runs before
			// super.onCreate and setContentView.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
			Setting.InitSetting(this);
			setPersistent(true);
			// Opens the web icon store in an icons folder under the app cache directory.
			WebIconDatabase.getInstance().open(Setting.getDirs(getCacheDir().getAbsolutePath()+"/icons/"));
			super.onCreate(savedInstanceState);
			al = new AbsoluteLayout(this);
			// Deferred to the window's first attach, so the window frame can be measured after
			// onCreate returns. Everything sized from WindowHeight must run inside this runnable.
			getWindow().getDecorView().post(new Runnable()
			{
				public void run()
				{
					GetStatusBarHeight();
					setContentView(al, new AbsoluteLayout.LayoutParams(Setting.ScreenWidth, Setting.WindowHeight, 0, 0));
					civ = new CustomImageView(ObbeVik.this);
					al.addView(civ,new AbsoluteLayout.LayoutParams(Setting.ScreenWidth, Setting.WindowHeight, 0, 0));
					InitialFrame();
				} 
			});
		}
		catch (Exception ex)
		{
			// A failure during setup is shown as a message with its stack trace instead of ending
			// the activity.
			Setting.ShowMessage("Error:"+Log.getStackTraceString(ex));
		}
	}

	/**
	 * Takes the status bar height from config when one was stored. Otherwise it measures the top
	 * of the visible window frame and stores it only if it is positive, because a zero frame would
	 * be cached for good. Example: ScreenHeight 1280 and a 50 px bar give WindowHeight 1230, and
	 * with AppBarHeight 0 also WorkSpaceHeight 1230.
	 */
	private void GetStatusBarHeight()
	{
		int StatusBarHeight = Setting.parseInt(Setting.GetConfig("StatusBarHeight", "0"));
		if (StatusBarHeight == 0)
		{
			Rect frame = new Rect();
			getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			if (frame.top > 0)
			{
				Setting.StatusBarHeight = frame.top;
				Setting.SetConfig("StatusBarHeight", Setting.StatusBarHeight);
				Setting.ReSet();
			}
		} 
		else
		{
			Setting.StatusBarHeight = StatusBarHeight;
		}
		Setting.AppBarHeight = 0;
		Setting.WindowHeight = Setting.ScreenHeight - Setting.StatusBarHeight;
		Setting.WorkSpaceHeight = Setting.WindowHeight - Setting.AppBarHeight;
	}
	
	private void AlarmHelp()
	{
		// Opens the Usage window on start unless Setting.IsAlarmHelp is set.
		if(!Setting.IsAlarmHelp)
			CreateWindow("Usage", Setting.GetText("WndUsage")+"..", "");
	}
	
	public void InitialFrame()
	{
		try{
			// SetupViews must come first: it creates the labels, the web control and the layout
			// that the later calls and listeners use.
			SetupViews();
			CheckLogin(false);
			SetMessageBubble();
			AlarmHelp();
			wt = new WebTransfer(this,Setting.GetText("CheckNewVersion"));
			// A title that begins with "cmd:" passes the rest to GetVersion, so "cmd:abc" passes
			// "abc". Any other title shows the already-newest message.
			wt.setOnGetTitleListener(new EventPool().new OperateEventListener(){
				public void Operate(EventPool.OperateEvent event){
					String title=event.getPara().toString();
					if(title.startsWith("cmd:"))
					{
						String para=title.substring(4);
						GetVersion(para);
					}
					else
					{
						Setting.ShowMessage(Setting.GetText("HasBeenNewVersion"));
					}
				}
			});
			// Added with zero size, so the transfer view works without being seen.
			al.addView(wt,new AbsoluteLayout.LayoutParams(0,0,0,0));
		}catch(Exception ex){
			// Any failure while building the frame closes the activity.
			finish();
		}
	}
	
	/**
	 * Lays out the screen in two passes. First it places the logo and both text panels at fixed
	 * ratio sizes and builds the bottom button row. Then it resizes both panels to share the space
	 * between the logo and the speak button equally.
	 */
	private void SetupViews()
	{
		Setting st=new Setting();
		imgBg=st.AddImageView(al,R.drawable.wall,0,0,Setting.ScreenWidth,Setting.ScreenHeight);
		final int pad=Setting.int4;
		ImageView imgLogo=st.AddImageView(al,R.drawable.toplogo,(Setting.ScreenWidth-Setting.Ratio(380))/2,Setting.int50,Setting.Ratio(380),Setting.Ratio(100));
		Setting.Rect rcLogo=Setting.GetRect(imgLogo);
		ImageView imgYourWord=st.AddImageView(al,R.drawable.yousaypanel,(Setting.ScreenWidth-Setting.Ratio(494))/2,rcLogo.bottom+Setting.int15,Setting.Ratio(494),Setting.Ratio(324));
		Setting.Rect rcYourWord=Setting.GetRect(imgYourWord);
		labelYourWord=st.AddTextView(al,"",rcYourWord.left+Setting.int20,rcYourWord.top+Setting.int60,rcYourWord.width-Setting.int20*2,rcYourWord.height-Setting.int80);
		labelYourWord.setTextColor(Color.BLACK);
		labelYourWord.setGravity(Gravity.TOP);
		labelYourWord.setPadding(pad,pad,pad,pad);
		labelYourWord.setTextSize(Setting.RatioFont(20));
		ImageView imgToWord=st.AddImageView(al,R.drawable.isaypanel,(Setting.ScreenWidth-Setting.Ratio(500))/2,rcYourWord.bottom+Setting.int15,Setting.Ratio(500),Setting.Ratio(324));
		Setting.Rect rcToWord=Setting.GetRect(imgToWord);
		labelToWord=st.AddTextView(al,"",rcToWord.left+Setting.int20,rcToWord.top+Setting.int60,rcToWord.width-Setting.int20*2,rcToWord.height-Setting.int80);
		labelToWord.setTextColor(Color.BLACK);
		labelToWord.setGravity(Gravity.TOP);
		labelToWord.setPadding(pad,pad,pad,pad);
		labelToWord.setTextSize(Setting.RatioFont(20));
		SetPaper();
		// Centers the 104-wide speak button. The 140-wide config button and a 34-wide gap sit to
		// its left, and filler images fill the row out to both screen edges.
		int btnLeft=(Setting.ScreenWidth-Setting.Ratio(104))/2-Setting.Ratio(140)-Setting.Ratio(34);
		st.AddImageView(al,R.drawable.panelbg,0,Setting.WorkSpaceHeight-Setting.Ratio(64),btnLeft,Setting.Ratio(64));
		ImageButtonEx buttonConfig=new ImageButtonEx(this,"menubtn",new AbsoluteLayout.LayoutParams(Setting.Ratio(140),Setting.Ratio(64),btnLeft,Setting.WorkSpaceHeight-Setting.Ratio(64)));
		al.addView(buttonConfig);
		Setting.Rect rcConfig=Setting.GetRect(buttonConfig);
		buttonConfig.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ShowToolMenu();
			}
		});
		st.AddImageView(al,R.drawable.panelbg,rcConfig.right,Setting.WorkSpaceHeight-Setting.Ratio(64),Setting.Ratio(34),Setting.Ratio(64));
		// The speak button is 91 tall while the rest of the row is 64, so its top sits higher and
		// sets the lower limit for the text panels.
		ImageButtonEx buttonSpeak=new ImageButtonEx(this,"speak",new AbsoluteLayout.LayoutParams(Setting.Ratio(104),Setting.Ratio(91),rcConfig.right+Setting.Ratio(34),Setting.WorkSpaceHeight-Setting.Ratio(91)));
		al.addView(buttonSpeak);
		Setting.Rect rcSpeak=Setting.GetRect(buttonSpeak);
    	buttonSpeak.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				VoiceInput();
			}
		});
		st.AddImageView(al,R.drawable.panelbg,rcSpeak.right,Setting.WorkSpaceHeight-Setting.Ratio(64),Setting.Ratio(42),Setting.Ratio(64));
		ImageButtonEx buttonRead=new ImageButtonEx(this,"repeat",new AbsoluteLayout.LayoutParams(Setting.Ratio(96),Setting.Ratio(64),rcSpeak.right+Setting.Ratio(42),Setting.WorkSpaceHeight-Setting.Ratio(64)));
		Setting.Rect rcRead=Setting.GetRect(buttonRead);
		al.addView(buttonRead);
		buttonRead.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// translatedText stays empty until a recognized utterance has been handled, so the
				// user is told to use the microphone first.
				if(translatedText.equals("")){
					Setting.ShowMessage("请先按下本软件的话筒按钮，对准您的设备说话。");
				}
				else{
					ReadAloud(translatedText);
				}
			}
		});
		st.AddImageView(al,R.drawable.panelbg,rcRead.right,Setting.WorkSpaceHeight-Setting.Ratio(64),Setting.ScreenWidth-rcRead.right,Setting.Ratio(64));
		// Example: a speak top of 1100, a logo bottom of 200 and int45 at 45 give (1100-200-45)/2
		// = 427 px per panel.
		int txtHeight=(rcSpeak.top-rcLogo.bottom-Setting.int45)/2;
		imgYourWord.setLayoutParams(Setting.CreateLayoutParams(Setting.int20,rcLogo.bottom+Setting.int15,Setting.ScreenWidth-Setting.int20*2,txtHeight));
		rcYourWord=Setting.GetRect(imgYourWord);
		labelYourWord.setLayoutParams(Setting.CreateLayoutParams(rcYourWord.left+Setting.int20,rcYourWord.top+Setting.int60,rcYourWord.width-Setting.int20*2,rcYourWord.height-Setting.int80));
		imgToWord.setLayoutParams(Setting.CreateLayoutParams(rcYourWord.left,rcYourWord.bottom+Setting.int15,rcYourWord.width,txtHeight));
		rcToWord=Setting.GetRect(imgToWord);
		labelToWord.setLayoutParams(Setting.CreateLayoutParams(rcToWord.left+Setting.int20,rcToWord.top+Setting.int60,rcToWord.width-Setting.int20*2,rcToWord.height-Setting.int80));
		al.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DesktopClick();
			}
		});
		// Keeps the full-window image view above the panels and buttons that were added after it.
		civ.bringToFront();
		wc=new WebControl(this,new AbsoluteLayout.LayoutParams(0,0,0,0),"");
		wc.setTag("WebControl");
		// Registers the bridge before the delayed page load below, so scripts in the page can call
		// local_obj.showSource.
		wc.wv.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");  	
		al.addView(wc);
		handlerLoadRobot.postDelayed(runnableLoadRobot, 2000);
		// Restores the saved mode. A value that matches none of the three calls nothing.
		if(Setting.OperateMode.equals("TranslateMode"))
		{
			TranslateMode();
		}
		else if(Setting.OperateMode.equals("ChangeSoundMode"))
		{
			ChangeSoundMode();
		}
		else if(Setting.OperateMode.equals("ChatMode"))
		{
			ChatMode();
		}
	}

	/**
	 * Gates speech input by account state. A logged-in user goes straight to recognition. At
	 * TrialCount 0, the register window opens and counts the first trial when it passes data back.
	 * Within the trial, every tenth use also speaks a reminder; for example, TrialAllCount 30 and
	 * TrialCount 10 speak it, raise the count to 11 and show 19 left. After the trial, only the
	 * over message is shown and spoken.
	 */
	public void VoiceInput()
	{
		if(Setting.IsLogin())
		{
			translate();
		}
		else if(Setting.TrialCount==0)
		{
			CreateWindow("RegisterTips", Setting.GetText("Alarm"), "").setOnDataPassListener(new EventPool().new OperateEventListener(){
				public void Operate(EventPool.OperateEvent event){
					Setting.TrialCount++;
					Setting.ShowHintMessage(String.format(Setting.GetText("TrialTips"),Setting.TrialAllCount-Setting.TrialCount));
					translate();
				}
			});
		}
		else if(Setting.TrialCount<Setting.TrialAllCount)
		{
			if(Setting.TrialCount%10==0){
				ReadAloud("您现在正在试用同声传译软件，如果您觉得这个软件值得注册，请点击本窗口中的参数配置按钮，选择黄金会员/加入社区，注册帐号后即可永久免费使用。","xiaoyan");
			}
			Setting.TrialCount++;
			Setting.ShowHintMessage(String.format(Setting.GetText("TrialTips"),Setting.TrialAllCount-Setting.TrialCount));
			translate();
		}
		else
		{
			String info=String.format(Setting.GetText("TrialOver"),Setting.TrialAllCount);
			Setting.ShowMessage(info);
			ReadAloud(info,"xiaoyan");
		}
	}
	
	/**
	 * Creates the recognizer dialog once and registers this activity for its results. It clears
	 * isGetWord and heardText so onResults accepts exactly one new utterance.
	 */
	private void translate()
  	{
		if(iatDialog==null)
		{
  			iatDialog = new RecognizerDialog(this, "appid=YOUR_APP_ID"); //初始化识别对象
  			iatDialog.setListener(this);
  		}
  		isGetWord=false;
  		heardText.setLength(0);
        showIatDialog();	//弹出对话框
  	}
	/**
	 * Dispatches on the mode. TranslateMode decodes the output of the three-argument translate
	 * from zh to en and keeps it in translatedText for the repeat button. ChangeSoundMode speaks
	 * the heard text unchanged. ChatMode sends it to the page and schedules the fetch of the
	 * reply. Any exception's message is shown.
	 */
	public void onResults(ArrayList<RecognizerResult> results, boolean isLast){
		// The recognizer may deliver the text in several parts. It is used once the last part has
		// come, and only once until translate() clears the flag again.
		if(!isGetWord){
	    	for (RecognizerResult recognizerResult : results) {
				heardText.append(recognizerResult.text);
			}
	    	if(!isLast) return;
	    	isGetWord=true;
	    	String res=heardText.toString();   
	    	try
			{
	    		if(Setting.OperateMode.equals("TranslateMode"))
	    		{
	    			translatedText=Setting.UrlDecode(translate(res,"zh","en"));
	    			SetTips(res,translatedText);
	    			ReadAloud(translatedText);
	    		}
	    		else if(Setting.OperateMode.equals("ChangeSoundMode"))
	    		{
	    			translatedText=res;
	    			SetTips(res,translatedText);
	    			ReadAloud(translatedText);
	    		}
	    		else if(Setting.OperateMode.equals("ChatMode"))
	    		{
	    			// escape the text so it stays a single JavaScript string literal
	    			String escaped=res.replace("\\","\\\\").replace("'","\\'").replace("\r","\\r").replace("\n","\\n");
	    			// Example: a heard a'b is sent as sendinfo('a\'b').
	    			wc.wv.loadUrl("javascript:sendinfo('"+escaped+"');");
	    			question=res;
	    			handlerGetInfo.postDelayed(runnableGetInfo, 1000);
	    		}
			}catch(Exception ex){
				Setting.ShowMessage(ex.getLocalizedMessage());
			}
		}
	}
	public void ShowToolMenu()
	{
		// Shifts the stored touch Y up by int40 before the menu panel is created.
		Setting.MouseY=Setting.MouseY-Setting.int40;
		// VoiceEngines is a comma-separated list of label:code pairs. "A:x" becomes the item
		// "A:voice_x". Each entry needs a colon, or menuPara[1] is out of range.
		String[] voice=Setting.GetText("VoiceEngines").split(",");
		String[] menuPara;
		Object[] voiceMenu=new Object[voice.length];			
		for(int i=0;i<voice.length;i++)
		{
			menuPara = voice[i].split(":");
			voiceMenu[i]=menuPara[0]+":voice_"+menuPara[1];
		}
		// Menu items are "label:key" strings. An item with children is an Object[] that holds its
		// own label and an Object[] of child items.
		Object[] menuArr=new Object[9];
		menuArr[0] =new Object[]{Setting.GetText("MenuUserCenter")+"-:UserCenter",
							Setting.IsLogin() 
							? new Object[]{Setting.GetText("MenuUpdateInfo")+":UpdateInfo",
							Setting.GetText("MenuUpdatePass")+":UpdatePass"} 
							: new Object[]{Setting.GetText("MenuAddForum")+":AddForum",
										Setting.GetText("MenuLoginForum")+":LoginForum",
										Setting.GetText("MenuFindPass")+":FindPass"}};
		menuArr[1] =new Object[]{"软件操作模式:OperateMode",
							new Object[]{"翻译为英文:TranslateMode",	
							"变声模式:ChangeSoundMode",
							"聊天模式:ChatMode"}};
		menuArr[2] =new Object[]{"英文发声风格:TranslateTo",	
							new Object[]{"英文男声:eng_henry",	
							"英文女声:eng_mary"}};
		menuArr[3] =new Object[]{"中文发声风格:ReadSetting",	
							voiceMenu};
		menuArr[4] =new Object[]{Setting.GetText("MenuBgMusicSetting")+"-:BgMusicSetting",	
							new Object[]{Setting.GetText("MenuHaveBgMusicSetting")+":HaveBgMusicSetting",
							Setting.GetText("MenuNoBgMusicSetting")+":NoBgMusicSetting"}};             
		menuArr[5] = "语音浏览器:IEBrowser"; 
		menuArr[6]="设置背景:SetWSetWallpaper";
		menuArr[7]="恢复默认设置-:RestoreDefault";
		menuArr[8] = new Object[]{"关于:AboutSoftware",
									new Object[]{Setting.GetText("MenuUsage")+"-:Usage",
									Setting.GetText("MenuCheckNewVersion")+":CheckNewVersion",
									Setting.GetText("MenuAutoAlertNewVersion")+":AutoAlertNewVersion",
									Setting.GetText("MenuReInstall")+":ReInstall",
									Setting.GetText("MenuUninstallMe")+"-:UninstallMe",
									Setting.GetText("MenuAboutMe")+"..:AboutMe"}};
		try
		{
			MenuPanel mp = new MenuPanel(this, menuArr);
			mp.setTag("MenuPanel_1");
			mp.setOnMenuItemClickListener(new EventPool().new OperateEventListener()
			{
				public void Operate(EventPool.OperateEvent event)
				{
					// Dispatches on the item key. "voice_xiaoyan" calls SetVoice with "xiaoyan",
					// and "eng_mary" calls SetEnglishVoice with "mary". Each mode switch first
					// selects a voice that suits the new mode.
					String menuName = event.getPara().toString();
					if (menuName.equals("VoiceInput"))
					{
						VoiceInput();
					}
					else if (menuName.startsWith("voice_"))
					{
						SetVoice(menuName.substring(6));
					}
					else if (menuName.startsWith("eng_"))
					{
						SetEnglishVoice(menuName.substring(4));
					}
					else if(menuName.equals("HaveBgMusicSetting") || menuName.equals("NoBgMusicSetting"))
					{
						SetBgMusicSetting(menuName);
					}
					else if (menuName.equals("StopRead"))
					{
						StopRead();
					}
					else if (menuName.equals("TranslateMode"))
					{
						SetEnglishVoice("mary");
						TranslateMode();
					}
					else if (menuName.equals("ChangeSoundMode"))
					{
						SetVoice("xiaoyan");
						ChangeSoundMode();
					}
					else if (menuName.equals("ChatMode"))
					{
						SetVoice("xiaoyan");
						ChatMode();
					}
					else if (menuName.equals("AddForum"))
					{
						CreateWindow("UserPreRegist", Setting.GetText("WndUserPreRegist"), "");
					}
					else if (menuName.equals("LoginForum"))
					{
						CreateWindow("UserLogin", Setting.GetText("WndUserLogin"), "");
					}
					else if (menuName.equals("LogoffForum"))
					{
					}
					else if (menuName.equals("UpdateInfo"))
					{
						UpdateInfo();
					}
					else if (menuName.equals("UpdatePass"))
					{
						UpdatePass();
					}
					else if (menuName.equals("FindPass"))
					{
						FindUserPass();
					}
					else if (menuName.equals("IEBrowser"))
					{
						Execute.VisitUrl(ObbeVik.this,"http://www.voicetranslator.example/");
					}
					else if (menuName.equals("SetWSetWallpaper"))
					{
						CreateWindow("SettingDesktopBg", Setting.GetText("WndSettingDesktopBg"), "");
					}
					else if (menuName.equals("RestoreDefault"))
					{
						// The defaults replace the desktop text style, so SetPaper reapplies it to
						// both panels.
						Setting.RestoreDefault();
						SetPaper();
					}
					else if (menuName.equals("UserMenu"))
					{
						Execute.VisitUrl(ObbeVik.this,Setting.GetUrl("Function.aspx"));
					}
					else if (menuName.equals("CheckNewVersion"))
					{
						CheckNewVersion();
					}
					else if (menuName.equals("AboutMe"))
					{
						CreateWindow("AboutUs", Setting.GetText("WndAboutUs"), "");
					} 
					else if (menuName.equals("UninstallMe"))
					{
						UninstallMe();
					}
					else if (menuName.equals("AutoAlertNewVersion"))
					{
						AutoAlertNewVersion();
					}
					else if (menuName.equals("Usage"))
					{
						CreateWindow("Usage", Setting.GetText("WndUsage"), "");
					}
					else if (menuName.equals("ReInstall"))
					{
						// Reinstalling asks for confirmation, and only the positive button starts
						// DownloadSetupApk.
						new AlertDialog.Builder(ObbeVik.this).setTitle(Setting.GetText("ReInstallOnline")).setMessage(Setting.GetText("ConfirmReinstall"))
								.setIcon(R.drawable.icon_question)
								.setPositiveButton(Setting.GetText("Confirm"), new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog, int whichButton)
									{
										DownloadSetupApk();
									} 
								})
								.setNegativeButton(Setting.GetText("Cancel"), new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog, int whichButton)
									{
										dialog.cancel();
									} 
								}).show();
					} 
				} 
			}); 
			// A new menu panel is added to the layout on each call.
			al.addView(mp);
		} 
		catch (Exception ex)
		{
		} 
	} 
	
	/**
	 * In TranslateMode it uses the English speaker from config, defaulting to henry. In every
	 * other mode it uses the Chinese speaker, defaulting to xiaoyan.
	 */
	public void ReadAloud(String txt)
	{
		String role;
		if(Setting.OperateMode.equals("TranslateMode"))
		{
			role=Setting.GetConfig("EnglishVoiceSpeaker","henry");
		}
		else
		{
			role=Setting.GetConfig("VoiceSpeaker","xiaoyan");
		}
		ReadAloud(txt,role);
	}
	
	/**
	 * Creates the synthesizer once and then reapplies the voice, speed 50 and volume 100 on each
	 * call. Background sound is "1" when BgMusicSetting is HaveBgMusicSetting, which is also the
	 * default, and "0" otherwise. This activity is passed as the playback listener.
	 */
	public void ReadAloud(String txt,String role)
	{
		if (mSynthesizerPlayer == null) {  
			mSynthesizerPlayer = SynthesizerPlayer.createSynthesizerPlayer(this,"appid=YOUR_APP_ID");  
         } 
		mSynthesizerPlayer.setVoiceName(role); 
		mSynthesizerPlayer.setSpeed(50); 
		mSynthesizerPlayer.setVolume(100);
		String music;
		if(Setting.GetConfig("BgMusicSetting","HaveBgMusicSetting").equals("HaveBgMusicSetting"))
		{
			music="1";
		}
		else
		{
			music="0";
		}
		mSynthesizerPlayer.setBackgroundSound(music);
		try{
			mSynthesizerPlayer.playText(txt, null, this);
		}catch(Exception e){
		}
	}
	
	public void onDestroy()
	{
		super.onDestroy();
		// Stops any speech that is still playing when the activity is destroyed.
		StopRead();
	} 
	 
	/**
	 * Applies the desktop background and the desk text style to both panels. It is called during
	 * setup and after defaults are restored, so the labels must already exist.
	 */
	public void SetPaper()
	{
		SetWindowBackground(getDeskBgDrawable());
		ButtonStyle buttonStyle = new ButtonStyle(Setting.DeskTextFont, Setting.DeskTextColor, Setting.DeskTextSize, Setting.DeskTextBold, Setting.DeskTextItalic, Setting.DeskTextShadow, Setting.DeskTextUnderLine);
		SetButtonStyle(labelYourWord, buttonStyle);
		SetButtonStyle(labelToWord, buttonStyle);
	}
	
	/**
	 * The shadow has radius 2 and offset 5,3 when enabled, and is cleared otherwise. Italic and
	 * underline are built as HTML tags around the current text. Example: "hi" with both flags
	 * becomes "<u><i>hi</i></u>".
	 */
	public void SetButtonStyle(TextView mText, ButtonStyle buttonStyle)
	{
		mText.setTextColor(buttonStyle.fontColor);
		mText.setTextSize(Setting.RatioFont(buttonStyle.fontSize));
		if (buttonStyle.isShadow)
		{
			mText.setShadowLayer(2, 5, 3, Color.BLACK);
		}
		else
		{
			mText.setShadowLayer(0, 0, 0, 0);
		} 
		TextPaint tp = mText.getPaint();
		tp.setFakeBoldText(buttonStyle.isBold);
		// toString drops any spans left by an earlier Html.fromHtml, so the style is rebuilt from
		// the flags alone. Literal tag text is stripped before the wrapping.
		String title = mText.getText().toString();
		title = title.replace("<i>", "").replace("</i>", "");
		title = title.replace("<u>", "").replace("</u>", "");
		if (buttonStyle.isItalic)
		{
			title = "<i>" + title + "</i>";
		} 
		if (buttonStyle.isUnderline)
		{
			title = "<u>" + title + "</u>";
		} 
		mText.setText(Html.fromHtml(title));
	} 
	
	/**
	 * Handles only key-down events. Menu opens the tool menu near the screen center, offset by
	 * int100. Back calls CloseWnd instead of the default handling. Both events are consumed, and
	 * all other keys and key-up events go to the superclass.
	 */
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		if (event.getAction() == KeyEvent.ACTION_DOWN)
		{
			switch (event.getKeyCode())
			{
				case KeyEvent.KEYCODE_MENU:
					Setting.MouseX = Setting.ScreenWidth / 2 - Setting.int100;
					Setting.MouseY = Setting.ScreenHeight / 2 - Setting.int100;
					ShowToolMenu();
				return true;
				case KeyEvent.KEYCODE_BACK:
					CloseWnd();
				return true;
			}
		} 
		return super.dispatchKeyEvent(event);
	} 
	
	/**
	 * Bridge object exposed to the chat page as local_obj. Its method runs on a WebView background
	 * thread, so it only stores the text and posts the main-thread work.
	 */
	final class InJavaScriptLocalObj { 
        @JavascriptInterface
        public void showSource(String html) { 
        	webText=html;
        	// Keeps the last line of the page output, so "a\nb\nreply" yields "reply". Output made
        	// only of newlines splits into an empty array, and then nothing is spoken.
        	String[] arrInfo=webText.split("\n");
        	if(arrInfo.length>0){
        		webText=arrInfo[arrInfo.length-1];
        		// Rewrites two fixed phrases of the reply and removes "==>" markers before the
        		// text is spoken and shown.
        		webText=webText.replace("小i", "同声传译精灵").replace("详情见右侧", "请到百度查询").replace("==>", "");
        		handlerReadInfo.postDelayed(runnableReadInfo, 500);
        	}
        } 
    } 
}
