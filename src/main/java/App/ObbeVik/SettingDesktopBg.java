/*
 * Builds a settings window where the user picks portrait and landscape desktop background images
 * and the style of the desktop label text, with a live preview. The constructor stacks the
 * controls from the top down, placing each one from the rectangle of a control laid out before it.
 * It then centres a row of four buttons along the bottom and fits the preview image into the space
 * that is left; AdjustPosition repeats the same arithmetic when the window is resized. InitPara
 * loads the saved values from Setting into the controls, and user changes go into the textColor
 * and textSize fields and the check boxes, from which RefreshButton restyles the sample button.
 * Save copies the control state into Setting's static fields and persists it with SetConfig. After
 * the user confirms, it reloads the settings, copies the chosen images and reapplies the wallpaper
 * through the launcher.
 */
package App.ObbeVik;

import App.ObbeVik.Control.ArrayAdapterEx;
import App.ObbeVik.Control.ColorPickerDialog;
import App.ObbeVik.Control.EventPool;
import App.ObbeVik.Control.ImageButtonEx;
import App.ObbeVik.Control.SelectDir;
import App.ObbeVik.Control.SuperWindow;
import App.ObbeVik.Control.WindowButton;
import App.ObbeVik.MobileTool.ButtonStyle;
import App.ObbeVik.MobileTool.FileOperate;
import App.ObbeVik.MobileTool.Setting;
import App.ObbeVik.MobileTool.Setting.Rect;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

public class SettingDesktopBg extends SuperWindow
{
	/**
	 * Current label text colour fed to the sample button and saved by Save; InitPara overwrites it
	 * with the stored value, whose default "-1" equals Color.WHITE.
	 */
	private int textColor = Color.BLACK;
	/**
	 * Drawable shown in imgPreview; InitPara and ReLoadPic set it, falling back to the built-in
	 * "wall" drawable when the chosen file is missing or cannot be decoded.
	 */
	private Drawable img = null;
	/**
	 * Selected font size in plain units; the spinner listener parses it from the chosen entry and
	 * Save stores it as DeskTextSize.
	 */
	private int textSize = 20;
	private Context context;
	/**
	 * Window bounds kept so SelectPic and AdjustPosition can size the folder browser to cover the
	 * whole window.
	 */
	private Rect rcWnd;
	/**
	 * X offset of the indented column (text fields, colour and size labels); replaced in the
	 * constructor by Setting.int150 before any control is placed.
	 */
	private int left = 150;
	
	//窗口的所有自控件
	private TextView labelBgPic;
 	private WindowButton btnSelectPic;
	private EditText txtBgPic;
	private TextView labelBgPic1;
 	private WindowButton btnSelectPic1;
	private EditText txtBgPic1;
	private TextView labelFontStyle;
	private TextView labelFont;
	private TextView labelColor;
	private WindowButton btnFontColor;
	private TextView labelSize;
	private Spinner spinnerSize;
	private TextView labelStyle;
	private CheckBox ckBold;
	private CheckBox ckItalic;
	private CheckBox ckShadow;
	private CheckBox ckUnderLine; 
	private TextView labelPreview;
	private ImageView imgPreview;
	private WindowButton buttonSave;
	private WindowButton buttonDefault;
	private WindowButton buttonHelp;
	private WindowButton buttonCancel; 
	private ImageButtonEx btnSample;
	
	/**
	 * Spinner entries, one per size from 10 to 23, each a number followed by the localized size
	 * text; InitPara finds the saved size by matching the leading digits.
	 */
	private String[] fontSizes = {"10" + Setting.GetText("FontSize"),
			"11" + Setting.GetText("FontSize"),"12" + Setting.GetText("FontSize"),
			"13" + Setting.GetText("FontSize"),"14" + Setting.GetText("FontSize"),
			"15" + Setting.GetText("FontSize"),"16" + Setting.GetText("FontSize"),
			"17" + Setting.GetText("FontSize"),"18" + Setting.GetText("FontSize"),
			"19" + Setting.GetText("FontSize"),"20" + Setting.GetText("FontSize"),
			"21" + Setting.GetText("FontSize"),"22" + Setting.GetText("FontSize"),
			"23" + Setting.GetText("FontSize")};
	
	public SettingDesktopBg(Context ctx,AbsoluteLayout.LayoutParams lp)//创建窗口
	{
		super(ctx);
		context = ctx;
		setLayoutParams(lp);
		
		// The instance is needed only for the AddTextView/AddWindowButton style helpers, which add
		// the control to this window and return it so its rectangle can be read back for the next
		// placement.
		Setting setting = new Setting();
		rcWnd = Setting.GetRect(lp);
		
		left = Setting.int150;
		setBackgroundColor(Color.parseColor("#E7E7E7")); 
		
		// Every control below is placed from the Rect of one laid out earlier, so the order of
		// these blocks is the vertical order on screen, and moving one block changes the position
		// of those after it.
		labelBgPic = setting.AddTextView(this, Setting.GetText("SelectBgImgTips"), 0, 0, lp.width, Setting.int30);
		labelBgPic.setTextColor(Color.BLACK);
		labelBgPic.setSingleLine();
		labelBgPic.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		Rect rcLabelBgPic = Setting.GetRect(labelBgPic);
		
		// Added at a provisional x of lp.width only to learn the button's size, then moved to the
		// right edge, int10 in from the border.
		btnSelectPic = setting.AddWindowButton(this, R.drawable.btn_image, 
				Setting.GetText("BtnSelect"), lp.width, rcLabelBgPic.bottom - Setting.int5);
		btnSelectPic.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				SelectPic(1);
			}
		});
		Rect rcBtnSelectPic = Setting.GetRect(btnSelectPic);
		btnSelectPic.setLayoutParams(new AbsoluteLayout.LayoutParams(rcBtnSelectPic.width,
				rcBtnSelectPic.height, lp.width - rcBtnSelectPic.width - Setting.int10, rcBtnSelectPic.top));
		// Re-read after the move because the text field's width is computed from this button's new
		// left edge.
		rcBtnSelectPic = Setting.GetRect(btnSelectPic); 
  
		// Width fills the gap between the indented column and the select button: for lp.width 480,
		// left 150, int10 10 and a 100-wide button at x 370, the field is 370 - 150 - 10 = 210
		// wide.
		txtBgPic = setting.AddEditText(this, "", left, rcLabelBgPic.bottom, 
				rcBtnSelectPic.left - left - Setting.int10, Setting.int50);
		txtBgPic.setTextSize(Setting.RatioFont(12));
		txtBgPic.setSingleLine();
		// TYPE_NULL keeps the soft keyboard from opening, so the path comes through the
		// picker button. Returning false lets the EditText still handle the touch itself.
		txtBgPic.setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(View v,MotionEvent event){
				txtBgPic.setInputType(InputType.TYPE_NULL);
				return false;
			}
			 
		});
		Rect rcTxtBgPic = Setting.GetRect(txtBgPic);
		
		labelBgPic1 = setting.AddTextView(this, Setting.GetText("SelectBgImgTips1"), 
				0, rcTxtBgPic.bottom, lp.width, Setting.int30);
		labelBgPic1.setTextColor(Color.BLACK);
		labelBgPic1.setSingleLine();
		labelBgPic1.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		Rect rcLabelBgPic1 = Setting.GetRect(labelBgPic1);
		
		// Its own measured size is not used; it copies the first select button's width and height
		// so the two rows line up.
		btnSelectPic1 = setting.AddWindowButton(this, R.drawable.btn_image, 
				Setting.GetText("BtnSelect"), lp.width, 0);
		btnSelectPic1.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				SelectPic(2);
			}
		});
		btnSelectPic1.setLayoutParams(new AbsoluteLayout.LayoutParams(rcBtnSelectPic.width,
				rcBtnSelectPic.height, lp.width - rcBtnSelectPic.width - Setting.int10, rcLabelBgPic1.bottom));
		Rect rcBtnSelectPic1 = Setting.GetRect(btnSelectPic1);
  
		txtBgPic1 = setting.AddEditText(this, "", left, rcLabelBgPic1.bottom, 
				rcBtnSelectPic1.left - left - Setting.int10, Setting.int50);
		txtBgPic1.setTextSize(Setting.RatioFont(12));
		txtBgPic1.setSingleLine();
		// Same keyboard suppression as the portrait path field above.
		txtBgPic1.setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(View v,MotionEvent event){
				txtBgPic1.setInputType(InputType.TYPE_NULL);
				return false;
			}
			 
		});
		Rect rcTxtBgPic1 = Setting.GetRect(txtBgPic1);
		
		labelFontStyle = setting.AddTextView(this, Setting.GetText("FontStyleDesc"), 0, 
				rcTxtBgPic1.bottom, lp.width, rcLabelBgPic.height);
		labelFontStyle.setTextColor(Color.BLACK);
		labelFontStyle.setSingleLine();
		labelFontStyle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL); 
		Rect rcLabelFontStyle = Setting.GetRect(labelFontStyle);

		// Zero height; this label only supplies a top edge for the colour row below it.
		labelFont = setting.AddTextView(this, Setting.GetText("FontNameDesc"), 
				0, rcLabelFontStyle.bottom, Setting.int80, 0);
		labelFont.setTextColor(Color.BLACK);
		Rect rcLabelFont = Setting.GetRect(labelFont);
		
		labelColor = setting.AddTextView(this, Setting.GetText("FontColorDesc"), left, 
				rcLabelFont.bottom, Setting.int80, rcLabelBgPic.height);
		labelColor.setTextColor(Color.BLACK);
		labelColor.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		Rect rcLabelColor = Setting.GetRect(labelColor);
		
		// Placed just right of the colour label and int10 higher so the button centres on the
		// label's text line.
		btnFontColor = setting.AddWindowButton(this, R.drawable.btn_color, 
				Setting.GetText("BtnSelect"), rcLabelColor.right, rcLabelColor.top - Setting.int10);
		btnFontColor.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				ShowColorPicker();
			}
		});
		Rect rcBtnColor = Setting.GetRect(btnFontColor);
		
		labelSize = setting.AddTextView(this, Setting.GetText("FontSizeDesc"), left, 
				rcBtnColor.bottom, rcLabelColor.width, Setting.int56);
		labelSize.setTextColor(Color.BLACK);
		labelSize.setSingleLine();
		labelSize.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		Rect rcLabelSize = Setting.GetRect(labelSize);
        
		spinnerSize = new Spinner(context);
		ArrayAdapterEx adapter = new ArrayAdapterEx(context, 
				android.R.layout.simple_spinner_item, fontSizes);
		spinnerSize.setAdapter(adapter);
		spinnerSize.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

			// position indexes fontSizes directly; the localized unit text stored under
			// FontSizeName is removed and the rest parsed as the size, then the sample is
			// restyled.
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				parent.setVisibility(View.VISIBLE);
				textSize = Setting.parseInt(fontSizes[position].replace(
							Setting.GetText("FontSizeName"), ""));
				
				RefreshButton();
			}
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		// Twice the colour button's width, placed right of the size label on the same top edge.
		AbsoluteLayout.LayoutParams lp1 = new AbsoluteLayout.LayoutParams(rcBtnColor.width * 2,
        		Setting.int60, rcLabelSize.right, rcLabelSize.top);
    	addView(spinnerSize, lp1);
    	Rect rcSpinSize = Setting.GetRect(spinnerSize);
		
		labelStyle = setting.AddTextView(this, Setting.GetText("FontNameDesc"), rcLabelColor.left, 
				rcSpinSize.bottom + Setting.int10, rcLabelColor.width, rcLabelColor.height);
		labelStyle.setTextColor(Color.BLACK);
		labelStyle.setSingleLine();
		labelStyle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		Rect rcLabelStyle = Setting.GetRect(labelStyle);
		
		// Each style check box restyles the sample as soon as it is toggled, so the preview always
		// reflects the current boxes.
		ckBold = setting.AddCheckBox(this, Setting.GetText("FontBoldDesc"), "Bold", 
				rcLabelStyle.right, rcLabelStyle.top, Setting.int70, Setting.int45);
		ckBold.setTextColor(Color.BLACK);
		ckBold.setSingleLine();
		ckBold.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				RefreshButton();
			}
		});
		Rect rcCkBold = Setting.GetRect(ckBold);
		
		ckItalic = setting.AddCheckBox(this, Setting.GetText("FontItalicDesc"), "Italic", 
				rcCkBold.right, rcCkBold.top, rcCkBold.width, rcCkBold.height);
		ckItalic.setTextColor(Color.BLACK);
		ckItalic.setSingleLine();
		ckItalic.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				RefreshButton();
			}
		});
		Rect rcCkItalic = Setting.GetRect(ckItalic);
		
		ckShadow = setting.AddCheckBox(this, Setting.GetText("FontShadowDesc"), "Shadow", 
				rcCkItalic.right, rcCkBold.top, rcCkBold.width, rcCkBold.height);
		ckShadow.setTextColor(Color.BLACK);
		ckShadow.setSingleLine();
		ckShadow.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				RefreshButton();
			}
		});
		Rect rcCkShadow = Setting.GetRect(ckShadow);
		
		// Underline is int16 wider than the other three boxes.
		ckUnderLine = setting.AddCheckBox(this, Setting.GetText("FontUnderlineDesc"), "Underline", 
				rcCkShadow.right, rcCkBold.top, rcCkBold.width + Setting.int16, rcCkBold.height);
		ckUnderLine.setTextColor(Color.BLACK);
		ckUnderLine.setSingleLine();
		ckUnderLine.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() { 
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				RefreshButton();
			}
		});
		Rect rcCkUnderLine = Setting.GetRect(ckUnderLine);
		
		labelPreview = setting.AddTextView(this, Setting.GetText("ImgPreviewDesc"), 
				0, rcCkUnderLine.bottom, lp.width, rcLabelFontStyle.height);
		labelPreview.setTextColor(Color.BLACK);
		labelPreview.setSingleLine();
		labelPreview.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		Rect rcLabelPreview = Setting.GetRect(labelPreview);
		
		// Placeholder bounds; the real size is set once the bottom button row is known, because
		// the preview fills the space above that row.
		imgPreview = setting.AddImageView(this, R.drawable.clearbg, rcLabelPreview.right, 
				rcLabelPreview.bottom, lp.width - rcLabelPreview.right, Setting.int30);
		 
		// The four bottom buttons are first added at a provisional spot only so their widths can
		// be measured for centring the row.
		buttonSave = setting.AddWindowButton(this, R.drawable.btn_save, 
				Setting.GetText("BtnSave"), Setting.int10, Setting.int20);
		Rect rcView = Setting.GetRect(buttonSave);
		buttonSave.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				Save();
			}
		});
		
		buttonDefault = setting.AddWindowButton(this, R.drawable.btn_restore, 
				Setting.GetText("BtnDefault"), Setting.int10, Setting.int20);
		Rect rcDefault = Setting.GetRect(buttonDefault);
		buttonDefault.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				// Defaults are restored as soon as the button is pressed; the dialog only confirms
				// it, and its button reapplies the wallpaper and closes this window.
				Setting.RestoreDefault();
				new AlertDialog.Builder(context)    
				.setTitle(Setting.GetText("Alarm"))
				.setMessage(Setting.GetText("RestoreDefaultBgSuccess"))
				.setIcon(R.drawable.icon_question)    
				.setPositiveButton(Setting.GetText("Confirm"), 
						new DialogInterface.OnClickListener() {    
		                    public void onClick(DialogInterface dialog, int whichButton) {    
		                        try {
		                			// Any exception from reapplying the wallpaper is ignored so
		                			// Close still runs.
		                			Setting.GetLauncher(context).SetPaper();
		                		} catch(Exception e) { }
		                		Close();
		                    }
							
		                })
				.show();
			}
		});
		
		buttonHelp = setting.AddWindowButton(this, R.drawable.btn_help, 
				Setting.GetText("FontHelp"), Setting.int10, Setting.int20);
		Rect rcHelp = Setting.GetRect(buttonHelp);
		buttonHelp.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				Help();
			}
		});
		
		buttonCancel = setting.AddWindowButton(this, R.drawable.btn_close, 
				Setting.GetText("Cancel"), Setting.int10, Setting.int20);
		Rect rcCancel = Setting.GetRect(buttonCancel);
		buttonCancel.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				Setting.CloseWindowInButton(v);
			}
		});
		
		// Centres the row of four buttons with int10 gaps (three gaps, hence int30): for lp.width
		// 480, four 100-wide buttons and int30 30, Save sits at (480 - 400 - 30) / 2 = 25, and the
		// row ends at 455, leaving 25 on the right. The row sits flush with the window bottom.
		buttonSave.setLayoutParams(new AbsoluteLayout.LayoutParams(rcView.width,
        		rcView.height, (lp.width - rcView.width - rcDefault.width - rcHelp.width
        				- rcCancel.width - Setting.int30)/2, 
        				lp.height - rcHelp.height));
		rcView = Setting.GetRect(buttonSave);
		// The remaining buttons are chained left to right in the order Default, Cancel, Help, each
		// int10 after the previous right edge and sharing Save's top and height.
		buttonDefault.setLayoutParams(new AbsoluteLayout.LayoutParams(rcDefault.width,
        		rcView.height, rcView.right + Setting.int10, rcView.top));
		rcView = Setting.GetRect(buttonDefault);
		buttonCancel.setLayoutParams(new AbsoluteLayout.LayoutParams(rcCancel.width,
        		rcView.height, rcView.right + Setting.int10, rcView.top));
		rcView = Setting.GetRect(buttonCancel);
		buttonHelp.setLayoutParams(new AbsoluteLayout.LayoutParams(rcHelp.width,
        		rcView.height, rcView.right + Setting.int10, rcView.top));
		
		// Height is the gap between the preview label and the button row minus int30; width keeps
		// the screen's aspect ratio. With a 480x800 screen and a 200 gap, the preview is 120 wide
		// and centred at (lp.width - 120) / 2. Integer division truncates.
		int imgHeight = rcView.top - rcLabelPreview.bottom - Setting.int30,
			imgWidth = Setting.ScreenWidth * imgHeight / Setting.ScreenHeight;
		
		imgPreview.setLayoutParams(new AbsoluteLayout.LayoutParams(imgWidth,
        		imgHeight, (lp.width - imgWidth) / 2, rcLabelPreview.bottom));
		Rect rcImgPreview = Setting.GetRect(imgPreview);
		
		// Sample button that shows the chosen text style over a clear background; it is added to
		// the window below in one of three positions.
		btnSample = new ImageButtonEx(context, "测试文字效果", R.drawable.clearbg, true);
		
		imgPreview.setVisibility(View.VISIBLE);
		btnSample.setVisibility(View.VISIBLE); 
		labelPreview.setVisibility(View.VISIBLE);
		// Below int50 of height the preview is hidden. btnSample is still added in every branch
		// because RefreshButton and AdjustPosition always use it.
		if(imgHeight < Setting.int50) {
			imgPreview.setVisibility(View.INVISIBLE);
			btnSample.setVisibility(View.INVISIBLE); 
			labelPreview.setVisibility(View.INVISIBLE);
			
			addView(btnSample, new AbsoluteLayout.LayoutParams(Setting.IconHeight, 
	        		Setting.IconHeight, rcImgPreview.left, rcLabelPreview.top));
		}else if(Setting.IsQVGA) {
			addView(btnSample, new AbsoluteLayout.LayoutParams(Setting.IconHeight, 
	        		Setting.IconHeight, rcImgPreview.left, rcImgPreview.top - Setting.int40));
		}else {
			addView(btnSample, new AbsoluteLayout.LayoutParams(Setting.IconHeight, 
	        		Setting.IconHeight, rcImgPreview.left + Setting.int20, rcImgPreview.top + Setting.int20));
			
		}
		
		// Gives the sample an initial style from the default fields before InitPara loads stored
		// values; later changes to the spinner and check boxes restyle it again through their
		// listeners.
		RefreshButton();
		
		// Runs last because it sets values on controls that must already exist, and those changes
		// fire the listeners attached above.
		InitPara();
	}
	
	//窗口大小发生变化时需要调用该函数
	@Override
	public void AdjustPosition(AbsoluteLayout.LayoutParams lp)
	{		
		// Repeats the constructor's layout with setLayoutParams in place of adding views. Each
		// control is re-placed from the rect of the one before it, so the blocks must stay in the
		// same order as in the constructor.
		setLayoutParams(lp);
		rcWnd = Setting.GetRect(lp); 
		labelBgPic.setLayoutParams(Setting.CreateLayoutParams(0, 0, lp.width, Setting.int30));
		Rect rcLabelBgPic = Setting.GetRect(labelBgPic);
		
		// Buttons keep their current measured sizes; only their positions follow the new window
		// width.
		Rect rcBtnSelectPic = Setting.GetRect(btnSelectPic);
		btnSelectPic.setLayoutParams(new AbsoluteLayout.LayoutParams(rcBtnSelectPic.width,
				rcBtnSelectPic.height, lp.width - rcBtnSelectPic.width - Setting.int10, rcBtnSelectPic.top));
		rcBtnSelectPic = Setting.GetRect(btnSelectPic);
 
		txtBgPic.setLayoutParams(Setting.CreateLayoutParams(left, rcLabelBgPic.bottom, 
				rcBtnSelectPic.left - left - Setting.int10, Setting.int50));
		Rect rcTxtBgPic = Setting.GetRect(txtBgPic);
		
		labelBgPic1.setLayoutParams(Setting.CreateLayoutParams(0, 
				rcTxtBgPic.bottom, lp.width, Setting.int30));
		Rect rcLabelBgPic1 = Setting.GetRect(labelBgPic1);

		btnSelectPic1.setLayoutParams(new AbsoluteLayout.LayoutParams(rcBtnSelectPic.width,
				rcBtnSelectPic.height, lp.width - rcBtnSelectPic.width - Setting.int10, rcLabelBgPic1.bottom));
		Rect rcBtnSelectPic1 = Setting.GetRect(btnSelectPic1);
  
		txtBgPic1.setLayoutParams(Setting.CreateLayoutParams(left, rcLabelBgPic1.bottom, 
				rcBtnSelectPic1.left - left - Setting.int10, Setting.int50));
		Rect rcTxtBgPic1 = Setting.GetRect(txtBgPic1);
		
		labelFontStyle.setLayoutParams(Setting.CreateLayoutParams(0, 
				rcTxtBgPic1.bottom, lp.width, rcLabelBgPic.height));
		Rect rcLabelFontStyle = Setting.GetRect(labelFontStyle); 
		
		labelFont.setLayoutParams(Setting.CreateLayoutParams(0, rcLabelFontStyle.bottom, Setting.int80, 0));
		Rect rcLabelFont = Setting.GetRect(labelFont);
		
		labelColor.setLayoutParams(Setting.CreateLayoutParams(left, 
				rcLabelFont.bottom, Setting.int80, rcLabelBgPic.height));
		Rect rcLabelColor = Setting.GetRect(labelColor);
		
		Rect rcBtnColor = Setting.GetRect(btnFontColor);
		
		labelSize.setLayoutParams(Setting.CreateLayoutParams(left, 
				rcBtnColor.bottom, rcLabelColor.width, Setting.int56));
		Rect rcLabelSize = Setting.GetRect(labelSize);
		
		spinnerSize.setLayoutParams(new AbsoluteLayout.LayoutParams(rcBtnColor.width * 2,
        		Setting.int60, rcLabelSize.right, rcLabelSize.top));
    	Rect rcSpinSize = Setting.GetRect(spinnerSize);
		
		labelStyle.setLayoutParams(Setting.CreateLayoutParams(rcLabelColor.left, 
				rcSpinSize.bottom + Setting.int10, rcLabelColor.width, rcLabelColor.height));
		Rect rcLabelStyle = Setting.GetRect(labelStyle);
		
		ckBold.setLayoutParams(Setting.CreateLayoutParams(rcLabelStyle.right, 
				rcLabelStyle.top, Setting.int70, Setting.int45));
		Rect rcCkBold = Setting.GetRect(ckBold);
		
		ckItalic.setLayoutParams(Setting.CreateLayoutParams(rcCkBold.right, 
				rcCkBold.top, rcCkBold.width, rcCkBold.height));
		Rect rcCkItalic = Setting.GetRect(ckItalic);
		
		ckShadow.setLayoutParams(Setting.CreateLayoutParams(rcCkItalic.right, 
				rcCkBold.top, rcCkBold.width, rcCkBold.height));
		Rect rcCkShadow = Setting.GetRect(ckShadow);
		
		ckUnderLine.setLayoutParams(Setting.CreateLayoutParams( 
				rcCkShadow.right, rcCkBold.top, rcCkBold.width + Setting.int16, rcCkBold.height));
		Rect rcCkUnderLine = Setting.GetRect(ckUnderLine);
		
		labelPreview.setLayoutParams(Setting.CreateLayoutParams( 
				0, rcCkUnderLine.bottom, lp.width, rcLabelFontStyle.height));
		Rect rcLabelPreview = Setting.GetRect(labelPreview);
		
		imgPreview.setLayoutParams(Setting.CreateLayoutParams(rcLabelPreview.right, 
				rcLabelPreview.bottom, lp.width - rcLabelPreview.right, Setting.int30)); 
		 
		// Button sizes are read from their current bounds, so the row is re-centred without
		// measuring again.
		Rect rcView = Setting.GetRect(buttonSave);
		Rect rcDefault = Setting.GetRect(buttonDefault);
		Rect rcHelp = Setting.GetRect(buttonHelp);
		Rect rcCancel = Setting.GetRect(buttonCancel); 
		buttonSave.setLayoutParams(new AbsoluteLayout.LayoutParams(rcView.width,
        		rcView.height, (lp.width - rcView.width - rcDefault.width - rcHelp.width
        				- rcCancel.width - Setting.int30)/2, 
        				lp.height - rcHelp.height));
		rcView = Setting.GetRect(buttonSave);
		buttonDefault.setLayoutParams(new AbsoluteLayout.LayoutParams(rcDefault.width,
        		rcView.height, rcView.right + Setting.int10, rcView.top));
		rcView = Setting.GetRect(buttonDefault);
		buttonCancel.setLayoutParams(new AbsoluteLayout.LayoutParams(rcCancel.width,
        		rcView.height, rcView.right + Setting.int10, rcView.top));
		rcView = Setting.GetRect(buttonCancel);
		buttonHelp.setLayoutParams(new AbsoluteLayout.LayoutParams(rcHelp.width,
        		rcView.height, rcView.right + Setting.int10, rcView.top));
		
		// Same aspect-preserving preview sizing as in the constructor, recomputed from the new
		// button row position.
		int imgHeight = rcView.top - rcLabelPreview.bottom - Setting.int30,
			imgWidth = Setting.ScreenWidth * imgHeight / Setting.ScreenHeight;
		
		imgPreview.setLayoutParams(new AbsoluteLayout.LayoutParams(imgWidth,
        		imgHeight, (lp.width - imgWidth) / 2, rcLabelPreview.bottom));
		Rect rcImgPreview = Setting.GetRect(imgPreview);
		
		imgPreview.setVisibility(View.VISIBLE);
		btnSample.setVisibility(View.VISIBLE); 
		labelPreview.setVisibility(View.VISIBLE);
		if(imgHeight < Setting.int50) {
			imgPreview.setVisibility(View.INVISIBLE);
			btnSample.setVisibility(View.INVISIBLE); 
			labelPreview.setVisibility(View.INVISIBLE);
			
			btnSample.setLayoutParams(new AbsoluteLayout.LayoutParams(Setting.IconHeight, 
	        		Setting.IconHeight, rcImgPreview.left, rcLabelPreview.top));
		}else if(Setting.IsQVGA) {
			btnSample.setLayoutParams(new AbsoluteLayout.LayoutParams(Setting.IconHeight, 
	        		Setting.IconHeight, rcImgPreview.left, rcImgPreview.top - Setting.int40));
		}else {
			btnSample.setLayoutParams(new AbsoluteLayout.LayoutParams(Setting.IconHeight, 
	        		Setting.IconHeight, rcImgPreview.left + Setting.int20, rcImgPreview.top + Setting.int20));
			
		}
  
		// Any folder browser opened by SelectPic (found by its "SelectDir" tag) is resized to
		// cover the new window bounds.
		for(int ii = 0;ii < getChildCount();ii++){
			if(getChildAt(ii).getTag() != null 
					&& getChildAt(ii).getTag().toString().startsWith("SelectDir"))
		 	{
				((SelectDir)getChildAt(ii)).AdjustPosition(new AbsoluteLayout.LayoutParams(
					rcWnd.width, rcWnd.height, 0, 0));
			}
		}	
	}
	
	/**
	 * Shows the localized help text filled in with the screen width, the screen height and the SD
	 * card directory, in that order, for its format placeholders.
	 */
	private void Help(){
		Setting.ShowMessage(String.format(Setting.GetText("FontHelpDesc"), 
				Setting.ScreenWidth, Setting.ScreenHeight, Setting.SDCardDir));
	}
	
	/**
	 * Opens the picker preset to the current colour; each colour it reports replaces textColor and
	 * restyles the sample.
	 */
	private void ShowColorPicker()
	{
		ColorPickerDialog dialog = new ColorPickerDialog(context, 
				new ColorPickerDialog.OnColorChangedListener() {
					public void colorChanged(int color) {
						textColor = color;
						RefreshButton();
					}
		}, textColor);
		dialog.show();
	}
	
	/**
	 * Copies the control state into Setting's static fields, persists each one, then asks for
	 * confirmation before applying. The font name is carried over unchanged from the stored config
	 * because this window has no font chooser.
	 */
	private void Save()
	{
		Setting.DesktopVerticalBgImg = txtBgPic.getText().toString().trim();
		Setting.DesktopHorizontalBgImg = txtBgPic1.getText().toString().trim();
		Setting.DeskTextColor = textColor;
		Setting.DeskTextFont = Setting.GetConfig("DesktopFontName", "");
		Setting.DeskTextBold = ckBold.isChecked();
		Setting.DeskTextUnderLine = ckUnderLine.isChecked();
		Setting.DeskTextItalic = ckItalic.isChecked();
		Setting.DeskTextShadow = ckShadow.isChecked();
		Setting.DeskTextSize = textSize;
		
		// An empty portrait path is stored as "wall", the marker for the built-in wallpaper that
		// InitPara and the confirm handler test for.
		if(Setting.DesktopVerticalBgImg.equals("")) {
			Setting.DesktopVerticalBgImg = "wall";
		}
		Setting.SetConfig("DesktopVerticalBgImg", Setting.DesktopVerticalBgImg);
		Setting.SetConfig("DesktopHorizontalBgImg", Setting.DesktopHorizontalBgImg);
		// Colour and size are stored as decimal strings, which InitPara reads back with
		// Setting.parseInt.
		Setting.SetConfig("DesktopFontColor", Setting.DeskTextColor + "");
		Setting.SetConfig("DesktopFontBold", Setting.DeskTextBold);
		Setting.SetConfig("DesktopFontUnderLine", Setting.DeskTextUnderLine);
		Setting.SetConfig("DesktopFontItalic", Setting.DeskTextItalic);
		Setting.SetConfig("DesktopFontShadow", Setting.DeskTextShadow);
		Setting.SetConfig("DesktopFontSize", Setting.DeskTextSize + "");
		
		new AlertDialog.Builder(context)    
		.setTitle(Setting.GetText("Alarm"))
		.setMessage(Setting.GetText("ChangeBgSuccess"))
		.setIcon(R.drawable.icon_question)    
		.setPositiveButton(Setting.GetText("Confirm"), 
				new DialogInterface.OnClickListener() {    
                    public void onClick(DialogInterface dialog, int whichButton) {    
                    	// Settings are reloaded first so the copy and wallpaper steps see the
                    	// saved values. Images are copied only when a custom portrait image is
                    	// set, and the landscape image only when its path is also non-empty.
                    	Setting.InitSetting(context);
                    	if(!Setting.DesktopVerticalBgImg.equals("wall")) {
                    		Setting.CopyDesktopBg(1);
                    		if(!Setting.DesktopHorizontalBgImg.equals("")) {
                        		Setting.CopyDesktopBg(2);
                    		}
                    	}
                    	try {
                			Setting.GetLauncher(context).SetPaper();
                		} catch(Exception e) { }
                		Close();
                    }
				})
		.show();
	}
	
	/**
	 * Fills the controls from stored config, with defaults of "wall", an empty landscape path,
	 * colour -1, no bold, underline or italic, shadow on, and size 14.
	 */
	private void InitPara(){
		Setting.DesktopVerticalBgImg = Setting.GetConfig("DesktopVerticalBgImg", "wall");
		// The "wall" marker leaves the path field empty, so saving an untouched field writes
		// "wall" back.
		if(!Setting.DesktopVerticalBgImg.equals("wall"))
		{
			txtBgPic.setText(Setting.DesktopVerticalBgImg);
		}
		
		Setting.DesktopHorizontalBgImg = Setting.GetConfig("DesktopHorizontalBgImg", "");
		txtBgPic1.setText(Setting.DesktopHorizontalBgImg); 
		
		// A path that does not exist as a file, including the "wall" marker, shows the built-in
		// "wall" drawable. A real file is scaled to the screen size, and any failure while loading
		// it falls back to the same drawable.
		File fileBgImg = new File(Setting.DesktopVerticalBgImg);
		if(!fileBgImg.exists()) {
			img = context.getResources().getDrawable(Setting.GetDrawableId(
					context, "wall"));
		}else {
			try {
				img = new BitmapDrawable(Setting.zoomImage(Setting.fitSizeImg(fileBgImg.getPath()),
						Setting.ScreenWidth, Setting.ScreenHeight));
			} catch (Exception e) {
				img = context.getResources().getDrawable(Setting.GetDrawableId(
						context, "wall"));
			}
		}
		
		textColor = Setting.parseInt(Setting.GetConfig("DesktopFontColor", "-1"));
		ckBold.setChecked(Setting.GetConfig("DesktopFontBold", "false").equals("true")); 
 
		ckUnderLine.setChecked(Setting.GetConfig("DesktopFontUnderLine", "false").equals("true"));
		ckItalic.setChecked(Setting.GetConfig("DesktopFontItalic", "false").equals("true"));
		ckShadow.setChecked(Setting.GetConfig("DesktopFontShadow", "true").equals("true"));
		textSize = Setting.parseInt(Setting.GetConfig("DesktopFontSize", "14"));
		// Selects the entry whose text starts with the stored number; the loop does not stop at a
		// match, so when several entries match, the last one is selected.
		for(int i = 0;i < fontSizes.length;i++){
			if(fontSizes[i].startsWith(textSize + ""))
			{
				spinnerSize.setSelection(i);
			}
		}
		
		if(img != null){
        	imgPreview.setImageDrawable(img);	
        }
	}
	
	/**
	 * Rebuilds the preview from a newly chosen portrait image as a thumbnail sized to the screen.
	 * A missing file or any exception while loading it leaves img null, which the next step
	 * replaces with the built-in "wall" drawable.
	 */
	private void ReLoadPic(String filePath) {
		img = null;
		try {
			if(new File(filePath).exists()) {
				img = new BitmapDrawable(Setting.extractMiniThumb(Setting.fitSizeImg(filePath),
						Setting.ScreenWidth, Setting.ScreenHeight,true));
			}
		}catch (Exception e) {
			 
		}
		if(img == null) {
			img = context.getResources().getDrawable(Setting.GetDrawableId(
					context, "wall"));
		}
		if(img != null){
        	imgPreview.setImageDrawable(img);	
        }
	}
	
	/**
	 * Restyles the sample from the current colour, size and the four check boxes; the empty first
	 * ButtonStyle argument is passed as given.
	 */
	private void RefreshButton(){
		btnSample.SetButtonStyle("测试文字效果", new ButtonStyle("", textColor, textSize, 
				ckBold.isChecked(), ckItalic.isChecked(), ckShadow.isChecked(), 
				ckUnderLine.isChecked())); 
	}
	
	/**
	 * Opens a full-window image browser rooted at the background folder. direction 1 fills the
	 * portrait field and refreshes the preview; any other value fills only the landscape field.
	 */
	private void SelectPic(final int direction){
		SelectDir sd = new SelectDir(context, "SelectPicDir", 
				Setting.GetText("BrowseBgDirTips"), Setting.BackgroundDir, 
				SelectDir.SelectMode.Image, new AbsoluteLayout.LayoutParams(rcWnd.width, 
						rcWnd.height, 0, 0));
		sd.bringToFront();
		// The tag lets CloseWindow("SelectDir") below and AdjustPosition find this browser among
		// the window's children.
		sd.setTag("SelectDir");
		sd.setOnSelectedDirListener(new EventPool().new OperateEventListener(){
			@Override
			public void Operate(EventPool.OperateEvent event) {   	    
				// The event parameter is either the chosen path or the string "CloseEvent" when
				// the browser is dismissed; the browser is closed in both cases.
				String orgDescPath = event.getPara().toString();  		  		
					CloseWindow("SelectDir");
					if(!orgDescPath.equals("CloseEvent"))
					{
						// Files outside the background folder are copied into it first
						if(!orgDescPath.startsWith(Setting.BackgroundDir)){
							try {
								File pic = new File(orgDescPath);
								// An empty path or a directory shows the help text and stops,
								// leaving both path fields unchanged. Otherwise the file is copied
								// into the background folder under the same file name, and that
								// copy's path is used from here on.
								if(!orgDescPath.equals("") && pic != null && !pic.isDirectory()) { 
									String newDescPath = Setting.BackgroundDir 
											+ FileOperate.getFileName(orgDescPath);
									FileOperate fo = new FileOperate();
									fo.copyFile(new File(orgDescPath), 
											new File(newDescPath));
									orgDescPath = newDescPath;
								}else {
									Help();
									return;
								}
							}catch (IOException e) {
								
							}									
						}
						
						if(direction == 1)
						{
							txtBgPic.setText(orgDescPath);
							ReLoadPic(orgDescPath);
						}
						else
						{
							txtBgPic1.setText(orgDescPath);
						}
						
					} 
			}
		});
		addView(sd);
	} 
}
