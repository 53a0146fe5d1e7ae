/*
 * Holds the launcher's process-wide state in static fields, along with the helpers that fill and
 * read it. InitSetting must run first. It stores the Context, opens the SQLite database and
 * creates its tables, then loads the language, storage folders, screen metrics and every menu
 * option. Most options come through GetConfig, which reads a key-value config table behind an
 * in-memory cache, and SetConfig writes through the same cache. Screen size sets a scale factor
 * that Ratio, RatioFont and the precomputed intN sizes apply to pixel values. Menu check marks
 * live in hsMenuStatus. The remaining helpers build views and handle bitmaps, strings, times and
 * device details, all reading this shared state.
 */
package App.ObbeVik.MobileTool;

import App.ObbeVik.Alipay.Base64;
import App.ObbeVik.Control.AlwaysMarqueeTextView;
import App.ObbeVik.Control.BaseWindow;
import App.ObbeVik.Control.CalendarPicker;
import App.ObbeVik.Control.CheckBoxGroup;
import App.ObbeVik.Control.CustomCheckBox;
import App.ObbeVik.Control.ImageButtonEx;
import App.ObbeVik.Control.ScrollTextView;
import App.ObbeVik.Control.TextEditView;
import App.ObbeVik.Control.WindowButton;
import App.ObbeVik.ObbeVik;
import App.ObbeVik.R;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Nearly everything is static, but the instance helpers (view builders, SideBars,
 * createWindowInstance) still take their Context from the static context field. They only work
 * once InitSetting, GetScreenSize, GetLanguage or another method has stored one.
 */
public class Setting
{
    public static boolean IsNotified = false;
    /**
     * GetScreenSize computes these from the display and config. WindowHeight is ScreenHeight minus
     * StatusBarHeight, and WorkSpaceHeight is WindowHeight minus AppBarHeight, which that method
     * always sets to 0.
     */
    public static int ScreenWidth,ScreenHeight,WindowHeight,AppBarHeight,ListColsWidth,
                      SideBarWidth,WorkSpaceHeight,ColumnIconCount,IconWidth,IconHeight,
                      DeskTextColor,DeskTextSize,AppBarColor,AppBarAlpha,TitleBarHeight;
    public static boolean DeskTextBold,DeskTextShadow,DeskTextItalic,DeskTextUnderLine;
    public static String DeskTextFont;
    public static String RegistAlarm;
    public static String RegistInfo;
    /**
     * VGA when both sides of the display are at least 480 pixels, otherwise QVGA.
     */
    public static ScreenMode ScreenModeInfo;
    /**
     * Set only for resolutions GetScreenSize recognises. An unmatched size leaves the previous
     * value, which is null on the first run, and Ratio then uses its plain 1.0 branch.
     */
    public static ScreenRate CurrentScreenRate;
    public static boolean IsAppBarShowWindows;
    public static boolean IsAppBarShowApps;
    public static boolean IsAutoAlarmMessage;
    
    public enum ScreenMode
    {
    	VGA,QVGA;
    }
    /**
     * In GetScreenSize later checks override earlier ones, so on large screens the last matching
     * class wins.
     */
    public enum ScreenRate
    {
    	QVGA,WQVGA,HVGA,VGA,WVGA,SVGA,SWVGA,SSWVGA;
    }
    /**
     * Stored in config under SystemStyle as its number. get returns null for a number that no
     * constant carries.
     */
    public enum SystemStyle
    {
       Windows7(1),Vista(2),XP(3);
       private int value;
      
       private SystemStyle(int i)     
       {
            this.value = i;          
       }
       public int getValue()     
       {
            return value;
       }
       public static SystemStyle get(int value)    
       {
           for (SystemStyle l : SystemStyle.values())       
           {
               if (l.getValue() == value)          
                   return l;
            }
            return null;
       }
    }

	public static boolean IsUseCustomBack = true;
	public static boolean IsBootFlashWnd = true;
    public static boolean IsShowQQ = false;
    public static boolean IsShowAudio = true;
    public static boolean IsShowSignal = true;
    public static boolean IsShowWifi = true;
    public static boolean IsShowBattary = true;
    public static boolean IsScrollText = true;
    public static String AlarmHours = "";
    public static String OperateMode = "";
    public static String TranslateTo = "en";
    /**
     * Every package name sits between two commas, so the first and last entries are delimited the
     * same way as the middle ones.
     */
    public static String QQFlag = ",com.tencent.android.pad,com.tencent.qq,com.tencent.minihd.qq,com.tencent.hd.qq,com.tencent.mobileqq,";
    public static int ScreenCount = 6;//默认桌面通道数量
    public static int CurrentScreen = 1;//当前桌面指向;
    /**
     * Filled by InitApplist, mapping each sort name to the text after its first '^'.
     */
    public static NoSortHashtable AppList=new NoSortHashtable();
    public static int StatusBarHeight=0;//手机状态栏高度
    public static int TrialCount=0;//试用次数
    public static int TrialAllCount=30;//试用装的试用总次数
    /**
     * Set by InitSetting and by several other entry points. While it is null, GetConfig skips the
     * database and SetConfig does nothing.
     */
    private static Context context=null;//应用程序全局Context
    public static boolean IsWndOpened=false;//是否有窗口打开
    public static boolean isNeedSaveConfig=false;
    public static boolean IsMessageBubbleVisible=false;//桌面消息气泡是否显示出来
    public static boolean IsAutoAlertNewVersion=true;//是否自动显示新版本升级
    public static String CurrentLanguage = "simplechinese";
    public static String CurrentOrientation = "ScreenAuto";
    public static String CustomMenuList = "";
    public static String SideBarFromMode = "SideBarFromMiddle";
    public static String LanguageList="simplechinese,traditionalchinese,english";
    public static boolean IsEnglish=false;//是否英语系统
    public static boolean IsNotChinese=false;//是否非中文系统
    public static String Local="";//系统Local
    public static boolean IsQVGA=false;//是否QVGA分辨率
    public static boolean IsHVGA=false;//是否320X480分辨率
    public static boolean IsShowStatusMenu=false;//是否显示系统状态栏
    public static SystemStyle style=SystemStyle.Vista;//系统风格
    public static boolean IsNeedRefreshAppList=false;//是否需要刷新软件列表
    public static String SystemFlag="";//系统风格标志
    /**
     * Mirror of the config table keyed by name. GetConfig stores defaults here too, so the first
     * answer for a key sticks until SetConfig replaces it.
     */
    private static Hashtable<String,String> cacheConfig=new Hashtable<String,String>();//缓存配置
    public static ArrayList<String> ProgrameFiles=new ArrayList<String>();
    public static String LoginNick="";//登录昵称
    public static String LoginUser="";//登录名
    public static String LoginPass="";//登录密码
	public static boolean IsShowSideBars = true;
	public static boolean IsDoubleClickToOpen = false;
	public static boolean IsMultiDesktop = false;
	public static boolean IsAutoChangeBack = false;
    public static String TimeFormat = "";
    public static String BarTimeFormat = "";
    public static String AlarmMode = "";
    public static int FontSizeAdjust = 0;
    public static int IconSizeAdjust = 0;
    public static int MouseX;//鼠标X坐标
    public static int MouseY;//鼠标Y坐标
    public static String UpdateMediaLibMode = "";
    public static String PlayMode = "";
	/**
	 * Maps a menu name to the string "true" or "false". setMenuStatus writes it and getMenuStatus
	 * reads it.
	 */
	public static Hashtable<String,String> hsMenuStatus=new Hashtable<String,String>();
	public static boolean IsAllowAutoUpdateWeather = true;
    public static String Version="";
    public static String VersionCode="";
	public static boolean isDesktopLock;
	public static boolean isShowBin;
    public static String BackgroundDir = "";
    public static String DownloadDir = "";
    public static String SongWordDir = "";
    public static String SongDir = "";
    public static String CurrentAppPath = "";
    public static final int server = 1;
	public static String WebRoot="http://www.app.example/";
    public static String DesktopVerticalBgImg="";
    public static String DesktopHorizontalBgImg="";
	public static final String appID = "YOUR_PAYPAL_APP_ID";
	public static final String recipientEmail = "recipient@mail.example";
	public static final int requestPaypal = 314159211;
	public static String InitSideBars = ",SideBarUserStatus,SideBarMessageTips,SideBarWeather,SideBarClock,";
	public static boolean IsPreLogin=false;
	public static String EmailBox="";
    public static String CalendarApp="";
    public static String ContactList="";
    public static String MusicPlayer="";
    public static String Recorder="";
	public static String TakePhoto="";
	public static String TakeVideo="";
	public static String MediaLib="";
	public static String SMSBin="";
	public static boolean IsAutoBoot;//是否开机启动
	public static String AlarmBeep="";
	public static boolean isMusicAlarm;
	public static ActivityManager am=null;
	public static PackageManager pm=null;
	/**
	 * Stays "/" until UpdateExternCard finds external memory. It always ends with '/', so folder
	 * paths are built by plain concatenation.
	 */
	public static String SDCardDir="/";
	public static boolean IsAlarmHelp=false;
	/**
	 * Opened in InitSetting. GetConfig and SetConfig assume it is open whenever context is set.
	 */
	public static SQLiteDatabase db=null;
    /**
     * Three states: -1 not yet checked, 1 found, 2 not found. IsOPhone fills it once and reuses it
     * afterwards.
     */
    private static int OphoneFlag = -1; 
	
    public static int CellWidth=0,CellHeight=0;
	/**
	 * Each intN holds Ratio(N) for the current screen, filled by RecalculateNum. On an HVGA screen
	 * with no icon adjustment, int38 is 38*2/3 = 25.
	 */
	public static int int3=0;
	public static int int4=0;
	public static int int5=0;
	public static int int6=0;
	public static int int7=0;
	public static int int8=0;
	public static int int9=0;
    public static int int10=0;
	public static int int11=0;
    public static int int12=0;
	public static int int13=0;	
	public static int int15=0;
	public static int int16=0;
	public static int int18=0;
	public static int int20=0;
	public static int int24=0;
	public static int int25=0;
	public static int int28=0;
	public static int int29=0;
	public static int int30=0;
    public static int int32=0;
    public static int int34=0;
    public static int int35=0;
	public static int int36=0;
	public static int int37=0;
	public static int int38=0;
	public static int int40=0;
	public static int int45=0;
	public static int int50=0;
	public static int int56=0;
	public static int int60=0;
	public static int int62=0;
	public static int int70=0;
	public static int int72=0;
	public static int int75=0;
	public static int int80=0;
	public static int int85=0;
	public static int int96=0;
	public static int int100=0;
	public static int int110=0;
	public static int int120=0;
	public static int int129=0;
	public static int int130=0;
	public static int int150=0;
	public static int int160=0;
	public static int int170=0;
	public static int int200=0;
	public static int int300=0;
	public static int int210=0;
	public static int int240=0;
	
	public static boolean IsAdjustStartMenu=false;
    public static String Vendor="";
	
    /**
     * Order matters here. The database must be open and its tables created before the first
     * GetConfig. The language must be set before GetText results are used. UpdateExternCard must
     * set SDCardDir before the folders below are built from it. GetScreenSize must set IsHVGA and
     * IsQVGA before InitSideBars is chosen.
     */
    public static void InitSetting(Context mainContext)
    {
    	context=mainContext;
    	LauncherProvider.DatabaseHelper mOpenHelper = new LauncherProvider.DatabaseHelper(context);
    	// Closes a handle left open by an earlier call, so initialising again does not leave two
    	// open databases.
    	if(db!=null&&db.isOpen())db.close();
    	db = mOpenHelper.getWritableDatabase();
    	createTables();
    	
    	am=(ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
    	pm=context.getPackageManager();
    	CurrentAppPath=context.getFilesDir().getAbsolutePath();
    	// The trailing slash lets file names be appended directly.
    	if(!CurrentAppPath.endsWith("/"))CurrentAppPath+="/";
    	// The default lists the two-digit hours 08 through 21, each between commas.
    	AlarmHours=GetConfig("AlarmHours",",08,09,10,11,12,13,14,15,16,17,18,19,20,21,");
    	CheckAndroidVersion();

    	GetLanguage(context);//切换语言包
    	UpdateExternCard();

    	GetScreenSize(context);//獲取客戶端窗口分辨率等信息
    	FirstRunSetting(mOpenHelper);
    	
		// Each boolean option follows the same pattern. It reads "true" or "false" with a default,
		// keeps the result in a static field and mirrors it into hsMenuStatus so the menu shows
		// the matching check.
		IsShowSideBars=GetConfig("ShowSideBars","true").equals("true");
		setMenuStatus("ShowSideBars",IsShowSideBars);
        IsAdjustStartMenu=GetConfig("AdjustStartMenu","false").equals("true");
        setMenuStatus("AdjustStartMenu",IsAdjustStartMenu);
    	RegistAlarm = GetText("RegistAlarm");
    	RegistInfo = GetText("RegistInfo");
        
    	// The BackgroundDir string resource is a format string whose %s slot is filled with
    	// SDCardDir.
    	BackgroundDir=String.format(GetText("BackgroundDir"),SDCardDir);
      	// If the package lookup throws, Version and VersionCode keep their earlier values, which
      	// are empty on first start.
      	try
      	{
      		PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
      		Version = info.versionName;
      		VersionCode = info.versionCode+"";
		} 
      	catch (Exception e) 
		{
		}

    	if(!new File(BackgroundDir).exists())//如果壁纸文件夹不存在，尝试生成
    	{
    		FileOperate fo=new FileOperate();
    		fo.CreateMultiDir(BackgroundDir);
    		if(!new File(BackgroundDir).exists())BackgroundDir="/";//仍然无法访问则以根目录name设置
    	}
    	
    	// Built from SDCardDir, so with no external memory this is "/Windows7/download/" before
    	// the existence check.
    	DownloadDir=SDCardDir+"Windows7/download/";
    	if(!new File(DownloadDir).exists())//如果下载文件夹不存在，尝试生成
    	{
    		FileOperate fo=new FileOperate();
    		fo.CreateMultiDir(DownloadDir);
    		if(!new File(DownloadDir).exists())DownloadDir="/";//仍然无法访问则以根目录name设置
    	}
    	
    	SongWordDir=SDCardDir+"Windows7/songword/";
    	if(!new File(SongWordDir).exists())//如果歌词文件夹不存在，尝试生成
    	{
    		FileOperate fo=new FileOperate();
    		fo.CreateMultiDir(SongWordDir);
    		if(!new File(SongWordDir).exists())SongWordDir="/";//仍然无法访问则以根目录name设置
    	}

    	SongDir=SDCardDir+"Windows7/song/";
    	if(!new File(SongDir).exists())//如果歌曲文件夹不存在，尝试生成
    	{
    		FileOperate fo=new FileOperate();
    		fo.CreateMultiDir(SongDir);
    		if(!new File(SongDir).exists())SongDir="/";//仍然无法访问则以根目录name设置
    	}
    	
    	// parseInt turns stored text that is not a number into 0, so unreadable AppBarAlpha or
    	// AppBarColor values read as 0.
    	AppBarAlpha=parseInt(GetConfig("AppBarAlpha","240"));
    	AppBarColor=parseInt(GetConfig("AppBarColor","-1"));
    	
    	CustomMenuList = GetConfig("CustomMenuList",","); 
    	
    	IsDoubleClickToOpen=GetConfig("DoubleClickToOpen","false").equals("true");
    	setMenuStatus("DoubleClickToOpen",IsDoubleClickToOpen);
    	
    	IsMultiDesktop=GetConfig("MultiDesktop","false").equals("true");
    	setMenuStatus("MultiDesktop",IsMultiDesktop);
    	
    	IsAutoChangeBack=GetConfig("AutoChangeBack","false").equals("true");
    	setMenuStatus("AutoChangeBack",IsAutoChangeBack);
    	
    	IsAlarmHelp=GetConfig("AlarmHelp","false").equals("true");
    	
		// Every comma-separated VoiceEngines entry must contain ':', and the part after it becomes
		// a menu name. "A:xiaoyan,B:mary" gives "voice_xiaoyan,voice_mary,". An entry without ':'
		// throws ArrayIndexOutOfBoundsException out of InitSetting.
		String[] voice=Setting.GetText("VoiceEngines").split(",");
		String voices="";
		for(int i=0;i<voice.length;i++)
		{
			String[] menuPara=voice[i].split(":");
			voices+="voice_"+menuPara[1]+",";
		}
		String VoiceSpeaker=Setting.GetConfig("VoiceSpeaker","xiaoyan");
		// Unchecks every voice_ entry, then checks the one for the configured speaker.
		setMenuStatus(voices,"voice_"+VoiceSpeaker);
		
		String BgMusicSetting=Setting.GetConfig("BgMusicSetting","HaveBgMusicSetting");
		setMenuStatus("HaveBgMusicSetting,NoBgMusicSetting",BgMusicSetting);
		
		String EnglishVoiceSpeaker=Setting.GetConfig("EnglishVoiceSpeaker","mary");
		setMenuStatus("eng_henry,eng_mary,eng_catherine","eng_"+EnglishVoiceSpeaker);
		
		IsAppBarShowWindows=GetConfig("AppBarShowWindows","true").equals("true");
		setMenuStatus("AppBarShowWindows",IsAppBarShowWindows);
		
		IsAppBarShowApps=GetConfig("AppBarShowApps","false").equals("true");
		setMenuStatus("AppBarShowApps",IsAppBarShowApps);
		
		CurrentOrientation=GetConfig("CurrentOrientation","ScreenAuto");
		setMenuStatus("ScreenLandscape,ScreenPortrait,ScreenAuto",CurrentOrientation);
		
		// HVGA and QVGA screens get shorter default sidebar lists. Other screens keep the field's
		// initial list.
		if(IsHVGA)InitSideBars=",SideBarUserStatus,SideBarWeather,SideBarClock,";
		else if(IsQVGA)InitSideBars=",SideBarUserStatus,SideBarClock,";
		
		IsAllowAutoUpdateWeather=GetConfig("AllowWeatherAutoUpdate","true").equals("true");
		
		isDesktopLock=GetConfig("DesktopLock","false").equals("true");
		setMenuStatus("DesktopLock",isDesktopLock);
		
		isShowBin=GetConfig("ShowBin","true").equals("true");
		setMenuStatus("ShowBin",isShowBin);
		
        IsAutoAlertNewVersion=GetConfig("AutoAlertNewVersion","true").equals("true");
        setMenuStatus("AutoAlertNewVersion",IsAutoAlertNewVersion);

		IsUseCustomBack=GetConfig("UseCustomBack","true").equals("true");

		IsBootFlashWnd=GetConfig("BootFlashWnd","true").equals("true");
		setMenuStatus("BootFlashWnd",IsBootFlashWnd);
		
		OperateMode=GetConfig("OperateMode","TranslateMode");
		setMenuStatus("TranslateMode,ChangeSoundMode,ChatMode",OperateMode);
		
		TranslateTo=GetConfig("TranslateTo","en");
		setMenuStatus("en,jp",TranslateTo);
		
		IsShowQQ=GetConfig("ShowQQ","false").equals("true");
		setMenuStatus("ShowQQ",IsShowQQ);
		
		IsShowAudio=GetConfig("ShowAudio","true").equals("true");
		setMenuStatus("ShowAudio",IsShowAudio);
		
		IsShowSignal=GetConfig("ShowSignal","true").equals("true");
		setMenuStatus("ShowSignal",IsShowSignal);
		
		IsShowWifi=GetConfig("ShowWifi","true").equals("true");
		setMenuStatus("ShowWifi",IsShowWifi);
		
		IsShowBattary=GetConfig("ShowBattary","true").equals("true");
		setMenuStatus("ShowBattary",IsShowBattary);
		
		IsScrollText=GetConfig("ScrollText","true").equals("true");
		setMenuStatus("ScrollText",IsScrollText);
		
		TimeFormat = GetConfig("TimeFormat", "HMS");
	  	setMenuStatus("HMS,HM,YMD,Luner,Week,Alternate",TimeFormat);
	  	
	  	BarTimeFormat = GetConfig("BarTimeFormat", "BarYMD");
	  	setMenuStatus("BarYMD,BarLuner,BarAlternate",BarTimeFormat);
	  	
	  	IsAutoBoot = GetConfig("IsAutoBoot", "true").equals("true");
	  	setMenuStatus("IsAutoBoot",IsAutoBoot);

	  	AlarmMode = GetConfig("AlarmMode", "HalfClock");
	  	setMenuStatus("NoClock,HalfClock,OClock", AlarmMode);
	  	
	  	SideBarFromMode = GetConfig("SideBarFromMode", "SideBarFromMiddle");
	  	setMenuStatus("SideBarFrogetTop(),SideBarFromMiddle,SideBarFrogetBottom()",SideBarFromMode);
	  	
	  	UpdateMediaLibMode = GetConfig("UpdateMediaLibMode", "UpdateAudio");
	  	setMenuStatus("UpdateAllMedia,UpdateAudio,UpdateVideo",UpdateMediaLibMode);   
	  	
	  	PlayMode = GetConfig("PlayMode", "SequencePlay");
	  	setMenuStatus("RandomPlay,SequencePlay",PlayMode);   

	  	// English users default to the music alarm and everyone else to the voice alarm.
	  	AlarmBeep = GetConfig("AlarmBeep", Setting.IsEnglish?"MusicAlarm":"VoiceAlarm");
	  	setMenuStatus("VoiceAlarm,MusicAlarm",AlarmBeep);
	  	
	  	// Derived here so alarm code can test a boolean instead of comparing strings.
	  	isMusicAlarm=AlarmBeep.equals("MusicAlarm");
	  	
    	// Runs last, so the AppList resource default is read in the language chosen above.
    	InitApplist();
    }
    
    /**
     * The stored AppList, or the AppList string resource when none is stored, is a '|' separated
     * list of "sortName^rest" entries. "Office^a,b|Game^c" gives Office→"a,b" and Game→"c".
     * Entries without '^' are skipped, and a repeated sort name keeps its first value.
     */
    private static void InitApplist()
    {
        String[] strApplist = (GetConfig("AppList",GetText("AppList"))+"|").split("\\|");
        AppList.clear();
        for(String strApp:strApplist)
            if(strApp.contains("^"))//过滤系统配置变更行为
            {
            	String[] arrApp=strApp.split("\\^");
                String sortName=arrApp[0];
                // Takes everything after the first '^', so any later '^' characters stay in the
                // value.
                String strAppList=strApp.substring(strApp.indexOf("^")+1);
                if(!AppList.containsKey(sortName))AppList.put(sortName,strAppList);
            }
    }
    
    /**
     * IF NOT EXISTS lets this run on every start without touching existing tables or rows. The
     * config table keeps one row per paraname as its primary key, which SetConfig relies on when
     * it tries an update before an insert.
     */
    private static void createTables() 
    {
        db.execSQL("CREATE TABLE if not exists  favorites (" +
        		"_id INTEGER PRIMARY KEY," +
        		"title TEXT," +
        		"intent TEXT," +
        		"container INTEGER," +
        		"direction INTEGER," +
        		"screen INTEGER," +
        		"cellX INTEGER," +
        		"cellY INTEGER," +
        		"spanX INTEGER," +
        		"spanY INTEGER," +
        		"itemType INTEGER," +
        		"appWidgetId INTEGER NOT NULL DEFAULT -1," +
        		"isShortcut INTEGER," +
        		"iconType INTEGER," +
        		"iconPackage TEXT," +
        		"iconResource TEXT," +
        		"icon BLOB," +
        		"uri TEXT," +
        		"displayMode INTEGER" +
        ");");
        
        db.execSQL("CREATE TABLE if not exists  gestures (" +
        		"_id INTEGER PRIMARY KEY," +
        		"title TEXT," +
        		"intent TEXT," +
        		"itemType INTEGER," +
        		"iconType INTEGER," +
        		"iconPackage TEXT," +
        		"iconResource TEXT," +
        		"icon BLOB" +
        ");");
        
        db.execSQL("CREATE TABLE if not exists  config (" +
        		"paraname TEXT PRIMARY KEY," +
        		"paravalue TEXT" +
        ");");
    }   
	
    /**
     * Recomputes every size from the current display. It also reads the style, status-bar and
     * desktop-font options, so context and the database must already be ready. RecalculateNum must
     * run after the style and screen class are known and before TitleBarHeight copies int38.
     */
    public static void GetScreenSize(Context ctx)
    {
    	context=ctx;
    	
    	// By default the status menu is shown only on Android 3.x releases.
    	IsShowStatusMenu = GetConfig("ShowStatusMenu",Build.VERSION.RELEASE.startsWith("3")?"true":"false").equals("true");
    	setMenuStatus("ShowStatusMenu",IsShowStatusMenu);
    	
    	FontSizeAdjust = parseInt(GetConfig("FontSizeAdjust","0"));
    	IconSizeAdjust = parseInt(GetConfig("IconSizeAdjust","0"));

    	// Width and height follow the current orientation and swap on rotation. That is why every
    	// size check below accepts both orders.
    	Display display = ((WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        ScreenHeight = display.getHeight();
        ScreenWidth = display.getWidth();
        
        ScreenModeInfo = (ScreenWidth >= 480 && ScreenHeight >= 480) ? ScreenMode.VGA : ScreenMode.QVGA;

		// Checks run in order and later matches overwrite earlier ones. 800x1280 first matches
		// SVGA, the 1200 test turns it into SWVGA, and the 700 test then makes it SSWVGA. 600x1024
		// stays SVGA, and 540x960 matches nothing.
		if ((ScreenWidth == 240 && ScreenHeight == 320) || (ScreenWidth == 320 && ScreenHeight == 240)) CurrentScreenRate = ScreenRate.QVGA;
		if ((ScreenWidth == 240 && ScreenHeight == 400) || (ScreenWidth == 400 && ScreenHeight == 240)) CurrentScreenRate = ScreenRate.WQVGA;
		if ((ScreenWidth == 320 && ScreenHeight == 480) || (ScreenWidth == 480 && ScreenHeight == 320)) CurrentScreenRate = ScreenRate.HVGA;		
		if ((ScreenWidth == 480 && ScreenHeight == 640) || (ScreenWidth == 640 && ScreenHeight == 480)) CurrentScreenRate = ScreenRate.VGA;
		if ((ScreenWidth == 480 && ScreenHeight == 800) || (ScreenWidth == 800 && ScreenHeight == 480) || (ScreenWidth == 480 && ScreenHeight == 854) || (ScreenWidth == 854 && ScreenHeight == 480)) CurrentScreenRate = ScreenRate.WVGA;
		if (ScreenWidth >= 600 && ScreenHeight >= 800 || ScreenWidth >= 800 && ScreenHeight >= 600) CurrentScreenRate = ScreenRate.SVGA;
        if ((ScreenWidth == 640 && ScreenHeight == 960) || (ScreenWidth == 960 && ScreenHeight == 640)) CurrentScreenRate = ScreenRate.SWVGA;
		if ((ScreenWidth >= 600 && ScreenHeight > 1200) || (ScreenWidth > 1200 && ScreenHeight >= 600)) CurrentScreenRate = ScreenRate.SWVGA;
		if ((ScreenWidth >= 700 && ScreenHeight > 1200) || (ScreenWidth > 1200 && ScreenHeight >= 700)) CurrentScreenRate = ScreenRate.SSWVGA;
		
        IsQVGA = (ScreenModeInfo==ScreenMode.QVGA);
        // 320x480 counts as QVGA by mode because 320 is under 480. This line clears IsQVGA for it,
        // so it is scaled as HVGA instead.
        if(ScreenWidth == 480 || ScreenHeight==480) IsQVGA=false;//如果短边480，无论長度多少均作为NormalVGA处理
        IsHVGA = (CurrentScreenRate==ScreenRate.HVGA);
        
        // "2" selects Vista and "3" selects XP. Any other stored text, including "1" and
        // unparsable values, falls to Windows7.
        String styleStr = GetConfig("SystemStyle",SystemStyle.Vista.getValue()+"");
        if(styleStr.equals("2"))style = SystemStyle.Vista;
        else if(styleStr.equals("3"))style = SystemStyle.XP;
        else style = SystemStyle.Windows7;
        // GetSystemStyleMenu also sets SystemFlag, which GetDrawableId(Context, String) appends to
        // resource names.
        setMenuStatus("Windows7Style,VistaStyle,XPStyle",GetSystemStyleMenu());
        
        RecalculateNum();//重新计算值
        
        // A stored height is kept only while the status menu is shown.
        StatusBarHeight=parseInt(GetConfig("StatusBarHeight","0"));
        if(!IsShowStatusMenu) StatusBarHeight=0;
        AppBarHeight=0;
        WindowHeight=ScreenHeight-StatusBarHeight;
        WorkSpaceHeight=WindowHeight-AppBarHeight;
        IconHeight=Setting.Ratio(96);
        IconWidth=Setting.Ratio(96);
        // Icons per column, where the first decimal digit decides between truncating and rounding.
        // 800/96 = 8.33 has digit 3 and gives 8. 7.85 has digit 8 and rounds up to 8. 7.79
        // truncates to 7.
        float icons=(float)WorkSpaceHeight/IconHeight;
        ColumnIconCount=(GetDotFirstNum(icons)<8?(int)icons:Math.round(icons));
        SideBarWidth=Setting.Ratio(130);
        TitleBarHeight=Setting.int38;
		// When no style text is found, seeds the wallpaper and font-colour defaults and records
		// Windows7 as the style.
		if (Setting.GetConfig("SystemStyle", "").equals(""))
		{
			SetConfig("DesktopVerticalBgImg", "");
			SetConfig("DesktopHorizontalBgImg", "");
			SetConfig("DesktopFontColor", Color.BLACK + "");
			SetConfig("SystemStyle", Setting.SystemStyle.Windows7.getValue() + "");
		}
		DesktopVerticalBgImg=Setting.GetConfig("DesktopVerticalBgImg","wall");
        DesktopHorizontalBgImg=Setting.GetConfig("DesktopHorizontalBgImg","");
        DeskTextColor=parseInt(Setting.GetConfig("DesktopFontColor",Color.BLACK+""));
        // A stored 0, which is also what parseInt returns for unparsable text, is replaced with
        // black.
        if(DeskTextColor==0) DeskTextColor=Color.BLACK;
        DeskTextFont=Setting.GetConfig("DesktopFontName","");
        DeskTextBold=Setting.GetConfig("DesktopFontBold","false").equals("true");
        DeskTextUnderLine=Setting.GetConfig("DesktopFontUnderLine","false").equals("true");
		DeskTextItalic=Setting.GetConfig("DesktopFontItalic","false").equals("true");
		DeskTextShadow=Setting.GetConfig("DesktopFontShadow","false").equals("true");
		// The default font size goes through RatioFont, so it becomes 23 on SVGA screens with no
		// adjustment.
		DeskTextSize=parseInt(Setting.GetConfig("DesktopFontSize",Setting.RatioFont(20)+""));
    }
	/**
	 * Resets the desktop text and wallpaper fields and writes the same values to config, so the
	 * next GetScreenSize reads them back. The horizontal wallpaper is cleared in config only. The
	 * font size is the unscaled 20, not RatioFont(20).
	 */
	public static void RestoreDefault()
	{
		DesktopVerticalBgImg="wall";
        DeskTextColor=Color.BLACK;
        DeskTextFont="Courier New";
        DeskTextBold=false;
        DeskTextUnderLine=false;
		DeskTextItalic=false;
		DeskTextShadow=false;
		DeskTextSize=20;
		
		SetConfig("DesktopVerticalBgImg", DesktopVerticalBgImg);
		SetConfig("DesktopHorizontalBgImg", "");
		SetConfig("DesktopFontColor", DeskTextColor+"");
		SetConfig("DesktopFontName", DeskTextFont);
		SetConfig("DesktopFontBold", DeskTextBold);
		SetConfig("DesktopFontUnderLine", DeskTextUnderLine);
		SetConfig("DesktopFontItalic", DeskTextItalic);
		SetConfig("DesktopFontShadow", DeskTextShadow);
		SetConfig("DesktopFontSize", DeskTextSize+"");
	}
	/**
	 * Scales a size tuned for a 1.0 screen: QVGA ×0.5, HVGA ×2/3, SWVGA ×1.3, SSWVGA ×1.4,
	 * everything else ×1.0. The result is then multiplied by 1 + IconSizeAdjust/50 and truncated.
	 * For 96 with IconSizeAdjust 5 (factor 1.1), QVGA gives 52, HVGA 70, SWVGA 137 and a plain
	 * screen 105.
	 */
	public static int Ratio(int num)
	{
		float rat = 1 + IconSizeAdjust / 5f * 0.1f;
		return IsQVGA?(int)(num * 0.5 * rat):IsHVGA?(int)(num * 2 / 3.0 * rat):CurrentScreenRate==ScreenRate.SWVGA?(int)(num * 1.3 * rat):CurrentScreenRate==ScreenRate.SSWVGA?(int)(num * 1.4 * rat):(int)(num * 1.0 * rat);
	}
	/**
	 * Font sizes shift rather than scale per screen. SVGA adds 3, SSWVGA subtracts 1 and every
	 * other class keeps the number, then the icon adjustment factor applies. RatioFont(14) is 17
	 * on SVGA and 13 on SSWVGA.
	 */
	public static int RatioFont(int num)
	{
		float rat = 1 + IconSizeAdjust / 5f * 0.1f;
		return CurrentScreenRate==ScreenRate.SVGA?(int)((num + 3) * rat):CurrentScreenRate==ScreenRate.SSWVGA?(int)((num - 1) * rat):(int)(num * rat);
	}
	/**
	 * HVGA adds 2 and SVGA adds 3. Every other class, QVGA and SWVGA included, only applies the
	 * adjustment factor.
	 */
	public static int RatioSideBarFont(int num)
	{
		float rat = 1 + IconSizeAdjust / 5f * 0.1f;
		return IsQVGA?(int)(num * rat):IsHVGA?(int)((num + 2) * rat):CurrentScreenRate==ScreenRate.SVGA?(int)((num + 3) * rat):CurrentScreenRate==ScreenRate.SWVGA?(int)(num * rat):(int)(num * rat);
	}
	/**
	 * Only on 3.x releases does the status bar take room from the given height. Elsewhere the
	 * height is returned unchanged.
	 */
	public static int GetScreenHeight(int height)
	{
		return Build.VERSION.RELEASE.startsWith("3")?height-StatusBarHeight:height;
	}
	
	/**
	 * Besides returning the menu name, sets SystemFlag. Vista leaves the flag empty, so Vista
	 * drawables use the bare resource names.
	 */
	public static String GetSystemStyleMenu()
	{
		String StyleMenu="";
		if(style==SystemStyle.Windows7)
		{
			SystemFlag = "_win7";
			StyleMenu = "Windows7Style";
		}
		else if(style==SystemStyle.XP)
		{
			SystemFlag = "_xp";
			StyleMenu = "XPStyle";
		}
		else
		{
			SystemFlag = "";
			StyleMenu = "VistaStyle";
		}
		return StyleMenu;
	}
	/**
	 * An empty FirstRunFlag marks the first run. The flag is written first, then default desktop
	 * entries in the ",package:class^," form CreateShutcut also uses, then mOpenHelper loads its
	 * defaults into db. Any exception is swallowed, which leaves the flag set even if a later step
	 * failed.
	 */
	public static void FirstRunSetting(LauncherProvider.DatabaseHelper mOpenHelper)
	{
	    try
		{
			if(GetConfig("FirstRunFlag","").equals(""))//首次运行
		    {
		      	SetConfig("FirstRunFlag","true");
		    	SetConfig("UseCustomBack", true);
			    String DesktopMenuList=",com.android.mms:com.android.mms.ui.ConversationList^,com.android.htcdialer:com.android.htcdialer.Dialer^,com.android.htccontacts:com.android.htccontacts.ContactsTabActivity^,com.htc.android.mail:com.htc.android.mail.MailListTab^,com.android.settings:com.android.settings.framework.activity.HtcSettings^,com.uc.browser:com.uc.browser.ActivityUpdate^,";
			    SetConfig("DesktopMenuList",DesktopMenuList);
		    	mOpenHelper.loadDefaultInfo(db);
		    }
		} 
		catch (Exception e) 
		{
		}
	}
	
	/**
	 * Changes only this app's Resources locale. Traditional Chinese maps to Taiwan, simplified to
	 * China, and any other language to English.
	 */
	public static void ChangeSysLanguage1(Context ctx)
	{
		context = ctx;
		Resources resources = context.getResources();//获得res资源对象
		Configuration config = resources.getConfiguration();//获得设置对象
		DisplayMetrics dm = resources.getDisplayMetrics();//获得屏幕参数：主要是分辨率，像素等。
		if(Setting.CurrentLanguage.equals("traditionalchinese")) config.locale=Locale.TAIWAN;
		else if(Setting.CurrentLanguage.equals("simplechinese")) config.locale=Locale.CHINA;
		else config.locale=Locale.ENGLISH;
		resources.updateConfiguration(config, dm);
	}
	
	/**
	 * Pushes the same locale choice into the system-wide configuration through reflection on the
	 * non-public ActivityManagerNative class. If the class, a field or the call is unavailable or
	 * refused, the exception is printed and nothing changes.
	 */
	public static void ChangeSysLanguage(Context context) 
	{
		try 
		{
			Class<?> activityManagerNative = Class.forName("android.app.ActivityManagerNative");
			Object am = activityManagerNative.getMethod("getDefault").invoke(activityManagerNative);
			Object config = am.getClass().getMethod("getConfiguration").invoke(am);
			Locale locale = null;
			if(Setting.CurrentLanguage.equals("traditionalchinese")) locale=Locale.TAIWAN;
			else if(Setting.CurrentLanguage.equals("simplechinese")) locale=Locale.CHINA;
			else locale=Locale.ENGLISH;
			config.getClass().getDeclaredField("locale").set(config, locale);
			config.getClass().getDeclaredField("userSetLocale").setBoolean(config,true);
			am.getClass().getMethod("updateConfiguration", android.content.res.Configuration.class).invoke(am, config);
		}
		catch(Exception e) 
		{
			e.printStackTrace(); 
		}
	}
	/**
	 * A saved Language always wins. Only when none is saved is the language guessed from the
	 * lowercase locale string, and the guess is then saved. "zh_tw" or "zh_hk" gives
	 * traditionalchinese, and any other string containing "zh" gives simplechinese. The method
	 * then updates IsEnglish, IsNotChinese and the language menu checks, and applies the locale
	 * system-wide.
	 */
	public static void GetLanguage(Context ctx)
	{
		context = ctx;
		Local = context.getResources().getConfiguration().locale.toString().toLowerCase();
		// Records the device locale on every call, under the key exactly as spelt.
		SetConfig("SytemLacal",Local);
		CurrentLanguage=GetConfig("Language","");
		if(CurrentLanguage.equals(""))
		{
			if(Local.indexOf("zh_tw")!=-1||Local.indexOf("zh_hk")!=-1)CurrentLanguage = "traditionalchinese";
			else if(Local.indexOf("zh_cn")!=-1||Local.indexOf("zh")!=-1) CurrentLanguage = "simplechinese";
			else if(Local.indexOf("rus")!=-1) CurrentLanguage = "russian";
			else CurrentLanguage = "english";
			SetConfig("Language", CurrentLanguage);
		}
		
		IsEnglish=CurrentLanguage.equals("english");
		setMenuStatus(LanguageList,CurrentLanguage);
		
		// True for english and russian alike, since only the word "chinese" is tested.
		IsNotChinese=CurrentLanguage.toLowerCase().indexOf("chinese")==-1;
		
		ChangeSysLanguage(context);
	}

	/**
	 * The device string is Base64 and then URL-encoded, so '+', '/' and '=' survive as a query
	 * value.
	 */
	public static String GetUrl(String page)//获取带设备信息的URL地址
	{
		return WebRoot+page+"?flag="+UrlEncode(GetDeviceInfo());
	}
	/**
	 * UTF-8 is a required charset in Java, so the branch that returns the input unchanged is not
	 * expected to run.
	 */
	public static String UrlEncode(String str)//URL字符串Encode
	{
		try 
		{
			return URLEncoder.encode(str,"utf-8");
		}
		catch (UnsupportedEncodingException e) 
		{
	    	return str;
		}
	}
	/**
	 * Malformed percent escapes make URLDecoder throw IllegalArgumentException, which the broad
	 * catch handles by returning the input as is.
	 */
	public static String UrlDecode(String str)//URL字符串Decode
	{
		try 
		{
			return URLDecoder.decode(str,"utf-8");
		}
		catch (Exception e) 
		{
	    	return str;
		}
	}
	
	//计算尺寸
	private static void RecalculateNum()
	{
    	// Depends on IsQVGA, IsHVGA, CurrentScreenRate and IconSizeAdjust already being set for
    	// this screen.
    	int3=Ratio(3);
		int4=Ratio(4);
		int5=Ratio(5);
		int6=Ratio(6);
		int7=Ratio(7);
		int8=Ratio(8);
		int9=Ratio(9);
		int10=Ratio(10);
		int11=Ratio(11);
		int12=Ratio(12);
		int13=Ratio(13);
		int15=Ratio(15);
		int16=Ratio(16);
		int18=Ratio(18);
		int20=Ratio(20);
		int24=Ratio(24);
		int25=Ratio(25);
		int29=Ratio(29);
		int30=Ratio(30);
        int32=Ratio(32);
        int34=Ratio(34);
        int35=Ratio(35);
		int36=Ratio(36);
		int37=Ratio(37);
		int38=Ratio(38);
		int40=Ratio(40);
		int50=Ratio(50);
		int56=Ratio(56);
		int70=Ratio(70);
		int75=Ratio(75);
		int80=Ratio(80);
		int85=Ratio(85);
		int96=Ratio(96);
		int150=Ratio(150);
		int45=Ratio(45);
		int200=Ratio(200);
		int210=Ratio(210);
		int300=Ratio(300);
		int240=Ratio(240);
		
		int60=Ratio(60);
		int62=Ratio(62);
		int100=Ratio(100);
		int120=Ratio(120);
		int129=Ratio(129);
		int130=Ratio(130);
		int160=Ratio(160);
		int170=Ratio(170);
		int110=Ratio(110);
		int72=Ratio(72);
		int28 = Ratio(28);
		
		// List column widths are fixed pixel values and do not go through Ratio.
		if(IsQVGA)ListColsWidth = 120;
		else if(IsHVGA)ListColsWidth = 160;
		else ListColsWidth = 240;
	}
	public static void SetConfig(String name, int value)
	{
		SetConfig(name, value + "");
	}
	/**
	 * Does nothing when value is null or no context is stored. The cache is updated before the
	 * database, so a failed write still changes what GetConfig returns until restart. An update
	 * that touches no row means the name is new, so it is inserted. SQL errors are swallowed.
	 */
	public static void SetConfig(String name, String value) 
	{
		if((value!=null)&&(context!=null))
		{
			cacheConfig.put(name, value);
			try
			{
				ContentValues values = new ContentValues();
				values.put("paraname", name);
				values.put("paravalue", value);
				if(db.update("config", values, " paraname=?", new String[] {""+name}) <= 0) 
				{
					db.insert("config", null, values);
				}
			} 
			catch(SQLException e) 
			{
			}
		}
	}
	
	public static void SetConfig(String name, boolean value) 
	{
		SetConfig(name, value?"true":"false");
	}
	/**
	 * Checks the cache first. On a miss it reads paravalue from config and caches whatever it got,
	 * default included. A key missing from the database therefore keeps the first default asked
	 * for: GetConfig("X","a") then GetConfig("X","b") both return "a". Without a context the
	 * default is returned and cached with no query.
	 */
	public static String GetConfig(String name, String defaultValue) 
	{
		String res;
		if(cacheConfig.containsKey(name)) res = cacheConfig.get(name);
		else
		{
			res=defaultValue;
			if (context != null) 
			{
				Cursor c = null;
				try 
				{
					c = db.query("config", new String[] {"paravalue"}, "paraname=?", new String[] {name}, null, null, null);
					if (c != null && c.moveToFirst()) 
					{
						res = c.getString(0);
					}
				} 
				catch (SQLException e) 
				{
					
				}
				finally 
				{
					if (c != null) 
					{
						c.close();
					}
				}
			}
			cacheConfig.put(name, res);
		}
		return res;
	}
	public static void DeleteConfig(Context context) 
	{
	}
	/**
	 * Reads the first digit after the decimal point from Float.toString, so 8.33 gives 3. Returns
	 * 0 when there is no point or parsing fails.
	 */
	private static int GetDotFirstNum(float num)
	{
		String strNum = "";
		int i=0;
		try
		{
			strNum=Float.toString(num);
		    if(strNum.indexOf(".")!=-1)
		    	i= parseInt(strNum.substring(strNum.indexOf(".")+1, strNum.indexOf(".")+2));
		}
		catch(Exception e)
		{
			
		}
		return i;
	}
	//本地桌面图标
	public static NoSortHashtable InitialDesktop()
	{
		// Maps each built-in desktop item code to the base name of its drawable.
		NoSortHashtable desk=new NoSortHashtable();
    	desk.put("DeskMyComputer","desktop_mycomputer");
    	desk.put("DeskControlPanel","desktop_controlpanel");
    	desk.put("MenuApplist","desktop_applist");
    	desk.put("DeskIE","desktop_ie");
    	desk.put("DeskEasyLife","desktop_easylife");
    	desk.put("DeskMusicVideo","desktop_musicvideo");
    	desk.put("DeskMessage","desktop_message");
    	desk.put("DeskPhone","desktop_phone");
    	desk.put("Search","desktop_search");
    	desk.put("Forum","desktop_forum");
    	desk.put("Chat","desktop_chat");
    	desk.put("Info","desktop_info");
    	return desk;
	}
	public static NoSortHashtable GetDesktopIconsTitle()
	{
		// Titles are keyed by item code, '_' and a CurrentLanguage value. Only simplechinese,
		// traditionalchinese and english have entries, so other languages find none.
		NoSortHashtable desk=new NoSortHashtable();
    	desk.put("DeskMyComputer_simplechinese","我的电脑");
    	desk.put("DeskControlPanel_simplechinese","控制面板");
    	desk.put("MenuApplist_simplechinese","应用程序");
    	desk.put("DeskIE_simplechinese","上网冲浪");
    	desk.put("DeskEasyLife_simplechinese","用户中心");
    	desk.put("DeskMusicVideo_simplechinese","休闲娱乐");
    	desk.put("DeskMessage_simplechinese","信息管理");
    	desk.put("DeskPhone_simplechinese","电话管理");
    	desk.put("Search_simplechinese","搜索");
    	desk.put("Forum_simplechinese","互动社区");
    	desk.put("Chat_simplechinese","聊天交流");
    	desk.put("Info_simplechinese","分类信息");
    	
    	desk.put("DeskMyComputer_traditionalchinese","我的電腦");
    	desk.put("DeskControlPanel_traditionalchinese","控制台");
    	desk.put("MenuApplist_traditionalchinese","應用程式");
    	desk.put("DeskIE_traditionalchinese","上網衝浪");
    	desk.put("DeskEasyLife_traditionalchinese","用戶中心");
    	desk.put("DeskMusicVideo_traditionalchinese","休閒娛樂");
    	desk.put("DeskMessage_traditionalchinese","資訊管理");
    	desk.put("DeskPhone_traditionalchinese","電話管理");
    	desk.put("Search_traditionalchinese","搜索");
    	desk.put("Forum_traditionalchinese","互動社區");
    	desk.put("Chat_traditionalchinese","聊天交流");
    	desk.put("Info_traditionalchinese","分類資訊");
    	
    	desk.put("DeskMyComputer_english","Computer");
    	desk.put("DeskControlPanel_english","Setting");
    	desk.put("MenuApplist_english","Program");
    	desk.put("DeskIE_english","Internet");
    	desk.put("DeskEasyLife_english","Community");
    	desk.put("DeskMusicVideo_english","Media");
    	desk.put("DeskMessage_english","Message");
    	desk.put("DeskPhone_english","Call");
    	desk.put("Search_english","Search");
    	desk.put("Forum_english","Forum");
    	desk.put("Chat_english","Chat");
    	desk.put("Info_english","Info");
    	return desk;
	}
	/**
	 * Plain holder for an absolute-layout box. right and bottom are derived by GetRect from
	 * left+width and top+height.
	 */
	public static class Rect 
	{
	   public int left; 
	   public int top; 
	   public int width; 
	   public int height; 
	   public int right; 
	   public int bottom; 
	} 
	/**
	 * AbsoluteLayout.LayoutParams takes width and height before x and y. This wrapper takes
	 * position first to match the other helpers.
	 */
	public static AbsoluteLayout.LayoutParams CreateLayoutParams(int left, int top, int width, int height)
	{
		return new AbsoluteLayout.LayoutParams(width, height, left, top);
	}
	/**
	 * Expects AbsoluteLayout.LayoutParams, and any other kind throws ClassCastException. For x 10,
	 * y 20, width 100 and height 50, the rect has right 110 and bottom 70.
	 */
	public static Rect GetRect(ViewGroup.LayoutParams lp) 
	{        
	   AbsoluteLayout.LayoutParams absParams = (AbsoluteLayout.LayoutParams) lp; 
	   
	   Rect rect = new Rect();  
	   rect.left = absParams.x;
	   rect.top = absParams.y;  
	   rect.width = absParams.width;  
	   rect.height = absParams.height; 
	   rect.right = rect.left + rect.width;
	   rect.bottom = rect.top + rect.height;
	  
	   return rect; 
	} 
	public static Rect GetRect(View v)
	{
		return GetRect(v.getLayoutParams());
	}
	/**
	 * Same cast rule as GetRect: the params must be AbsoluteLayout ones.
	 */
	public static int GetLeftPosition(ViewGroup.LayoutParams lp)
	{        
	   AbsoluteLayout.LayoutParams absParams = (AbsoluteLayout.LayoutParams) lp; 
	  
	   return absParams.x;
	} 
	//获取Drawable控件的编号
	public static int GetDrawableId(Context context, String img)
	{
		// Appends SystemFlag, so with the XP style "btn" looks up "btn_xp". getIdentifier returns
		// 0 when no drawable has that name.
		int drawable= context.getResources().getIdentifier("App.ObbeVik:drawable/"+img+SystemFlag,null,null);
		return drawable;
	}
	//获取Drawable控件的编号，无系统风格标识
	public static int GetDrawableId(String img)
	{
		// Uses the static context, so it needs a prior initialisation call.
		int drawable= context.getResources().getIdentifier("App.ObbeVik:drawable/"+img,null,null);
		return drawable;
	}
	/**
	 * Builds a window from a class name through its public (Context, AbsoluteLayout.LayoutParams)
	 * constructor. A missing class, a missing constructor or a throwing constructor all return
	 * null. A class that is not an AbsoluteLayout throws ClassCastException, which is not caught.
	 */
	public AbsoluteLayout createWindowInstance(String className, AbsoluteLayout.LayoutParams lp)
	{
		AbsoluteLayout windowInstance = null;
	    Class c = null;
	    try
	    {
	      c = Class.forName(className);
	    }
	    catch(ClassNotFoundException e)
	    {
	      return windowInstance;
	    }

	    Class[] par = { Context.class,AbsoluteLayout.LayoutParams.class };
	    Constructor con;

	    try
	    {
	      con = c.getConstructor(par);
	    }
	    catch (SecurityException | NoSuchMethodException e)
	    {
	      return windowInstance;
	    }

	    Object[] objs = { context,lp };
	    
	    try
	    {
	      windowInstance = (AbsoluteLayout)con.newInstance(objs);
	    } 
	    catch (IllegalArgumentException | InstantiationException | IllegalAccessException | InvocationTargetException e)
	    {
	    	return windowInstance;
	    }
	    return windowInstance;
	}
	/**
	 * One sidebar described by the SideBars resource: display name, code and height.
	 */
	public class BarInfo
	{
		public String name,code;
		public int height;
	}
	/**
	 * Parses the SideBars string resource, a ':' separated list of "name,code,height" triples.
	 * "Clock,SideBarClock,120:Weather,SideBarWeather,200" gives two entries. Returns null unless
	 * the text contains both ':' and ','. A triple with fewer than three parts throws.
	 */
	public BarInfo[] SideBars()
	{
		BarInfo[] barInfo = null;
		String SideBars = GetText("SideBars");
		if(SideBars.indexOf(":")!=-1&&SideBars.indexOf(",")!=-1)
		{
			String[] bars = Setting.GetText("SideBars").split(":");
			barInfo = new BarInfo[bars.length];
			BarInfo tmpBar;
			String[] barArr;
			for (int j = 0; j < bars.length; j++) 
			{
				barArr=bars[j].split(",");
				tmpBar = new BarInfo();
				tmpBar.name = barArr[0];
				tmpBar.code = barArr[1];
				// Goes through parseInt, so a non-numeric height becomes 0.
				tmpBar.height = Setting.parseInt(barArr[2]);
				barInfo[j] = tmpBar;
			}
		}
		return barInfo;
	}
	
	/**
	 * Skips empty or null text and does nothing before a context is stored.
	 */
	public static void ShowMessage(String msg)
	{
		if((context!=null)&&(msg!=null)&&(!msg.equals(""))) ShowMessage(context, msg);
	}
	/**
	 * Shows a modal alert whose title and button text come from string resources, and the button
	 * just cancels it. Showing a dialog needs an Activity context. Any exception goes to ReSet.
	 */
	public static void ShowMessage(Context ct,String msg)
	{
		if(ct != null)
		{
			try
			{
				new AlertDialog.Builder(ct)
				.setTitle(GetText("Alarm"))
				.setMessage(msg)
				.setIcon(R.drawable.icon_notify)
				.setPositiveButton(GetText("Confirm"), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int whichButton)
					{
						dialog.cancel();
					}
				})
				.show();
			}
			catch(Exception e)
			{
				ReSet();
			}
		}
	}
	
	public static void ShowHintMessage(String msg)
	{
        // Uses the static context, so it needs an earlier initialisation call.
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Each Add helper creates a view with the static context, gives it AbsoluteLayout params and
	 * adds it to view. The x and y only apply when view lays out its children by AbsoluteLayout
	 * rules.
	 */
	public ImageView AddImageView(ViewGroup view, int imgId, int left, int top, int width, int height)
	{
		return AddImageView(view, context.getResources().getDrawable(imgId), left, top, width, height,ImageView.ScaleType.FIT_XY);
	}
	
	public ImageButtonEx AddImageButtonEx(ViewGroup view, String code, int left, int top, int width, int height)
	{
        ImageButtonEx startBtn = new ImageButtonEx(context,code, new AbsoluteLayout.LayoutParams(width, height, left, top));
        view.addView(startBtn);
        return startBtn;
	}
	
	public ImageView AddImageView(ViewGroup view, int imgId, int left, int top, int width, int height, ImageView.ScaleType st)
	{
		return AddImageView(view, context.getResources().getDrawable(imgId), left, top, width, height,st);
	}
	public ImageView AddImageView(ViewGroup view, Drawable imgId, int left, int top, int width, int height, ImageView.ScaleType st)
	{
		ImageView img = new ImageView(context);
		img.setScaleType(st);
		img.setImageDrawable(imgId);
    	img.setLayoutParams(new AbsoluteLayout.LayoutParams(width, height, left, top));
		view.addView(img);
		return img;
	}
	/* 设置重复Drawable, 创建bitmap  */
	public ImageView AddRepeatImageView(ViewGroup view, int imgId, int left, int top, int width, int height) 
	{ 
 
	  // Tiles the resource bitmap in both directions as the background, under a clearbg image
	  // placed in the same box.
	  Bitmap bitmap = BitmapFactory.decodeResource(view.getResources(), imgId);//创建一个Bitmap  
	  BitmapDrawable bd = new BitmapDrawable(bitmap);//创建bitmap drawable  
	  bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);//在x,y轴方向重复imgId  
	  bd.setDither(true);//设置抖动  
	  ImageView img = AddImageView(view, R.drawable.clearbg, left, top, width, height);
	  img.setBackgroundDrawable(bd);//设置背景  
	  return img;
	}
	
	public ImageButton AddImageButton(ViewGroup view, int imgId, int left, int top, int width, int height)
	{
		// Returns null instead of a button while no context is stored.
		return context == null ? null : AddImageButton(context, view, imgId, left, top, width, height);
	}
	
	public ImageButton AddImageButton(Context ctx, ViewGroup view, int imgId, int left, int top, int width, int height)
	{
		ImageButton img = new ImageButton(ctx);
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		// An id of 0 leaves the button with no image.
		if(imgId!=0) img.setImageResource(imgId);
		img.setLayoutParams(new AbsoluteLayout.LayoutParams(width, height, left, top));
		view.addView(img);
		return img;
	}
	
	public WindowButton AddWindowButton(ViewGroup view, int imgId, String btnTitle, int left, int top) 
	{
		return AddWindowButton(view, imgId, btnTitle, true, left, top);
	}

	public WindowButton AddWindowButton(ViewGroup view, int imgId, String btnTitle, boolean showBack, int left, int top) 
	{
		// Width is a fixed 90 pixels, while height scales with Ratio(60).
		WindowButton btn = new WindowButton(context, imgId, btnTitle, showBack, new AbsoluteLayout.LayoutParams(90, Ratio(60), left, top));
		view.addView(btn);
		return btn;
	}
	
	public ImageButtonEx AddWindowButton(ViewGroup view, String title, int drawableBg, int left, int top, int width, int height, int drawableIcon) 
	{
		ImageButtonEx btn = new ImageButtonEx(context,title,-1,drawableBg,width,height,drawableIcon,16,16);
		view.addView(btn,new AbsoluteLayout.LayoutParams(width, height, left, top));
		return btn;
	}
	
	public ImageButtonEx AddWindowButton(ViewGroup view, String title, int txtColor, int drawableBg, int left, int top, int width, int height, int drawableIcon) 
	{
		ImageButtonEx btn = new ImageButtonEx(context,title,txtColor,drawableBg,width,height,drawableIcon,16,16);
		view.addView(btn,new AbsoluteLayout.LayoutParams(width, height, left, top));
		return btn;
	}
	
	public TextView AddTextView(ViewGroup view, String Title, int left, int top, int width, int height)
	{
		TextView tv = new TextView(context);
		tv.setText(Title);
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(RatioFont(14));
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setLayoutParams(new AbsoluteLayout.LayoutParams(width, height, left, top));
		view.addView(tv);
		return tv;
	}

	public AlwaysMarqueeTextView AddAlwaysMarqueeTextView(ViewGroup view, String Title, int left, int top, int width, int height)
	{
		AlwaysMarqueeTextView tv = new AlwaysMarqueeTextView(context);
		tv.setText(Title);
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(RatioFont(14));
		tv.setGravity(Gravity.CENTER_VERTICAL);
		// With a width of 0 or less no layout params are set here, so the parent's defaults apply
		// when it is added.
		if(width>0)tv.setLayoutParams(new AbsoluteLayout.LayoutParams(width, height, left, top));
			tv.setSingleLine(true);
			// With IsScrollText on, the text scrolls forever (a repeat limit of -1). Otherwise it
			// is cut with an ellipsis at the end.
			if(Setting.IsScrollText)
			{
				tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				tv.setMarqueeRepeatLimit(-1);
			}
			else tv.setEllipsize(TextUtils.TruncateAt.END);
		view.addView(tv);
		return tv;
	}
	public TextView AddTextView(ViewGroup view, String Title, int left, int top, int width, int height, boolean isBold)
	{
		// Builds the plain text view through the six-argument overload, then adds the wnd_textbg
		// background.
		TextView tv = AddTextView(view,Title,left,top,width,height);
		tv.setLayoutParams(new AbsoluteLayout.LayoutParams(width, height, left, top));
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setTextSize(RatioFont(14));
		tv.setBackgroundResource(R.drawable.wnd_textbg);
		return tv;
	}
	
	public ScrollTextView AddScrollTextView(ViewGroup view, String Title, int left, int top, int width, int height)
	{
		ScrollTextView autoScrollTextView = new ScrollTextView(context);
		autoScrollTextView.setText(Title);
		autoScrollTextView.setTextColor(Color.WHITE);
		view.addView(autoScrollTextView,new AbsoluteLayout.LayoutParams(width, height, left, top));
		
		return autoScrollTextView;
	}	

	public EditText AddEditText(ViewGroup view, String Title, int left, int top, int width, int height) 
	{
		EditText tv = new EditText(context);
		tv.setText(Title);
		tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		tv.setLayoutParams(new AbsoluteLayout.LayoutParams(width, height, left, top));
		view.addView(tv);
		return tv;
	}
	
	public CustomCheckBox AddCheckBox(ViewGroup view,String Title,String Value, int left, int top, int width, int height) 
	{
		CustomCheckBox tv = new CustomCheckBox(context);
		tv.setText(Title);
		tv.setTag(Value);
		tv.setTextSize(RatioFont(14));
		tv.setTextColor(Color.BLACK);
		tv.setLayoutParams(new AbsoluteLayout.LayoutParams(width, height, left, top));
		view.addView(tv);
		return tv;
	}
	
	//增强型输入文本框
	public TextEditView AddTextEditView(ViewGroup view,String labelTitle,String editTitle,String hintTitle,int labelWidth, int left, int top, int width, int height) 
	{
		// The control receives the params in its constructor and also has them set, so both agree
		// on its box.
		TextEditView tv = new TextEditView(context,labelTitle,editTitle,hintTitle,labelWidth, new AbsoluteLayout.LayoutParams(width, height, left, top));
		tv.setLayoutParams(new AbsoluteLayout.LayoutParams(width, height, left, top));
		view.addView(tv);
		return tv;
	}
	
	public CheckBoxGroup AddCheckBoxGroup(ViewGroup view, int left, int top, int width, int height)
	{
		CheckBoxGroup cbg = new CheckBoxGroup(context, new AbsoluteLayout.LayoutParams(width, height, left, top));
		cbg.setLayoutParams(new AbsoluteLayout.LayoutParams(width, height, left, top));
		view.addView(cbg);
		return cbg;
	}
	public CalendarPicker AddCalendarPicker(ViewGroup view,String labelTitle,String editTitle,String hintTitle,int labelWidth, int left, int top, int width, int height)
	{
		CalendarPicker tv = new CalendarPicker(context,labelTitle,editTitle,hintTitle,labelWidth, new AbsoluteLayout.LayoutParams(width, height, left, top));
		tv.setLayoutParams(new AbsoluteLayout.LayoutParams(width, height, left, top));
		view.addView(tv);
		return tv;
	}
	
	/**
	 * Looks up each non-empty code from the comma list among SideBars. Matching ignores case and
	 * the key keeps the resource's spelling, so ",sidebarclock," finds "SideBarClock". Unknown
	 * codes are ignored. Returns null when the resource yields no bars.
	 */
	public NoSortHashtable GetSideBars(String barCodes)
	{
		NoSortHashtable barInfoArr=null;
		BarInfo[] barInfos=SideBars();
		if(barInfos!=null)
		{
			barInfoArr=new NoSortHashtable();
		    String barCode;
			String[] barArr = barCodes.split(",");
			for (int i = 0; i < barArr.length; i++)
			{
				barCode = barArr[i];
				if (barCode.equals("")) continue;
				for (int j = 0; j < barInfos.length; j++)
				{
					BarInfo barInfo=barInfos[j];
					if (barInfo.code.toLowerCase().equals(barCode.toLowerCase())) barInfoArr.put(barInfo.code,barInfo);
				}
			}
		}
		return barInfoArr;
	}
	/**
	 * Same lookup as GetSideBars, but it maps each code to its display name and always creates the
	 * map.
	 */
	public NoSortHashtable GetSideBarsEx(String barCodes)
	{
		NoSortHashtable barInfoArr = new NoSortHashtable();
		BarInfo[] barInfos=SideBars();
        String barCode;
		String[] barArr = barCodes.split(",");
		for (int i = 0; i < barArr.length; i++)
		{
			barCode = barArr[i];
			if (barCode.equals("")) continue;
			for (int j = 0; j < barInfos.length; j++)
			{
				BarInfo barInfo=barInfos[j];
				if (barInfo.code.toLowerCase().equals(barCode.toLowerCase())) barInfoArr.put(barInfo.code,barInfo.name);
			}
		}
		barInfos=null;
		return barInfoArr;
	}
	/**
	 * Package of the most recent task. Returns "" when the ActivityManager is not set or access is
	 * refused.
	 */
	public static String GetTopApp()
	{
		String s="";
		try {
			s= am==null?"":am.getRecentTasks(1,0).get(0).baseIntent.getComponent().getPackageName();
		} 
		catch (SecurityException e) 
		{
		}
		return s;
	}
	/**
	 * Up to ten recent tasks, or null if the call fails. Also fills am when it is still unset.
	 */
	public static List<ActivityManager.RecentTaskInfo> GetRecentTaskInfo(Context ct)
	{
		List<ActivityManager.RecentTaskInfo> list=null;
		try
		{
			if(am==null)am=(ActivityManager)ct.getSystemService(Context.ACTIVITY_SERVICE);
			list = am.getRecentTasks(10,0);
		}
		catch(Exception e)
		{
			
		}
        return list;
	}
	/**
	 * Checks recent tasks once per process for a specific home package and caches the answer in
	 * OphoneFlag. A null list or any error counts as not found.
	 */
	public static boolean IsOPhone(Context ctx)
	{
		if(OphoneFlag==-1)
	    {
    		List<ActivityManager.RecentTaskInfo> infos=null;
    		ActivityManager.RecentTaskInfo info;
	    	try
	    	{
	        	infos = GetRecentTaskInfo(ctx);
	        	for(int i=0;i<infos.size();i++)
	        	{
	        		info=infos.get(i);
	        		if(info.baseIntent.getComponent().getPackageName().equals("oms.home"))
	        		{
	        			OphoneFlag=1;
	        			break;
	        		}
	        	}
	        	if(OphoneFlag!=1)OphoneFlag=2;
	    	}
	    	catch(Exception e)
	    	{
	    		OphoneFlag=2;
	    	}
	    	finally
	    	{
	    		// Empties the list after the check.
	    		if(infos!=null)infos.clear();
	    	}
		}
	    return OphoneFlag==1;
	}
	public static void DisableKeyguard()
	{
	}
	/**
	 * Stores the flag as text, so getMenuStatus reads it back through string comparison.
	 */
	public static void setMenuStatus(String menuName,boolean menuStatus)
	{
		hsMenuStatus.put(menuName,String.valueOf(menuStatus));
	}
	/**
	 * Unchecks every name in the comma list, then checks checkedMenuName, which need not be in the
	 * list. ("a,b,c","b") leaves a false, b true and c false. Empty names from leading or trailing
	 * commas are skipped.
	 */
	public static void setMenuStatus(String menuNameGroup,String checkedMenuName)
	{
		String[] menuNameArr=menuNameGroup.split(",");
		String menuName;
		for(int i=0;i<menuNameArr.length;i++){
			menuName=menuNameArr[i];
			if(menuName.length()>0)
			{
					hsMenuStatus.put(menuName,"false");
			}
		}
		hsMenuStatus.put(checkedMenuName,"true");
	}
	/**
	 * Unknown names, empty text and "false" in any letter case read as unchecked. Any other text
	 * counts as checked.
	 */
	public static boolean getMenuStatus(String menuName)
	{
		String menuStatus = hsMenuStatus.get(menuName);
		return menuStatus!=null&&!menuStatus.equals("")&&!menuStatus.toLowerCase().equals("false");
	}
	public static String GetCurrentTime()
	{
		// A new formatter is built on each call and uses the default locale and time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		return sdf.format(new Date()).toString();
	}
	public static String GetCurrentTimeNoSeconds()
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		return sdf.format(new Date()).toString();
	}
	public static String FormatTime(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		return sdf.format(new Date(time)).toString();
	}
	/**
	 * Whole hours from a "yyyy/MM/dd HH:mm:ss" time to now, truncated toward zero. 2 h 50 min ago
	 * gives 2, a future time gives a negative count and unparsable text gives 0.
	 */
	public static int GetHoursSpan(String date) {
		try
		{
			SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			return (int)((new Date().getTime()-(df.parse(date)).getTime())/(60*60*1000));
		}
		catch(Exception e)
		{
		}
		return 0;
	}
	public static void CheckAndroidVersion()
	{
	}
	public static String GetVersion()
	{
		return Version;
	}
	public static String GetVersionCode()
	{
		return VersionCode;
	}
	/**
	 * Generated once and saved under VerifyPhoneNumber with an "lm_" prefix. It tries the device
	 * ID, then the line number, then the Android ID, then 35 random digits. Later calls return the
	 * saved value without touching telephony.
	 */
	public static String GetPhoneNumber()//获取本机手机号码，默认返回IMEI + lm_
	{
		String code = GetConfig("VerifyPhoneNumber", "");
		if(code.equals(""))
		{
			try
			{
				TelephonyManager tm=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
				code = tm.getDeviceId();
				if(code==null||code.equals("")) code=tm.getLine1Number();//返回手机号码
			}
	 		catch(Exception e) {}
			if(code==null||code.equals(""))
			{
				code = Settings.System.getString(context.getContentResolver(), "android_id");
				if(code==null||code.equals("")) code = GenerateCheckCode(35); //如果获取不成功则生成随机的35位验证码
			}
			// Identifiers made only of zeros are replaced by random digits before saving.
			if(code.equals("000000000000000")||code.equals("00000000000000")) code = GenerateCheckCode(35);
			code = "lm_"+code;
			SetConfig("VerifyPhoneNumber", code);
		}
		return code;
	}

	public static String GenerateCheckCode()
	{
		return GenerateCheckCode(5);
	}
	/**
	 * Each digit is 50 plus a random 0 to 49, taken mod 10 and shifted into ASCII digits. A draw
	 * of 68 gives '8'. The fifty values cover each digit five times, so all ten are equally
	 * likely. Returns "" for a count of 0 or less.
	 */
	public static String GenerateCheckCode(int bitNum)
	{
		String checkCode="";
		int number;
		char code;
		for(int i=0;i<bitNum;i++)
		{
			number=50+(int)(Math.random()*50);//50~99之间
			code=(char)(number%10+48);
			checkCode+=String.valueOf(code);
		}
		return checkCode;
	}
	/**
	 * Parses text shaped like "T=anyType{id=1; name=x; }; T=anyType{id=2; };". The piece before
	 * the first block is skipped. Each block's "key=value" pairs go into a map stored under its
	 * block index as text, so the example gives "1"→{id=1, name=x} and "2"→{id=2}. tableName is
	 * used as a regex, and a pair without '=' throws.
	 */
	public static Hashtable<String,Hashtable<String,String>> GetDataFromDataTable(String tableName,String dtData)
	{
		Hashtable<String,Hashtable<String,String>> htData=new Hashtable<String,Hashtable<String,String>>();
		String[] dataArr=dtData.split(tableName+"\\=anyType\\{");
		for(int i=0;i<dataArr.length;i++)
		{
			if(i==0) continue;
			String data=dataArr[i].split("\\};")[0].trim();
			if(data.length()>0)
			{
				String[] paraArr=data.split(";");
				Hashtable<String,String> htValue=new Hashtable<String,String>();
				for(int j=0;j<paraArr.length;j++)
				{
					String[] para=paraArr[j].split("=");
					htValue.put(para[0].trim(),para[1].trim());
				}
				htData.put(""+i,htValue);
			}
		}
		return htData;
	}
	/**
	 * The window name is the parent's tag up to "_Para_", so a tag "Explorer_Para_x" closes
	 * "Explorer". The static context must be the ObbeVik activity, and any failure is swallowed.
	 */
	public static void CloseWindowInButton(View v)//关闭指定按钮上窗口
	{
		try
		{
        	String WndName=GetWindowName((AbsoluteLayout)v.getParent());
            ((ObbeVik)context).CloseWindow(WndName);
		}
		catch(Exception e)
		{
		}
	}
	public static String GetWindowName(View wnd)
	{
    	// An untagged or null view gives "".
    	return wnd==null || wnd.getTag()==null?"":GetWindowName(wnd.getTag().toString());
	}
	public static String GetWindowName(String wndName)
	{
		// Strips everything from "_Para_" onward. A name without it is returned whole, and null
		// gives "".
		return wndName==null?"":wndName.indexOf("_Para_")!=-1?wndName.substring(0,wndName.indexOf("_Para_")):wndName;
	}
	
	/**
	 * The button's parent must be a BaseWindow, and the launcher comes from the static context.
	 * Failures are swallowed.
	 */
	public static void CloseWindowInDialog(View v)
	{
		try
		{
			GetLauncher(context).CloseWindow(((BaseWindow)v.getParent()).Name);
		}
		catch(Exception e)
		{
		}
	}
	
	public static int GetTextWidth(String displayText)
	{
		return GetTextWidth(displayText,0.0f);
	}
	/**
	 * A size of 0 keeps Paint's default text size. Any other size is scaled with RatioFont first.
	 */
	public static int GetTextWidth(String displayText, float textSize)
	{
		Paint mTextPaint = new Paint();//声明画笔
		if(textSize!=0f)mTextPaint.setTextSize(RatioFont((int)textSize));
	    return (int)mTextPaint.measureText(displayText);
	}
	public static int GetTextWidth(TextView tv)
	{
		 return (int)tv.getPaint().measureText((String)tv.getText());
	}
	public static int GetTextViewWidth(String displayText)
	{
		return GetTextViewWidth(displayText,0.0f);
	}
	/**
	 * The result also adds IconSizeAdjust to the padding, so text measuring 50 with adjustment 5
	 * returns 59. A fontSize of 0 keeps the TextView default.
	 */
	public static int GetTextViewWidth(String displayText,float fontSize)
	{
		TextView tv = new TextView(context);
		if(fontSize!=0.0f)tv.setTextSize(fontSize);
		tv.setText(displayText);
		int tw=GetTextWidth(tv);
		return tw+4+IconSizeAdjust;//TextView左右各2像素的间距
	}
	/**
	 * True when the text holds a single or double quote.
	 */
	public static boolean HasSpecialChar(String str)
	{
		if (str.indexOf("'") >= 0 || str.indexOf("\"") >= 0) return true;
	    else return false;
	}
    /**
     * Resets the wallpaper in both config and fields, but the font colour only in config, as -1,
     * the int value of Color.WHITE. GetScreenSize keeps that value because it is not 0.
     */
    public static void RestoreDeskBg()//恢复壁纸到默认效果
    {
    	Setting.SetConfig("DesktopVerticalBgImg", "wall");
        Setting.DesktopVerticalBgImg="wall";
    	Setting.SetConfig("DesktopHorizontalBgImg", "");
        Setting.DesktopHorizontalBgImg="";
    	Setting.SetConfig("DesktopFontColor", "-1");
    }
	/**
	 * Counts characters above 255 as two units and cuts before the unit limit is passed, appending
	 * more when anything was cut. For "ab中文" with 3, the loop reaches 4 units after 中, steps back
	 * one character and returns "ab" plus more. A negative count or an empty string returns the
	 * input unchanged.
	 */
	public static String Substring(String str, int toCount,String more) 
	{
		if(str == null) return null;
		if(str.length() == 0) return str;
		if(toCount < 0) return str;
		char []chs = str.toCharArray();
		int len = 0;
		int i = 0;
		while(len < toCount && i < chs.length) 
		{
			if(chs[i++] > 255) 
			{
				len += 2;
			} 
			else 
			{
				len++;
			}
		}
		if(len > toCount) 
		{
			i--;
		}
		String res = new String(chs, 0, i);
		if(!res.equals(str)) 
		{
			res +=  more;
		}
		return res;
	}
	public static boolean IsLogin()
	{
		// Login state is just whether LoginUser is non-empty.
		return !LoginUser.equals("");
	}
	/// <summary> 
    /// 判断是否存在外存
    /// <summary> 
	public static boolean HasExternalCard() 
	{ 
		// Only a read-write mount counts. A card mounted read-only gives false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()); 
	} 

	/**
	 * Picks the scale from the shorter side but passes scaleUp as true to transform, which
	 * replaces the matrix scale with its own. A null source returns null.
	 */
	public static Bitmap extractMiniThumb(Bitmap source, int width, int height, boolean recycle) 
	{
		if (source == null) 
		{
			return null;
		}

		float scale;
		if (source.getWidth() < source.getHeight()) 
		{
			scale = width / (float) source.getWidth();
		} 
		else 
		{
			scale = height / (float) source.getHeight();
		}
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		Bitmap miniThumbnail = transform(matrix, source, width, height, true,recycle);
		return miniThumbnail;
	}

	/**
	 * Center-crops source to exactly targetWidth x targetHeight. When scaleUp is false and the
	 * source is smaller on either side, the visible part is centered on a new blank bitmap instead
	 * of being scaled. Otherwise the source is scaled to fill the target and the overflow is
	 * trimmed evenly from both sides.
	 */
	public static Bitmap transform(Matrix scaler, Bitmap source, int targetWidth, int targetHeight, boolean scaleUp, boolean recycle)
	{

		int deltaX = source.getWidth() - targetWidth;
		int deltaY = source.getHeight() - targetHeight;
		if (!scaleUp && (deltaX < 0 || deltaY < 0)) 
		{
			/**
			 * In this case the bitmap is smaller, at least in one dimension,
			 * than the target. Transform it by placing as much of the image as
			 * possible into the center of the target.
			 */
			Bitmap b2 = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(b2);

			int deltaXHalf = Math.max(0, deltaX / 2);
			int deltaYHalf = Math.max(0, deltaY / 2);
			android.graphics.Rect src = new android.graphics.Rect(deltaXHalf, deltaYHalf, deltaXHalf + Math.min(targetWidth, source.getWidth()), deltaYHalf+ Math.min(targetHeight, source.getHeight()));
			int dstX = (targetWidth - src.width()) / 2;
			int dstY = (targetHeight - src.height()) / 2;
			android.graphics.Rect dst = new android.graphics.Rect(dstX, dstY, targetWidth - dstX, targetHeight- dstY);
			c.drawBitmap(source, src, dst, null);
			if(recycle) source.recycle();
			return b2;
		}
		float bitmapWidthF = source.getWidth();
		float bitmapHeightF = source.getHeight();

		float bitmapAspect = bitmapWidthF / bitmapHeightF;
		float viewAspect = (float) targetWidth / targetHeight;

		// A wider-than-target image is scaled by height and a taller one by width, so the target
		// is always covered. A 200x100 source into 72x72 has aspect 2 against 1, so its scale is
		// 0.72.
		if (bitmapAspect > viewAspect)
		{
			float scale = targetHeight / bitmapHeightF;
			// A scale between 0.9 and 1.0 is skipped and the source is cropped unscaled, which
			// avoids a resample for a barely visible change.
			if (scale < .9F || scale > 1F) scaler.setScale(scale, scale);
			else scaler = null;
		} 
		else 
		{
			float scale = targetWidth / bitmapWidthF;
			if (scale < .9F || scale > 1F) scaler.setScale(scale, scale);
			else scaler = null;
		}

		Bitmap b1;
		if (scaler != null) 
		{
			// this is used for minithumb and crop, so we want to filter here.
		    int x = 0;
		    int y = 0;
			try {
				
				b1 = Bitmap.createBitmap(source, x, y, source.getWidth(),source.getHeight(), scaler, true);
			} 
			catch(Exception ex) 
			{
				b1 = source;
			}
		} 
		else
		{
			b1 = source;
		}

		// The source is freed only when a scaled copy replaced it.
		if(recycle && b1 != source) source.recycle();

		// Half the overflow is trimmed from each side. The 144x72 scaled example overflows by 72
		// wide and is cropped from x 36.
		int dx1 = Math.max(0, b1.getWidth() - targetWidth);
		int dy1 = Math.max(0, b1.getHeight() - targetHeight);

		Bitmap b2 = Bitmap.createBitmap(b1, dx1 / 2, dy1 / 2, targetWidth,targetHeight);
		// The intermediate scaled bitmap is always freed once cropped. The source itself is freed
		// only when recycle is set.
		if (b2 != b1) if (recycle || b1 != source) b1.recycle();
		return b2;
	}
	/**
	 * Passes recycle as true, so bgimage must not be used after this call when a new bitmap is
	 * returned.
	 */
	public static Bitmap zoomImage(Bitmap bgimage, int newWidth, int newHeight) 
	{     
	  return extractMiniThumb(bgimage, newWidth, newHeight, true);
	}
	public final Bitmap CreatImage(Context context,int bitAdress)
	{  
	    return BitmapFactory.decodeResource(context.getResources(),
	    bitAdress);  
	} 
	/**
	 * Pairs of a localised label and the system settings intent action to open.
	 */
	public List<String[]> GetSettings()
	  	{
		List<String[]> hsSetting = new ArrayList<String[]>();
	  	hsSetting.add(new String[]{GetText("ACTION_DATE_SETTINGS"), "android.settings.DATE_SETTINGS"}); 
	  	hsSetting.add(new String[]{GetText("ACTION_DISPLAY_SETTINGS"), "android.settings.DISPLAY_SETTINGS"}); 
	  	hsSetting.add(new String[]{GetText("ACTION_SOUND_SETTINGS"), "android.settings.SOUND_SETTINGS"}); 
	  	hsSetting.add(new String[]{GetText("ACTION_WIRELESS_SETTINGS"), "android.settings.WIRELESS_SETTINGS"});
	  	hsSetting.add(new String[]{GetText("ACTION_INPUT_METHOD_SETTINGS"), "android.settings.INPUT_METHOD_SETTINGS"});
	  	hsSetting.add(new String[]{GetText("ACTION_MANAGE_APPLICATIONS_SETTINGS"), "android.settings.MANAGE_APPLICATIONS_SETTINGS"}); 
	  	hsSetting.add(new String[]{GetText("ACTION_APN_SETTINGS"), "android.settings.APN_SETTINGS"}); 
	  	hsSetting.add(new String[]{GetText("ACTION_APPLICATION_SETTINGS"), "android.settings.APPLICATION_SETTINGS"}); 
	  	hsSetting.add(new String[]{GetText("ACTION_BLUETOOTH_SETTINGS"), "android.settings.BLUETOOTH_SETTINGS"}); 
	  	hsSetting.add(new String[]{GetText("ACTION_INTERNAL_STORAGE_SETTINGS"), "android.settings.INTERNAL_STORAGE_SETTINGS"}); 
	  	hsSetting.add(new String[]{GetText("ACTION_LOCALE_SETTINGS"), "android.settings.LOCALE_SETTINGS"}); 
	  	hsSetting.add(new String[]{GetText("ACTION_LOCATION_SOURCE_SETTINGS"), "android.settings.LOCATION_SOURCE_SETTINGS"}); 
	  	hsSetting.add(new String[]{GetText("ACTION_MEMORY_CARD_SETTINGS"), "android.settings.MEMORY_CARD_SETTINGS"}); 
	  	hsSetting.add(new String[]{GetText("ACTION_SECURITY_SETTINGS"), "android.settings.SECURITY_SETTINGS"}); 
		hsSetting.add(new String[]{GetText("ACTION_SYNC_SETTINGS"), "android.settings.SYNC_SETTINGS"}); 
		hsSetting.add(new String[]{GetText("ACTION_WIFI_IP_SETTINGS"), "android.settings.WIFI_IP_SETTINGS"}); 
	  	hsSetting.add(new String[]{GetText("ACTION_WIFI_SETTINGS"), "android.settings.WIFI_SETTINGS"}); 

	  	return hsSetting;
	}
	public static void Reboot(Context ctx)//复位
	{
		context = ctx;
		ReSet();
	}
    public static void ReSet()//复位
    {
    }
    public static ObbeVik GetLauncher(Context context)
    {
        // Returns the launcher only when the given context is the ObbeVik activity. Otherwise it
        // calls ReSet and returns null.
        if (context != null && context instanceof ObbeVik) return (ObbeVik)context;
        else
        {
        	ReSet();
        	return null;
        }
    }
    public static boolean IsEmail(String email)
    {
        Pattern p = Pattern.compile("(\\S)+[@]{1}(\\S)+[.]{1}(\\w)+");
        Matcher m = p.matcher(email);
        return m.find();
    }
    public static String GetStatisticInfo()
    {
    	String onlineUserNum=Setting.GetConfig("OnlineUserNum", "0");
    	String downloadNum=Setting.GetConfig("DownloadNum", "0");
    	String setupNum=Setting.GetConfig("SetupNum", "0");
    	String payNum=Setting.GetConfig("PayNum", "0"); 
    	// The StatisticInfo format receives download, setup, online-user and payment counts in
    	// that order, each "0" when unset.
    	return String.format(Setting.GetText("StatisticInfo"),downloadNum,setupNum,onlineUserNum,payNum);
    }
    public static float FontRatio()
    {
    	// Gives 7 for HVGA, VGA and WVGA screens and 10 for every other class.
    	return !IsHVGA&&CurrentScreenRate!=ScreenRate.VGA&&CurrentScreenRate!=ScreenRate.WVGA?10:7;
    }
    public static void ShowError(Exception e)
    {
        ShowMessage(String.format(GetText("ShowError"), e.getLocalizedMessage()));
    }
    public static void GetMousePosition(View v)
	{
        int[] location = new int[2] ; 
        // Reads the view's top-left corner in screen coordinates.
        v.getLocationOnScreen(location); 
        MouseX = location[0] ; //控件左边在屏幕中的X位置
        MouseY = location[1] ;  //控件顶边在屏幕中的Y位置
	}
    public static String getWeekOfDate(Date dt) 
    {  
        String[] weekDays = {GetText("Sunday"),GetText("Monday"),GetText("Tuesday"),GetText("Wednesday"),GetText("Thursday"),GetText("Friday"),GetText("Saturday")};
        Calendar cal = Calendar.getInstance();  
        cal.setTime(dt);  
        // DAY_OF_WEEK runs 1 for Sunday to 7 for Saturday, so subtracting one indexes the weekDays
        // array directly.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;  
        if (w < 0)w = 0;  
        String weekDay=weekDays[w];  
        return weekDay;  
    }
    
    public static String GetDeviceOrgInfo()//获取硬件及当前及用户信息
    {
    	// Fields are joined with '|' in a fixed order. Calling this may generate and save a phone
    	// number through GetPhoneNumber.
    	return "android"+"|"+GetVersion()+"|"+CurrentLanguage+"|"+IsLogin()+"|"+LoginUser+"|"+LoginPass+"|"+GetPhoneNumber()+"|"+GetVersionCode()+"|"+ScreenWidth+"|"+ScreenHeight;
    }
    public static String GetSystemInfo()
    {
    	// Vendor is appended to the board name after '_' only when it is non-empty.
    	String si="Android "+Build.VERSION.RELEASE+","+"SDK V"+Build.VERSION.SDK+"|"+Build.MODEL+"|"+Setting.ScreenWidth+"X"+Setting.ScreenHeight+"|"+Build.BOARD+(Vendor.equals("")?"":"_"+Vendor)+"|"+GetVersion()+"|"+GetVersionCode();
    	return si;
    }
    public static String GetDeviceInfo()//获取硬件及当前及用户信息编码
    {
    	// Encodes the platform-default byte form of the pipe-joined string.
    	return Base64.encode(GetDeviceOrgInfo().getBytes()); 
    }
    public static boolean IsImage(String fileName)
    {
		String[] imgs = new String[]{"png","gif","jpg","jpeg","bmp"};
    	return checkEndsWithInStringArray(fileName, imgs);
    }
    /**
     * Images get a thumbnail sized to int72, cached as "<name>.png" in a ".thumb" folder beside
     * the file. On first use that folder is created with an inner ".nomedia" folder, and the icon
     * is then decoded from the cache. Other files map by extension to fixed icons.
     */
    public static Drawable GetFileIcon(File file)
    {
        String fileName = file.getName();
        Drawable dw;
        if(checkEndsWithInStringArray(fileName, new String[]{"png","gif","jpg","jpeg","bmp"}))//图片缩略图
        {
        	dw=null;
            try
            {
            	String thumbDirName=file.getParent()+"/.thumb/";
            	String thumbFileName=thumbDirName+file.getName()+".png";
            	File thumbFile=new File(thumbFileName);
            	if(!thumbFile.exists())
            	{
                	File thumbDir=new File(thumbDirName);
                	if(!thumbDir.exists())
                	{
                		FileOperate fo=new FileOperate();
            			fo.CreateMultiDir(thumbDirName);
                		String nomediaDirName=thumbDirName+".nomedia/";
                    	File nomediaDir=new File(nomediaDirName);
                    	if(!nomediaDir.exists())fo.CreateMultiDir(nomediaDirName);
                	}
            		saveMyBitmap(extractMiniThumb(fitSizeImg(file.getPath()), int72, int72, true),thumbFileName);
            	}
                Bitmap bm=fitSizeImg(thumbFileName);
                if(bm!=null)dw = new BitmapDrawable(bm);
            }
            catch(IOException ex)
            {
            	// A failure while writing the thumbnail falls back to the generic image icon. A
            	// thumbnail that cannot be decoded leaves dw null.
            	dw = context.getResources().getDrawable(R.drawable.explorer_image);
            }
        }
        else if(checkEndsWithInStringArray(fileName, new String[]{"htm","html","php","asp","aspx"})) dw = context.getResources().getDrawable(R.drawable.explorer_webtext);//网页文本文件
        else if(checkEndsWithInStringArray(fileName, new String[]{"jar","zip","rar","gz","cab"})) dw = context.getResources().getDrawable(R.drawable.explorer_packed);//压缩文件
        else if(checkEndsWithInStringArray(fileName, new String[]{"apk"})) dw = context.getResources().getDrawable(R.drawable.explorer_apk);//手机应用程序
        else if(checkEndsWithInStringArray(fileName, new String[]{"dll","class","exe"})) dw = context.getResources().getDrawable(R.drawable.explorer_dll);//windows、linux或java文件
        else if(checkEndsWithInStringArray(fileName, new String[]{"txt","doc","docx","java"})) dw = context.getResources().getDrawable(R.drawable.explorer_txt);//文本文档或java文件
        else if(checkEndsWithInStringArray(fileName, new String[]{"xml","xls"})) dw = context.getResources().getDrawable(R.drawable.explorer_xml);//xml文档或数据文件
        else if(checkEndsWithInStringArray(fileName, new String[]{"mp3","wav","ogg","midi","wma"})) dw = context.getResources().getDrawable(R.drawable.explorer_audio);//音频文件
        else if(checkEndsWithInStringArray(fileName, new String[]{"avi","mpg","3g","mp4","wmv"})) dw = context.getResources().getDrawable(R.drawable.explorer_avi);//视频文件
        else dw = context.getResources().getDrawable(R.drawable.explorer_unknow);
        return dw;
    }
    
    /**
     * 判断字符串是否以指定字符数组中的某个元素做为结尾.
     */
    private static boolean checkEndsWithInStringArray(String checkItsEnd, String[] fileEndings) 
    {
        // Ignores case and requires the dot, so "a.PNG" matches "png" but "apng" does not.
        for(String aEnd : fileEndings)
        {
            if(checkItsEnd.toLowerCase().endsWith("." + aEnd))
                return true;
        }
        return false;
    }
    
    public static String DealNull(Object str)
    {
    	// null becomes "" and anything else its toString.
    	return str==null?"":str.toString();
    }
    /**
     * Drops any fraction by keeping the text before the first '.', so "12.7" gives 12 and "-3.5"
     * gives -3. Text that is still not an integer gives 0. A null argument throws
     * NullPointerException, which is not caught.
     */
    public static int parseInt(String num)
    {
    	try
		{
    		return num.indexOf(".")!=-1?Integer.parseInt(num.split("\\.")[0]):Integer.parseInt(num);
		}
    	catch(NumberFormatException e)
		{
    		return 0;
		}
    }
    //获取最近任务，过滤本程序、电话、设置及无法启动的任务
    public static List<ActivityManager.RecentTaskInfo> GetRecentTask()
    {
    	return GetRecentTask(10);
    }
    /**
     * Needs am and pm from InitSetting. Removes tasks from this app, phone and settings packages,
     * and tasks whose intent no longer resolves to an activity.
     */
    @SuppressWarnings("deprecation")
    public static List<ActivityManager.RecentTaskInfo> GetRecentTask(int count)
    {
        List<ActivityManager.RecentTaskInfo>  recentTasks = am.getRecentTasks(count,0);
        // Matched as case-insensitive substrings of the package name, so "com.android.settings" is
        // dropped through "setting".
        String[] bidApp = new String[]{"ObbeVik","phone","setting"};
        for(int idx = 0;idx < recentTasks.size();idx++) 
        {
            ActivityManager.RecentTaskInfo   taskInfo = recentTasks.get(idx);
            String packName = taskInfo.baseIntent.getComponent().getPackageName();
            boolean hasFound = false;
            for(int i = 0;i < bidApp.length; i++) 
            	if(packName.toLowerCase().indexOf(bidApp[i].toLowerCase()) != -1) hasFound = true;
            if(hasFound) 
            {
            	recentTasks.remove(idx);
            	// Stepping back keeps the loop on the element that moved into the removed slot.
            	idx--;
            }
            else
            {
	            Intent intent = new Intent(taskInfo.baseIntent);
	            if (taskInfo.origActivity != null) intent.setComponent(taskInfo.origActivity);
	            
	            // Resolves the task the way a launcher would start it: as a new task, without
	            // resetting it.
	            intent.setFlags((intent.getFlags()&~Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED) |Intent.FLAG_ACTIVITY_NEW_TASK);
	            
	            final ResolveInfo resolveInfo = pm.resolveActivity(intent, 0);
	            if (resolveInfo == null)
	            {
	            	recentTasks.remove(idx);
	            	idx--;
	            }
            }
        }
        return recentTasks;     
    }
    private static final String APP_DETAILS_CLASS_NAME = "com.android.settings.InstalledAppDetails";
    private static final String APP_DETAILS_PACKAGE_NAME = "com.android.settings";
    private static final String APP_PKG_NAME_22 = "pkg";
    private static final String APP_PKG_NAME_21 = "com.android.settings.ApplicationPkgName";
    private static final String SCHEME = "package";
    /**
     * 调用系统InstalledAppDetails界面显示已安装应用程序的详细信息。 对于Android 2.3（Api Level
     * 9）以上，使用SDK提供的接口； 2.3以下，使用非公开的接口。
     * 
     * @param context
     * @param packageName
     *            应用程序的包名
     */
    public static void showInstalledAppDetails(Context context, String packageName) 
    {
          Intent intent = new Intent();
          final int apiLevel = Build.VERSION.SDK_INT;
          if (apiLevel >= Build.VERSION_CODES.GINGERBREAD) 
          {  // 2.3（ApiLevel 9）以上，使用SDK提供的接口
              intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
              Uri uri = Uri.fromParts(SCHEME, packageName, null);
              intent.setData(uri);
          } 
          else 
          {  // 2.3以下，使用非公开的接口
              // 2.2和2.1中，InstalledAppDetails使用的APP_PKG_NAME不同。
              final String appPkgName = (apiLevel == Build.VERSION_CODES.FROYO ? APP_PKG_NAME_22 : APP_PKG_NAME_21);
              intent.setAction(Intent.ACTION_VIEW);
              intent.setClassName(APP_DETAILS_PACKAGE_NAME, APP_DETAILS_CLASS_NAME);
              intent.putExtra(appPkgName, packageName);
          }
          context.startActivity(intent);
    }
    /**
     * Appends ",package:class^Title," to DesktopMenuList and returns true. When "package:class"
     * already occurs it returns false and changes nothing. An empty list starts with ',', so the
     * first entry on an empty list gives ",p:c^T,".
     */
    public static boolean CreateShutcut(String packageName,String className,String Title)
    {
		String DesktopMenuList=GetConfig("DesktopMenuList","");
		if(DesktopMenuList.indexOf(packageName+":"+className)!=-1)return false;
	    if(DesktopMenuList.equals(""))DesktopMenuList=",";
		DesktopMenuList+=packageName+":"+className+"^"+Title+",";
		SetConfig("DesktopMenuList",DesktopMenuList);
		return true;
    }
    /**
     * "name^extra" gives ["name","extra"] and "name" gives ["name",""]. More '^' parts give a
     * longer array.
     */
    public static String[] GetFileTitle(String title)
    {
		String[] res = new String[]{"",""};
    	if(title.split("\\^").length==1)res[0] = title.split("\\^")[0];
    	else res = title.split("\\^");
	    return res;
    }
    /**
     * One "Name = value" line per telephony field, ended with CR LF. A value the platform does not
     * return prints as "null".
     */
    public static String GetPhoneStatus()//获取手机状态信息
    {
    	TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);   
    	String str = "";
    	str += "DeviceId(IMEI) = " + tm.getDeviceId() +"\r\n";  
    	str += "DeviceSoftwareVersion = " + tm.getDeviceSoftwareVersion() +"\r\n";  
    	str += "Line1Number = " + tm.getLine1Number() +"\r\n";  
    	str += "NetworkCountryIso = " + tm.getNetworkCountryIso() +"\r\n";  
    	str += "NetworkOperator = " + tm.getNetworkOperator() +"\r\n";   
    	str += "NetworkOperatorName = " + tm.getNetworkOperatorName() +"\r\n";  
    	str += "NetworkType = " + tm.getNetworkType() +"\r\n";  
    	str += "PhoneType = " + tm.getPhoneType() +"\r\n";  
    	str += "SimCountryIso = " + tm.getSimCountryIso() +"\r\n";  
    	str += "SimOperator = " + tm.getSimOperator() +"\r\n";  
    	str += "SimOperatorName = " + tm.getSimOperatorName() +"\r\n";  
    	str += "SimSerialNumber = " + tm.getSimSerialNumber() +"\r\n";  
    	str += "SimState = " + tm.getSimState() +"\r\n";  
    	str += "SubscriberId(IMSI) = " + tm.getSubscriberId() +"\r\n";  
    	str += "VoiceMailNumber = " + tm.getVoiceMailNumber() +"\r\n";
    	return str;
    }
    public static void UpdateExternCard()
    {
    	// Runs only while SDCardDir is still "/", so a card path found once is never replaced.
    	if(SDCardDir.equals("/")&&MemoryStatus.externalMemoryAvailable()) SDCardDir=GetFilePath(Environment.getExternalStorageDirectory());
    }
    public static String GetFilePath(File file)
    {
    	// Adds a trailing slash when missing, matching how SDCardDir is joined with folder names.
    	String path=file.getPath();
    	if(!path.endsWith("/"))path+="/"; 
    	return path;
    }
    /**
     * Direction 1 copies the vertical wallpaper to bg_v.jpg and deletes any bg_h.jpg. Any other
     * value copies the horizontal wallpaper to bg_h.jpg. Copy errors are swallowed.
     */
    public static void CopyDesktopBg(int direction)
    {
    	try
		{
			FileOperate fo=new FileOperate();
			if(direction==1)
		    {
				fo.copyFile(new File(DesktopVerticalBgImg),new File(CurrentAppPath+"bg_v.jpg"));
		    	File hFile=new File(CurrentAppPath+"bg_h.jpg");
		    	if(hFile.exists())hFile.delete();
		    }
		    else
		    {
		    	fo.copyFile(new File(DesktopHorizontalBgImg),new File(CurrentAppPath+"bg_h.jpg"));
		    }
		}
		catch (IOException e)
		{
		}
    }
	public static boolean GetShowStatusBar(Context ct)
	{
		context = ct;
		// Defaults to true, unlike GetScreenSize, but the config cache returns whichever answer
		// was looked up first.
		IsShowStatusMenu = GetConfig("ShowStatusMenu","true").equals("true");
		return IsShowStatusMenu;
	}
	
	/**
	 * For a one-character flag, removes one leading and one trailing occurrence: (",a,b,", ",")
	 * gives "a,b".
	 */
	public static String DealTrim(String str, String trimflag)
	{
		int pos = 0;
		if(str.startsWith(trimflag))
		{
			pos = str.indexOf(trimflag);
			str = str.substring(pos+1);
		}
		if(str.endsWith(trimflag))
		{
			pos = str.lastIndexOf(trimflag);
			str = str.substring(0, pos);
		}
		return str;
	}
	
	/**
	 * Accumulates timing lines between SetDebugDot calls until ShowDebugInfo shows and clears
	 * them.
	 */
	private static StringBuilder sbDebugInfo = new StringBuilder("");
	private static long debugTime = 0;
	public static void SetDebugDot(String Name)
	{
		// Records milliseconds since the previous dot. The first dot after a reset records 0.
		sbDebugInfo.append(Name+"花费时间："+((debugTime==0)?0:(new Date().getTime()-debugTime))+"\n\n");
		debugTime = (new Date()).getTime();
	}
	
	public static void ShowDebugInfo()
	{
		// Adds a closing dot, shows the log, then resets the text and timer.
		SetDebugDot("调试终点");
		ShowMessage(sbDebugInfo.toString());
		sbDebugInfo.delete(0, sbDebugInfo.length());
		debugTime = 0;
	}
	
	/**
	 * Chooses a sample size from file size alone. A 100 KB file falls in the 50 to 300 KB band and
	 * decodes at 4. BitmapFactory rounds sample sizes down to a power of two, so 6 decodes like 4
	 * and 10 like 8. Missing files, empty paths and decode errors give null.
	 */
	public static Bitmap fitSizeImg(String path)
	{
		   Bitmap resizeBmp=null;
		   try
		   {
		        if ((path !=null)&&(path.length() >= 1))
		        {
		    	   File file=new File(path);
		    	   if(!file.exists())
		    	   {
		    		   return null;
		    	   }
		           BitmapFactory.Options opts = new BitmapFactory.Options();
		           if(file.length()<20480) //0-20k
		           {
		              opts.inSampleSize = 1;
		           }
		           else if(file.length()<51200)  //20-50k
		           {
		              opts.inSampleSize = 2;
		           }
		           else if(file.length()<307200) //50-300k
		           {
		              opts.inSampleSize = 4;
		           }
		           else if(file.length()<819200) //300-800k
		           {
		              opts.inSampleSize = 6;
		           }
		           else if(file.length()<1048576) //800-1024k
		           {
		              opts.inSampleSize = 8;
		           }
		           else  //1024k-
		           {
		               opts.inSampleSize = 10;
		           }
	               resizeBmp = BitmapFactory.decodeFile(file.getPath(),opts);
	            }
		   }
		   catch (Exception e){}
		   return resizeBmp;
	}
	
	public static Bitmap drawableToBitmap(Drawable drawable)
    {
		if(drawable == null) return null;
		Bitmap bitmap = null;
		try
		{
			// Opaque drawables use the smaller RGB_565 format. A drawable without intrinsic size
			// makes createBitmap throw, and the result is null.
			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			drawable.draw(canvas);
		}
		catch(Exception e){}
        return bitmap;
    }
	
	/**
	 * Replaces any existing file with a PNG of bm. A failure to create the file throws
	 * IOException, while later write errors are swallowed. PNG ignores the quality value.
	 */
	public static void saveMyBitmap(Bitmap bm, String bitName) throws IOException
	{
		File f = new File(bitName);
		if (f.exists()) f.delete();
		f.createNewFile();
		FileOutputStream fOut = null;
		try
		{
			fOut = new FileOutputStream(f);
		}
		catch (FileNotFoundException e) { }
		try
		{
			bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			fOut.flush();
		}
		catch(Exception e){}
		try
		{
			fOut.close();
		}
		catch(Exception e){}
	}
	public static String getDirs(String path) 
	{
		File dir = new File(path);
		// Creates all missing parent folders. The path is returned whether or not that worked.
		if (!dir.exists()) dir.mkdirs();
		return path;
	}
	public static int GetScreenDirection()
	{
		// A square screen counts as portrait.
		return Setting.ScreenHeight >= Setting.ScreenWidth ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
	}
	
	public static String GetText(String key)
	{
		// Returns the literal text "null", not a null reference, when there is no context or no
		// string resource with that name. Callers see that word instead of failing.
		if(context == null) return "null";
		int id = context.getResources().getIdentifier("App.ObbeVik:string/"+key, null, null);
		return id > 0 ? (String)context.getText(id):"null";
	}
	
	/**
	 * Copies an asset to path in 1 KB chunks. On an IOException it shows the error and opens a
	 * download page instead, returning false.
	 */
	public static boolean retrieveApkFromAssets(Context context, String fileName, String path) 
    {
        boolean bRet = false;
        try
        {           
            InputStream is = context.getAssets().open(fileName);
            File file = new File(path);
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);

            byte[] temp = new byte[1024];
            int i = 0;
            while ((i = is.read(temp)) > 0) 
            {
                fos.write(temp, 0, i);
            }

            fos.close();
            is.close();
            bRet = true;

        } catch (IOException e) 
        {
        	ShowMessage("获取文件错误：" + e.getLocalizedMessage());
        	Execute.VisitWeb(context, Setting.WebRoot + "freemsg.apk");
            bRet = false;
        }

        return bRet;       
    }
	
	public static void UpdateSystemInfo()
	{
		// Same layout as GetSystemInfo, except the board is prefixed with "old_" and Vendor is
		// left out.
		String si="Android "+Build.VERSION.RELEASE+","+"SDK V"+Build.VERSION.SDK+"|"+Build.MODEL+"|"+Setting.ScreenWidth+"X"+Setting.ScreenHeight+"|old_"+Build.BOARD+"|"+GetVersion()+"|"+GetVersionCode();
		WebService ws=new WebService();
		ws.UpdateSystemInfo(si);
	}
    /**
     * 判断字符串是否包含中文
     */
    public static boolean HasChineseChar(String str)
    {
    	// Matches any character in the main CJK ideograph range.
    	String regEx = "[\\u4e00-\\u9fa5]";
    	Pattern p = Pattern.compile(regEx);
    	Matcher m = p.matcher(str);
    	return m.find();
    }
    /** 
     * 获取字符串的长度，对双字符（包括汉字）按两个字符计算 
     */  
    public static int getWordLength(String s) 
    {  
	    // Every character outside 0x00 to 0xFF counts as two, so "ab中" has length 4.
	    int length = s.replaceAll("[^\\x00-\\xff]", "**").length();  
    	return length;  
	}
    
    public static String GetIconName(String url)
    {
    	// Removes '.', '/', '#', '=' and ';', so "a.b/c#d" becomes "abcd".
    	return url.replace(".", "").replace("/", "").replace("#", "").replace("=", "").replace(";", "");
    }
    public static String replace(String orgStr,String desStr,String startFlag,String endFlag)
    {
        // Both flags are regular expressions. The match is the shortest span from startFlag to
        // endFlag, and replaceFirst replaces the flags as well.
        Pattern pattern = Pattern.compile("("+startFlag+")(.*?)("+endFlag+")");
        Matcher matcher = pattern.matcher(orgStr);
        return matcher.replaceFirst(desStr);
    }
    public static String getStrPart(String orgStr,String startFlag,String endFlag)
    {
        Pattern pattern = Pattern.compile("("+startFlag+")(.*?)("+endFlag+")");
        Matcher matcher = pattern.matcher(orgStr);
        // Returns the whole match including both flags. ("x<b>y</b>z","<b>","</b>") gives
        // "<b>y</b>". No match gives "".
        return matcher.find()?matcher.group(0):"";
    }
    /**
     * Writes only when the file does not exist yet, copying one byte at a time. The stream is
     * closed in both branches, so callers must not reuse it.
     */
    public static void saveFromInputStream(InputStream is,String fileName) 
    {
        File f = new File(fileName);
        if(!f.exists())
        {
            try 
            {
                f.createNewFile();
            } 
            catch (IOException e1) 
            {
                return;
            }

            FileOutputStream fos = null;
            try 
            {
                fos = new FileOutputStream(fileName);
            } 
            catch (FileNotFoundException e) 
            {
            }  
            int ch = 0;  
            try
            {
	            while((ch = is.read()) != -1)
	                fos.write(ch);
            } 
            catch (IOException e) 
            {
            }
            finally
            {
                try 
                {
                    fos.close();
                    is.close();
                } 
                catch (IOException e) 
                {
                }
            }
        }
        else
        {
            try 
            {
                is.close();
            } 
            catch (IOException e) 
            {
            }
        }
    }
    public static String GetYMD() 
    {    
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");    
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间        
        return formatter.format(curDate);
    }
    public static String GetFileExtNameFromUrl(String url) 
    {    
        // Only a three-letter extension is kept. "a/b.png" gives ".png", while "a/b.jpeg" or a
        // name without an extension falls back to ".jpg".
        return url.lastIndexOf(".")==url.length()-4?url.substring(url.lastIndexOf(".")):".jpg";
    }
    public static String GetFileNameFromUrl(String url) 
    {    
        // Text after the last '/', or the whole string when there is none.
        return url.contains("/")?url.substring(url.lastIndexOf("/")+1):url;
    }
    public static String GetFileTitleFromUrl(String url) 
    {
    	String tmp;
    	if(url.contains("/")) tmp = url.substring(url.lastIndexOf("/")+1);
    	else tmp = url;
        // Cuts at the first dot, so "a/b.tar.gz" gives "b".
        return tmp.contains(".")?tmp.substring(0,tmp.indexOf(".")):tmp;
    }
	public static void RestoreDefaultRing()//恢复默认闹钟
	{
		try
		{
			// Deletes every .mp3 file directly in the app's files folder. The success message is
			// shown even when the deletion fails.
			File path = new File(CurrentAppPath); 
			if(path.exists())
			{
				File[] files = path.listFiles();
				File f;
				for(int i = 0; i < files.length; i++)
				{
					f = files[i];
					if (f.isFile()&&f.getPath().toLowerCase().endsWith(".mp3")) f.delete();
				}
			}
		} 
		catch (Exception e) 
		{
		}
		ShowMessage(GetText("AlarmDefaultSuccuss"));
	}
	public static String stripHtml(String content) 
	{
		// <p>段落替换为换行
		content = content.replaceAll("<p .*?>", "\r\n");
		// <br><br/>替换为换行
		content = content.replaceAll("<br\\s*/?>", "\r\n");
		
		// 去掉其它的<>之间的东西
		content = content.replaceAll("\\<.*?>", "");
		
		// "<p class=x>" and every "<br>", "<br/>" or "<br />" become CR LF. A bare "<p>" has no
		// space, so the first rule misses it and the last rule deletes it without a line break.
		return content;
	}
}
