/*
 * Builds a framed window on an absolute layout: a two-layer border, a title bar with icon, title
 * text and close, maximize and minimize buttons, and a content view obtained from
 * Setting.createWindowInstance using a class name derived from Name. Depending on that class name,
 * the content is added directly or wrapped in a LinearLayout inside a ScrollView. Data events
 * raised by the content pass through FireEvent to the single listener set with
 * setOnDataPassListener. AdjustPosition repeats the constructor's geometry for a new size, and
 * FireCloseWindows forwards closing to the content and then recycles the background bitmap.
 */
package App.ObbeVik.Control;

import App.ObbeVik.MobileTool.Setting;
import App.ObbeVik.R;
import App.ObbeVik.UserReg;
import App.ObbeVik.WindowsIE;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class BaseWindow extends AbsoluteLayout
{
	/**
	 * Key of this window; it becomes the content's tag and is what the close button hands to
	 * CloseWindow, after the constructor may add a "_Para_" suffix.
	 */
	public String Name;
	private SuperWindow wnd = null;
	public String Title;
	private TextView txtTitle;
	private ImageButtonEx closeBtn;
	private ImageButtonEx maxBtn;
	private ImageButtonEx minBtn;
	private int titleBarHeight;
	private int titleBarWidth;
	private Context context;
	private ImageButton windowBg;
	private ImageButton windowBg1;
	private ImageView wndLeft, wndRight, imgIcon;
	private ImageView imgTitle;
	public Object para;
	
	/**
	 * True when the content class appears in the fixed list in the constructor; it decides both
	 * how the content is attached and how AdjustPosition places it.
	 */
	private boolean hasScrollWnd;
	private LinearLayout al;
	private ScrollView sv;

	public BaseWindow(Context ctx, String newName, String title, Object Para, AbsoluteLayout.LayoutParams lp)
	{
		super(ctx);
		para = Para;
		this.setLayoutParams(lp);
		this.context = ctx;

		titleBarHeight = Setting.TitleBarHeight;
		titleBarWidth = Setting.int40;
		Name = newName;
		Setting ms = new Setting();
		
		// The UnRegTips text is appended only while LoginNick compares equal to the empty literal.
		Title = title + (Setting.LoginNick == "" ? Setting.GetText("UnRegTips") : "");
		Setting.IsWndOpened = true;
		// Outer dark layer at full size with an inner light layer inset by one pixel on each side,
		// leaving a one-pixel frame; for a 300x200 window the inner layer is 298x198 at (1,1).
		windowBg = ms.AddImageButton(this, 0, 0, 0, lp.width, lp.height);
		windowBg.setEnabled(false);
		windowBg.setBackgroundColor(Color.parseColor("#395A97"));
		windowBg1 = ms.AddImageButton(this, 0, 1, 1, lp.width - 2, lp.height - 2);
		windowBg1.setEnabled(false);
		windowBg1.setBackgroundColor(Color.parseColor("#E7E7E7"));
		// Name must have at least four characters or substring throws; a Name whose fifth
		// character onward reads WindowsIE#2 gives wndClass WindowsIE, so anything after "#" is
		// dropped.
		String wndClass = Name.substring(4);
		if (wndClass.indexOf("#") != -1)
		{
			wndClass = wndClass.substring(0, wndClass.indexOf("#"));
		}
		String wndFullName = "App.ObbeVik." + wndClass;
		// Sized to sit inside the frame and below the title bar: width minus 2, height minus the
		// title bar and 1, at x=1.
		wnd = (SuperWindow) ms.createWindowInstance(wndFullName, new AbsoluteLayout.LayoutParams(lp.width - 2, lp.height - titleBarHeight - 1, 1, titleBarHeight));
		if (wnd != null)
		{
			// Para must not be null here, since toString is called on it; the suffixed Name is
			// what the tag, the close button and ProcessPara then see.
			if (!(Para instanceof ImageButtonEx) && !Para.toString().equals(""))
			{
				Name = Name + "_Para_" + Para.toString();
			}
			wnd.setTag(Name);
			// Relays the content's data events to this window's own listener.
			wnd.setOnDataPassListener(new EventPool().new OperateEventListener(){
				@Override
				public void Operate(EventPool.OperateEvent event)
				{
					FireEvent(event.getPara());
				}
			});
			// The leading and trailing commas force a whole-name match, so ",Usage," matches Usage
			// but not a longer class name that starts with Usage.
			hasScrollWnd = ",SettingDesktopBg,FindPass,AboutUs,SettingShortCut,CustomShortCut,FindFiles,SettingTheme,SettingCustomMenu,WindowsIE,RandomChat,MusicPlayer,TaskManager,InstalledApps,MyComputer,UnInstalledApps,SettingDesktopIcon,SettingStartMenuIcon,SettingSideBar,Usage,WeatherCity,".indexOf("," + wndClass + ",") != -1;
			if (hasScrollWnd)
			{
				if (wnd != null)
				{
					addView(wnd);
				}
			}
			else
			{
				// Other content goes into a vertical wrap-content column inside a ScrollView that
				// spans the full width below the title bar at x=0.
				LinearLayout.LayoutParams packwrapVertical = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				al = new LinearLayout(context);
				
				sv = new ScrollView(context);
				al.addView(wnd, packwrapVertical);
				sv.addView(al);
				addView(sv, new AbsoluteLayout.LayoutParams(lp.width, lp.height - titleBarHeight, 0, titleBarHeight));
			}
		}

		// Title-bar views are added after the content, so they are drawn on top of it.
		imgTitle = ms.AddImageView(this, R.drawable.windowsbutton_bg, 0, 0, lp.width, titleBarHeight);
		imgIcon = ms.AddImageView(this, R.drawable.windowsbutton_icon, Setting.int5, 0, Setting.int29, Setting.int35);
		wndLeft = ms.AddImageView(this, R.drawable.windowsbutton_left, 0, 0, Setting.int8, Setting.int37);
		wndRight = ms.AddImageView(this, R.drawable.windowsbutton_right, lp.width - Setting.int3, 0, Setting.int4, Setting.int37);

		// The close button is placed from the right edge (int34 + int20 in from it) and anchors
		// the other two buttons.
		closeBtn = new ImageButtonEx(context, "windowsbutton_close", new AbsoluteLayout.LayoutParams(Setting.int34, Setting.int34, lp.width - Setting.int34 - Setting.int20, 1));

		closeBtn.setOnClickListener(new OnClickListener(){
			public void onClick(View v)
			{
				try
				{
					Setting.GetLauncher(context).DesktopClick();
					// Reads Name at click time, so the suffixed name is passed.
					Setting.GetLauncher(context).CloseWindow(Name);
				}
				catch (Exception e)
				{}
			}
		});
		addView(closeBtn);
		Setting.Rect rcBtn = Setting.GetRect(closeBtn);

		// Each button is placed titleBarWidth left of the previous one's left edge: with the close
		// button at left L, maximize sits at L - int40 and minimize at L - 2*int40.
		maxBtn = new ImageButtonEx(context, "windowsbutton_max", new AbsoluteLayout.LayoutParams(Setting.int35, rcBtn.height, rcBtn.left - titleBarWidth, rcBtn.top));
		maxBtn.setOnClickListener(new OnClickListener(){
			public void onClick(View v)
			{
				try
				{
					Setting.GetLauncher(context).DesktopClick();
					AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) getLayoutParams();
					// Uses the unsuffixed newName and passes true when the current width differs
					// from Setting.ScreenWidth.
					Setting.GetLauncher(context).ResizeWindow(newName, lp.width != Setting.ScreenWidth);
				}
				catch (Exception e)
				{}
			}
		});
		rcBtn = Setting.GetRect(maxBtn);
		addView(maxBtn);
		minBtn = new ImageButtonEx(context, "windowsbutton_min", new AbsoluteLayout.LayoutParams(Setting.int35, rcBtn.height, rcBtn.left - titleBarWidth, rcBtn.top));
		minBtn.setOnClickListener(new OnClickListener(){
			public void onClick(View v)
			{
				try
				{
					Setting.GetLauncher(context).DesktopClick();
				}
				catch (Exception e)
				{}
				if (wnd != null)
				{
					wnd.setVisibility(INVISIBLE);
				}
				setVisibility(INVISIBLE);
			}
		});
		rcBtn = Setting.GetRect(minBtn);
		addView(minBtn);

		// The title spans from x=int32 up to the minimize button's left edge, with underscores
		// shown as hyphens.
		txtTitle = ms.AddTextView(this, Title.replace("_", "-"), Setting.int32, 0, rcBtn.left - Setting.int32, titleBarHeight);
		txtTitle.setSingleLine();
		txtTitle.setTextSize(Setting.RatioFont(14));
		txtTitle.setTextColor(Color.LTGRAY);
		if (wnd != null)
		{
			// Clicks on the content also report a desktop click to the launcher.
			wnd.setOnClickListener(new OnClickListener(){
				public void onClick(View v)
				{
					try
					{
						Setting.GetLauncher(context).DesktopClick();
					}
					catch (Exception e)
					{}
				}
			});
		}
		SetBackground();
	}
	/**
	 * Uses the AppListBg path from config; if it is empty, copies wndbg.jpg from the assets into
	 * CurrentAppPath and saves that path, so later windows reuse the copied file. Any earlier
	 * bitmap is recycled before the new one is loaded and set as the content background; load
	 * errors are only printed.
	 */
	private void SetBackground()
	{
		String bgFile = Setting.GetConfig("AppListBg", "");
		if (bgFile.equals(""))
		{
			String saveFile = Setting.CurrentAppPath + "wndbg.jpg";
			Setting.retrieveApkFromAssets(context, "wndbg.jpg", saveFile);
			bgFile = saveFile;
			Setting.SetConfig("AppListBg", bgFile);
		}
		if (!bgFile.equals(""))
		{
			if (bmp != null)
			{
				bmp.recycle();
			}
			try
			{
				bmp=Setting.fitSizeImg(bgFile);
				
				if (wnd != null)
				{
					wnd.setBackgroundDrawable(new BitmapDrawable(bmp));
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	/**
	 * Recomputes the constructor's geometry for a new size; the content is placed at (1,
	 * titleBarHeight) when attached directly, but at (0,0) inside the scroll column. Content
	 * errors are swallowed so the title bar is still laid out.
	 */
	public void AdjustPosition(AbsoluteLayout.LayoutParams lp)
	{
		this.setLayoutParams(lp);
		windowBg.setLayoutParams(new AbsoluteLayout.LayoutParams(lp.width, lp.height, 0, 0));
		windowBg1.setLayoutParams(new AbsoluteLayout.LayoutParams(lp.width - 2, lp.height - 2, 1, 1));
		try
		{
			if (hasScrollWnd)
			{
				if (wnd != null)
				{
					wnd.AdjustPosition(new AbsoluteLayout.LayoutParams(lp.width - 2, lp.height - titleBarHeight - 1, 1, titleBarHeight));
				}
			}
			else
			{
				if (sv != null)
				{
					sv.setLayoutParams(new AbsoluteLayout.LayoutParams(lp.width, lp.height - titleBarHeight, 0, titleBarHeight));
				}
				if (wnd != null)
				{
					wnd.AdjustPosition(new AbsoluteLayout.LayoutParams(lp.width - 2, lp.height - titleBarHeight - 1, 0, 0));
				}				
			}
		}
		catch (Exception e)
		{}

		imgTitle.setLayoutParams(new AbsoluteLayout.LayoutParams(lp.width, titleBarHeight, 0, 0));
		imgIcon.setLayoutParams(new AbsoluteLayout.LayoutParams(Setting.int29, Setting.int35, Setting.int5, 0));
		wndLeft.setLayoutParams(new AbsoluteLayout.LayoutParams(Setting.int8, Setting.int37, 0, 0));
		wndRight.setLayoutParams(new AbsoluteLayout.LayoutParams(Setting.int4, Setting.int37, lp.width - Setting.int3, 0));

		closeBtn.setLayoutParams(new AbsoluteLayout.LayoutParams(Setting.int34, Setting.int34, lp.width - Setting.int34 - Setting.int20, 1));
		Setting.Rect rcBtn = Setting.GetRect(closeBtn);
		maxBtn.setLayoutParams(new AbsoluteLayout.LayoutParams(Setting.int35, rcBtn.height, rcBtn.left - titleBarWidth, rcBtn.top));
		rcBtn = Setting.GetRect(maxBtn);
		minBtn.setLayoutParams(new AbsoluteLayout.LayoutParams(Setting.int35, rcBtn.height, rcBtn.left - titleBarWidth, rcBtn.top));
		txtTitle.setLayoutParams(new AbsoluteLayout.LayoutParams(rcBtn.left - Setting.int32, titleBarHeight, Setting.int32, 0));
	}
	

	/**
	 * One listener only; a later setOnDataPassListener replaces it, and while null, FireEvent
	 * drops the event.
	 */
	private EventPool.OperateEventListener dataListener = null;

	private Bitmap bmp;

	/**
	 * Builds a fresh manager on each call that holds just the current listener.
	 */
	private void FireEvent(Object data)
	{
		if (this.dataListener != null)
		{
			EventPool.OperateManager ol = new EventPool().new OperateManager();
			ol.addOperateListener(this.dataListener);
			ol.fireOperate(data);
		}
	}

	public void setOnDataPassListener(EventPool.OperateEventListener listener)
	{
		this.dataListener = listener;
	}
	/**
	 * Hides the soft keyboard on detach as well as on attach, ignoring launcher failures.
	 */
	@Override
	protected void onDetachedFromWindow()
	{
		try
		{
			Setting.GetLauncher(context).showSoftInput(false);
		}
		catch (Exception e)
		{}
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow()
	{
		try
		{
			Setting.GetLauncher(context).showSoftInput(false);
		}
		catch (Exception e)
		{}
		super.onAttachedToWindow();
	}

	/**
	 * A trimmed, non-empty para is routed by searching Name: WindowsIE is checked first and gets
	 * GotoUrl, UserReg gets processPaypal, and any other name ignores it. The cast assumes the
	 * content is of the matching class.
	 */
	public void ProcessPara(Object para)
	{
		if (para != null)
		{
			String res=para.toString().trim();
			if (!res.equals("")){
				
				if(Name.indexOf("WindowsIE")!=-1)
				{
				
					WindowsIE wi=(WindowsIE)wnd;
					wi.GotoUrl(res);
				}
				else if(Name.indexOf("UserReg")!=-1)
				{
					UserReg wi=(UserReg)wnd;
					wi.processPaypal(res);
				}
			}
			
			
		}
	}

	/**
	 * Keeps the content's visibility in step with the frame, so minimize and ShowWindow hide both.
	 */
	public void setVisibility(int visibility)
	{
		super.setVisibility(visibility);
		if (wnd != null)
		{
			wnd.setVisibility(visibility);
		}
	}

	public void ShowWindow(boolean show)
	{
		this.setVisibility(show ? VISIBLE : INVISIBLE);
	}

	/**
	 * The content is told to close before the background bitmap is recycled.
	 */
	public void FireCloseWindows()
	{
		if (wnd != null)
		{
			wnd.FireCloseWindows();
		}
		if (bmp != null)
		{
			bmp.recycle();
		}
	}
	public void FireSpecialOperate()
	{
		if (wnd != null)
		{
			wnd.FireSpecialOperate();
		}
	}
}
