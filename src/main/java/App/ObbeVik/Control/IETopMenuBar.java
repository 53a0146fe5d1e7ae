/*
 * Builds a browser window's top bar of four buttons and, on each click, a drop-down MenuPanel
 * whose entries are "label:key" strings. The constructor lays the buttons out left to right and
 * marks the selected voice and background-music entries through Setting.setMenuStatus.
 * AdjustPosition repeats that layout when the bar gets new layout params. A click first records an
 * anchor position in the static Setting.MouseX and Setting.MouseY, then builds the menu, tags it,
 * adds it to the launcher's layout and routes the chosen key to the parent WindowsIE. History and
 * favorites come from config strings joined by a fixed separator.
 */
package App.ObbeVik.Control;

import App.ObbeVik.MobileTool.Setting;
import App.ObbeVik.R;
import App.ObbeVik.WindowsIE;

import android.content.Context;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

/**
 * The bar must sit directly inside a WindowsIE, because every menu handler casts getParent() to
 * that type.
 */
public class IETopMenuBar extends AbsoluteLayout
{
	/**
	 * Inset in pixels of the background image from the bar's edges, also used as the buttons' top
	 * offset.
	 */
	private int padding=4;
	private Context context;
	private ImageView imgBg;
	private ImageButtonEx btnFile;
	private ImageButtonEx btnHistory;
	private ImageButtonEx btnFavorate;
	private ImageButtonEx btnTool;

	/**
	 * lp must carry a concrete width, since the background width is computed from lp.width.
	 */
	public IETopMenuBar(Context MainContext,LayoutParams lp)
	{
		super(MainContext);
		this.setLayoutParams(lp);
		this.context=MainContext;
		//init view；
		Setting setting=new Setting();
		// The background spans the bar minus padding on both sides; with lp.width 480 and padding
		// 4 it is 472 wide at x 4.
		imgBg=setting.AddImageView(this,R.drawable.clearbg,padding,padding,lp.width-padding*2,Setting.int56);
		btnFile=new ImageButtonEx(this.context,Setting.GetText("BtnFile"),R.drawable.clearbg,0,0,false);
        // The first button sets the size shared by all four: width int120 when English text is
        // used, otherwise int100, height int32, placed at x padding+int4 and y padding.
        this.addView(btnFile,new LayoutParams(Setting.IsEnglish?Setting.int120:Setting.int100,Setting.int32, padding+Setting.int4, padding));
        // Its rectangle is read right after addView so the next button can be placed from it; each
        // later button starts int4 past the previous one's right edge and copies this width,
        // height and top.
        final Setting.Rect  rcFile= Setting.GetRect(btnFile);
        btnFile.setOnClickListener(new View.OnClickListener()
        {
			public void onClick(View v)
			{
				// The anchor is stored before the menu is built, in the same order in every button
				// listener.
				SetMousePosition(v);
				ShowFileMenu();
			}
        });
        btnHistory=new ImageButtonEx(this.context,Setting.GetText("BtnHistory"),R.drawable.clearbg,0,0,false);
        this.addView(btnHistory,new LayoutParams(rcFile.width, rcFile.height, rcFile.right+Setting.int4, rcFile.top));
        final Setting.Rect  rcHistory=Setting.GetRect(btnHistory);
        btnHistory.setOnClickListener(new View.OnClickListener()
        {
			public void onClick(View v)
			{
				SetMousePosition(v);
				ShowHistoryMenu();
			}
        });
		btnFavorate=new ImageButtonEx(this.context,Setting.GetText("BtnFavorate"),R.drawable.clearbg,0,0,false);
		this.addView(btnFavorate,new LayoutParams(rcFile.width, rcFile.height, rcHistory.right+Setting.int4, rcFile.top));
        final Setting.Rect  rcFavorate=Setting.GetRect(btnFavorate);
        btnFavorate.setOnClickListener(new View.OnClickListener()
        {
			public void onClick(View v)
			{
				SetMousePosition(v);
				ShowFavorateMenu();
			}
        });
        btnTool=new ImageButtonEx(this.context,Setting.GetText("BtnTool"),R.drawable.clearbg,0,0,false);
        this.addView(btnTool,new LayoutParams(rcFile.width, rcFile.height, rcFavorate.right+Setting.int4, rcFile.top));
        btnTool.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				SetMousePosition(v);
				ShowToolMenu();
			}
		});
        //set voice menu status
        String[] voice=Setting.GetText("VoiceEngines").split(",");
        // Turns VoiceEngines entries of the form "label:id" into a comma-terminated list of voice
        // keys, so "A:x,B:y" gives "voice_x,voice_y,". Each entry needs a colon for menuPara[1] to
        // exist.
        String voices="";
        for(int i=0;i<voice.length;i++)
        {
        	String[] menuPara=voice[i].split(":");
        	voices+="voice_"+menuPara[1]+",";
        }
        // Marks the configured speaker, default xiaoyan, as selected among those keys; the next
        // lines do the same for the stored background-music choice among its two keys.
        String VoiceSpeaker=Setting.GetConfig("VoiceSpeaker","xiaoyan");
        Setting.setMenuStatus(voices,"voice_"+VoiceSpeaker);
        String BgMusicSetting=Setting.GetConfig("BgMusicSetting", "HaveBgMusicSetting");
        Setting.setMenuStatus("HaveBgMusicSetting,NoBgMusicSetting",BgMusicSetting);
	}
	
	/**
	 * Must follow the constructor's layout arithmetic step by step, reading each button's
	 * rectangle in the same order before placing the next one.
	 */
	public void AdjustPosition(LayoutParams lp)
	{
		this.setLayoutParams(lp);
		imgBg.setLayoutParams(Setting.CreateLayoutParams(padding,padding,lp.width-padding*2,Setting.int56));
		btnFile.setLayoutParams(new LayoutParams(Setting.IsEnglish?Setting.int120:Setting.int100,Setting.int32, padding+Setting.int4, padding));
		final Setting.Rect  rcFile= Setting.GetRect(btnFile);
        btnHistory.setLayoutParams(new LayoutParams(rcFile.width, rcFile.height, rcFile.right+Setting.int4, rcFile.top));
        final Setting.Rect  rcHistory=Setting.GetRect(btnHistory);
        btnFavorate.setLayoutParams(new LayoutParams(rcFile.width, rcFile.height, rcHistory.right+Setting.int4, rcFile.top));
        final Setting.Rect  rcFavorate=Setting.GetRect(btnFavorate);
        btnTool.setLayoutParams(new LayoutParams(rcFile.width, rcFile.height, rcFavorate.right+Setting.int4, rcFile.top));
    }
	
	//HistoryMenu
	protected void ShowHistoryMenu()
	{
		// Trimming first makes an all-blank history count as empty for the suffix check below.
		String IEHistory=Setting.GetConfig("IEHistory", "").trim();
		String[] urlArr=IEHistory.split("tesufengefu");
		// Slot 0 holds the clear command, so URLs start at slot 1 and blank pieces leave their
		// slot null; an empty history still gives two slots, because splitting an empty string
		// yields one empty piece.
		Object[] menuArr=new Object[urlArr.length+1];
        // The label gets a "-" suffix only when some history exists.
        menuArr[0]=Setting.GetText("MenuClearHistory")+(IEHistory.equals("")?"":"-")+":ClearHistory";
		for(int i=0;i<urlArr.length;i++)
		{
			String curUrl=urlArr[i].trim();
			// The label is the URL with colons made full-width and cut by Setting.Substring to 30
			// with "..", followed by ":" and the full URL as the key.
			if(!curUrl.equals("")) menuArr[i+1]=(Setting.Substring(curUrl.replace(":", "："),30,".."))+":"+curUrl;
		}
		try
        {
            MenuPanel mp=new MenuPanel(context,menuArr);
            mp.setTag("MenuPanel_1");
            mp.setOnMenuItemClickListener(new EventPool().new OperateEventListener() {
                public void Operate(EventPool.OperateEvent event)
        	    {
                    String menuName=event.getPara().toString();
                    if(menuName.equals("ClearHistory"))
                    {
                    	((WindowsIE)IETopMenuBar.this.getParent()).ClearHistory();
                    }
                    else if(menuName.toLowerCase().startsWith("http://")||menuName.toLowerCase().startsWith("https://"))
        	        {
                    	((WindowsIE)IETopMenuBar.this.getParent()).OpenUrl(menuName);
        	        }
        	    }
            });
            // Any exception while building or adding the panel is swallowed, so the menu simply
            // does not appear.
            Setting.GetLauncher(context).al.addView(mp);
        }
        catch(Exception e)
        {

        }
	}
	
	//FavorateMenu
	protected void ShowFavorateMenu()
	{
		String IEFavorate=Setting.GetConfig("IEFavorate", "");
		String[] urlArr=IEFavorate.split("tesufengefu");
		Object[] menuArr=new Object[urlArr.length+1];
        // The "-" suffix follows the raw config value, which is not trimmed here as the history
        // value is.
        menuArr[0]=Setting.GetText("MenuAddtoFavorate")+(IEFavorate.equals("")?"":"-")+":AddtoFavorate";
		for(int i=0;i<urlArr.length;i++)
		{
			String curUrl=urlArr[i].trim();
			// Each favorite is title, the inner separator, then URL. Colons in the title become
			// full-width, as in the history. An entry without the separator leaves its slot null.
			if(curUrl.contains("tesudefengefu"))
			{
				String[] urls=curUrl.split("tesudefengefu");
				menuArr[i+1]=urls[0].replace(":", "：")+":"+urls[1];
			}
		}
		try
        {
            MenuPanel mp=new MenuPanel(context,menuArr);
            mp.setTag("MenuPanel_1");
            mp.setOnMenuItemClickListener(new EventPool().new OperateEventListener() {
                public void Operate(EventPool.OperateEvent event)
        	    {
                    String menuName=event.getPara().toString();
                    if(menuName.equals("AddtoFavorate"))
                    {
                    	((WindowsIE)IETopMenuBar.this.getParent()).AddtoFavorate();
                    }
                    else if(menuName.toLowerCase().startsWith("http://")||menuName.toLowerCase().startsWith("https://"))
        	        {
                    	((WindowsIE)IETopMenuBar.this.getParent()).OpenUrl(menuName);
        	        }
        	    }
            });
            Setting.GetLauncher(context).al.addView(mp);
        }
        catch(Exception e)
        {
        	
        }
	}
	
	//ToolMenu
	protected void ShowToolMenu()
	{
        // Same VoiceEngines parsing as the constructor but keeping the label, so "A:x" becomes
        // "A:voice_x", matching the keys whose status the constructor set.
        String[] voice=Setting.GetText("VoiceEngines").split(",");
        Object[] voiceMenu=new Object[voice.length];
        for(int i=0;i<voice.length;i++)
        {
        	String[] menuPara=voice[i].split(":");
        	voiceMenu[i]=menuPara[0]+":voice_"+menuPara[1];
        }
		// Plain strings are single entries; each nested Object[] pairs a header entry with its
		// child entries, here the voice list and the two background-music choices. The voice-input
		// label is a literal rather than looked-up text.
		Object[] menuArr=new Object[]{
			Setting.GetText("MenuReadAloud")+":ReadAloud",Setting.GetText("MenuStopRead")+":StopRead",
            new Object[]{Setting.GetText("MenuvoiceMenu")+":ReadSetting",voiceMenu},
            new Object[]{Setting.GetText("MenuBgMusicSetting")+"-:BgMusicSetting",new Object[]{
                Setting.GetText("MenuHaveBgMusicSetting")+":HaveBgMusicSetting",
                Setting.GetText("MenuNoBgMusicSetting")+":NoBgMusicSetting"
            }},
            "语音输入-:VoiceInput",
            Setting.GetText("MenuPreWebPage")+":PreWebPage",Setting.GetText("MenuBackWebPage")+":BackWebPage",Setting.GetText("MenuToFirstWebPage")+":ToFirstWebPage",Setting.GetText("MenuToHomeWebPage")+":ToHomeWebPage",};
		try
        {
            MenuPanel mp=new MenuPanel(context,menuArr);
            mp.setTag("MenuPanel_1");
            mp.setOnMenuItemClickListener(new EventPool().new OperateEventListener() {
                public void Operate(EventPool.OperateEvent event)
        	    {
                    // Keys are matched exactly, except voice keys, whose six-character "voice_"
                    // prefix is cut off so SetVoice gets the bare id, e.g. voice_x gives x.
                    String menuName=event.getPara().toString();
                    if(menuName.equals("PreWebPage"))
                    {
                    	((WindowsIE)IETopMenuBar.this.getParent()).GoForward();
                    }
                    else if(menuName.equals("BackWebPage"))
                    {
                    	((WindowsIE)IETopMenuBar.this.getParent()).GoBack();
                    }
                    else if(menuName.equals("ToFirstWebPage"))
                    {
                    	((WindowsIE)IETopMenuBar.this.getParent()).GoFirstPage();
                    }
                    else if(menuName.equals("ToHomeWebPage"))
                    {
                    	((WindowsIE)IETopMenuBar.this.getParent()).GoHome();
                    }
                    else if(menuName.equals("ReadAloud"))
                    {
                    	((WindowsIE)IETopMenuBar.this.getParent()).ReadAloud(true);
                    }
                    else if(menuName.equals("VoiceInput"))
                    {
                    	((WindowsIE)IETopMenuBar.this.getParent()).VoiceInput();
                    }
                    else if(menuName.startsWith("voice_"))
                   	{
                    	((WindowsIE)IETopMenuBar.this.getParent()).SetVoice(menuName.substring(6));
                   	}
                    else if(menuName.equals("HaveBgMusicSetting")||menuName.equals("NoBgMusicSetting"))
                   	{
                    	((WindowsIE)IETopMenuBar.this.getParent()).SetBgMusicSetting(menuName);
                   	}
                    else if(menuName.equals("StopRead"))
                   	{
                    	((WindowsIE)IETopMenuBar.this.getParent()).StopRead();
                   	}
        	    }
            });
            Setting.GetLauncher(context).al.addView(mp);
        }
        catch(Exception e)
        {

        }
	}
	
	//ShowFileMenu
	protected void ShowFileMenu()
	{
		// Each entry is a label with an optional ".." or "-" suffix, then ":" and the key the
		// handler compares.
		Object[] menuArr=new Object[]{
			Setting.GetText("MenuOpenWeb")+"..:OpenWeb",Setting.GetText("MenuNewIeWindow")+"..:NewIeWindow",
			Setting.GetText("MenuSaveAsPic")+"-:SaveAsPic",Setting.GetText("MenuSetAsHome")+"-:SetAsHome",Setting.GetText("MenuCloseMe")+":CloseMe"
		};
		try
        {
            MenuPanel mp=new MenuPanel(context,menuArr);
            mp.setTag("MenuPanel_1");
            mp.setOnMenuItemClickListener(new EventPool().new OperateEventListener() {
                public void Operate(EventPool.OperateEvent event)
        	    {
                    String menuName=event.getPara().toString();
                    if(menuName.equals("CreateWebShortCut"))
                    {
                    	// no action for this item
                    }
                    else if(menuName.equals("SetAsHome"))
                    {
                    	((WindowsIE)IETopMenuBar.this.getParent()).SetHome();
                    }
                    else if(menuName.equals("NewIeWindow"))
                    {
                    	((WindowsIE)IETopMenuBar.this.getParent()).NewWindow();
                    }
                    else if(menuName.equals("OpenWeb"))
                    {
                    	((WindowsIE)IETopMenuBar.this.getParent()).OpenWeb();
                    }
                    else if(menuName.equals("SaveAsPic"))
                    {
                    	((WindowsIE)IETopMenuBar.this.getParent()).SaveAsPic();
                    }
                    else if(menuName.equals("CloseMe"))
                    {
                    	((WindowsIE)IETopMenuBar.this.getParent()).Close();
                    }
        	    }
            });
            Setting.GetLauncher(context).al.addView(mp);
        }
        catch(Exception e)
        {

        }
	}
	
	//MouseX,MouseY
	private void SetMousePosition(View v)
	{
		// A failed cast or rectangle lookup is ignored and leaves the previous MouseX and MouseY
		// unchanged.
		try
        {
			// The clicked view's parent is taken to be this bar.
			Setting.Rect rt=Setting.GetRect((IETopMenuBar)v.getParent());
			// MouseX is the clicked button's left edge plus int4.
			Setting.MouseX=Setting.GetRect(v).left+Setting.int4;
			// MouseY is the bar's bottom plus its height, so a bar at top 0 with height 60 gives
			// 120.
			Setting.MouseY=rt.bottom+rt.height;
        }
        catch(Exception e)
        {

        }
	}
}
