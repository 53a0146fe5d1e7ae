/*
 * Builds a white panel that tells the user registration is needed and offers four choices in a
 * bottom button row: log in, register, try, or cancel. The constructor adds an ad view when it can
 * be created, a centred title, a scrolling info text and the buttons, then lays the buttons out.
 * AdjustPosition repeats the same geometry when the window gets new layout params. Login and
 * Register close this window and ask the launcher to open another named window. Try fires a
 * "Trial" event only after a confirmation dialog, and Cancel just closes.
 */
package App.ObbeVik;

import App.ObbeVik.Control.SuperWindow;
import App.ObbeVik.Control.WindowButton;
import App.ObbeVik.MobileTool.Setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wooboo.adlib_android.WoobooAdView;

public class RegisterTips extends SuperWindow {

	private TextView  labelTitle,labelInfo; 
	private ScrollView sv;
	/**
	 * All four buttons are created in the constructor, and AdjustPosition reads their current
	 * sizes, so it depends on the constructor having run first.
	 */
	private WindowButton buttonLogin,buttonRegist,buttonTry,buttonClose;
	private WoobooAdView ad;
	 
	/**
	 * Recomputes the layout from new window params. The title sits at y=int60 across the full
	 * width. The scroll view takes the height less two int60 bands, is inset int5 on the left and
	 * starts at the title's bottom. The buttons are then chained left to right.
	 */
	@Override
	public void AdjustPosition(AbsoluteLayout.LayoutParams lp) {
		rcWnd=Setting.GetRect(lp);
		labelTitle.setLayoutParams(Setting.CreateLayoutParams(0, Setting.int60, lp.width, Setting.int60));
		Setting.Rect rcTitle=Setting.GetRect(labelTitle);
		sv.setLayoutParams(new AbsoluteLayout.LayoutParams(lp.width-Setting.int10,lp.height-Setting.int60-Setting.int60,Setting.int5,rcTitle.bottom));
		// All four sizes are read before any button moves. The row's left edge is (width minus all
		// four widths minus int30 for the three int10 gaps)/2. For example, width 480, four
		// 80-wide buttons and int10=10 give (480-320-30)/2=65.
		Setting.Rect rcLogin=Setting.GetRect(buttonLogin);
		Setting.Rect rcRegist=Setting.GetRect(buttonRegist);
		Setting.Rect rcTry=Setting.GetRect(buttonTry);
		Setting.Rect rcClose=Setting.GetRect(buttonClose);
		// Centre the button row along the bottom edge
		buttonLogin.setLayoutParams(new AbsoluteLayout.LayoutParams(rcLogin.width,rcLogin.height,(lp.width-rcLogin.width-rcClose.width-rcRegist.width-rcTry.width-Setting.int30)/2,lp.height-Setting.int60));
		// rcLogin is reused as the previous button's rect and re-read after each setLayoutParams,
		// so right and top reflect the new position rather than the old one.
		rcLogin=Setting.GetRect(buttonLogin);
		buttonRegist.setLayoutParams(new AbsoluteLayout.LayoutParams(rcRegist.width,rcLogin.height,rcLogin.right+Setting.int10,rcLogin.top));
		rcLogin=Setting.GetRect(buttonRegist);
		buttonTry.setLayoutParams(new AbsoluteLayout.LayoutParams(rcTry.width,rcLogin.height,rcLogin.right+Setting.int10,rcLogin.top));
		rcLogin=Setting.GetRect(buttonTry);
		buttonClose.setLayoutParams(new AbsoluteLayout.LayoutParams(rcClose.width,rcLogin.height,rcLogin.right+Setting.int10,rcLogin.top));
	}
	
	public RegisterTips(Context context,AbsoluteLayout.LayoutParams lp) {
		super(context); 
		 setLayoutParams(lp);
		Setting setting=new Setting();
		  setBackgroundColor(Color.WHITE);
		  try {
			  // Any exception from creating or adding the ad is caught and ignored, so the rest of
			  // the window is still built without it.
			  ad=new  WoobooAdView(context, "YOUR_WOOBOO_PUBLISHER_ID", Color.WHITE, Color.BLACK, false, 60, null);
		         RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT);        
		         ad.setLayoutParams(params);  
		          
		         addView(ad);  
		  }
		  catch(Exception err){}
		  // The title starts int60 down and is int60 high, and its rect gives the y at which the
		  // scroll view begins.
		  labelTitle=setting.AddTextView(this, Setting.GetText("Alarm"), 0,Setting.int60,lp.width,Setting.int60);
		  labelTitle.setGravity(Gravity.CENTER); 
		  labelTitle.setTextColor(Color.BLACK);
	      labelTitle.setTextSize(Setting.RatioFont(18));
	      Setting.Rect rcTitle=Setting.GetRect(labelTitle); 
	      labelInfo=new TextView(context);
	      labelInfo.setGravity(Gravity.LEFT|Gravity.TOP);
	 	  labelInfo.setTextColor(Color.BLACK); 
	 	  labelInfo.setPadding(Setting.int10,0,Setting.int10,0);
	 	  labelInfo.setTextSize(Setting.RatioFont(14)); 
	 	  labelInfo.setText("        "+Setting.RegistAlarm);
	 	  sv=new ScrollView(context);
	 	  sv.addView(labelInfo);
	 	  // The scroll view is placed with the same formula AdjustPosition uses, and its rect then
	 	  // supplies the first button's temporary y.
	 	  addView(sv,new AbsoluteLayout.LayoutParams(lp.width-Setting.int10,lp.height-Setting.int60-Setting.int60,Setting.int5,rcTitle.bottom));
	 	  Setting.Rect rcInfo=Setting.GetRect(sv);
	 	  // The button positions given here are provisional. Only each button's size is used
	 	  // later, because the block at the end moves all four into the centred row.
	 	  buttonLogin=setting.AddWindowButton(this, R.drawable.btn_login,Setting.GetText("BtnLogin"), 10, rcInfo.bottom);
		  Setting.Rect rcLogin=Setting.GetRect(buttonLogin);
		  buttonLogin.setOnClickListener(new View.OnClickListener() { 
				@Override
				public void onClick(View v) {   
					// This window is closed before the launcher is asked for the login window. If
					// that call throws, the exception is ignored and this window stays closed.
					Close();
					try {
						Setting.GetLauncher(context).CreateWindow("UserLogin", Setting.GetText("WndUserLogin"), "");
					 }
					 catch(Exception err)
					 {}
				}
			});
		  buttonRegist=setting.AddWindowButton(this, R.drawable.btn_regist,Setting.GetText("BtnRegist"), rcLogin.width+10, rcLogin.top);
		  Setting.Rect rcRegist=Setting.GetRect(buttonRegist);
		  buttonRegist.setOnClickListener(new View.OnClickListener() { 
				@Override
				public void onClick(View v) {   
					Close();  
					try {
						// Same pattern as Login: close first, then request the pre-registration
						// window, ignoring any exception.
						Setting.GetLauncher(context).CreateWindow("UserPreRegist", Setting.GetText("WndUserPreRegist"), "");
					 }
					 catch(Exception err)
					 {}
				}
			});
		  // Try first asks for confirmation, with Setting.TrialAllCount formatted into the message.
		  buttonTry= setting.AddWindowButton(this, R.drawable.btn_check,Setting.GetText("Try"), rcLogin.width*2+ 10, rcLogin.top);
		  Setting.Rect rcTry=Setting.GetRect(buttonTry);
		  buttonTry.setOnClickListener(new View.OnClickListener() { 
				@Override
				public void onClick(View v) {  
					// Only the positive button closes this window and fires "Trial". The negative
					// button cancels the dialog and leaves this window open.
					AlertDialog.Builder builder=new AlertDialog.Builder(context);
					builder.setTitle(Setting.GetText("Alarm")).setMessage(String.format(Setting.GetText("RegTrialTips"),Setting.TrialAllCount)).setIcon(R.drawable.icon_question)
					 .setPositiveButton(Setting.GetText("Confirm"), new DialogInterface.OnClickListener() { 
						 @Override
						 public void onClick(DialogInterface dialog,  int whichButton) {  
			                 Close();
			                 FireEvent("Trial");
						 }
					 }).setNegativeButton(Setting.GetText("Cancel"), new DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(DialogInterface dialog, int whichButton) {  
                          dialog.cancel();
                      }
                  }).show();
				}
			});
		  // Cancel closes the window and fires no event.
		  buttonClose=setting.AddWindowButton(this, R.drawable.btn_close,Setting.GetText("Cancel"), Setting.int10, Setting.int20);
		  Setting.Rect rcClose=Setting.GetRect(buttonClose);
		   buttonClose.setOnClickListener(new View.OnClickListener() { 
				@Override
				public void onClick(View v) {   
					Close();
				}
			}); 
		   // Same chaining as in AdjustPosition, applied here so the row is centred even if
		   // AdjustPosition is never called.
		   buttonLogin.setLayoutParams(new AbsoluteLayout.LayoutParams(rcLogin.width,rcLogin.height,(lp.width-rcLogin.width-rcClose.width-rcRegist.width-rcTry.width-Setting.int30)/2,lp.height-Setting.int60));
		   rcLogin=Setting.GetRect(buttonLogin);
			buttonRegist.setLayoutParams(new AbsoluteLayout.LayoutParams(rcRegist.width,rcLogin.height,rcLogin.right+Setting.int10,rcLogin.top));
			rcLogin=Setting.GetRect(buttonRegist);
			buttonTry.setLayoutParams(new AbsoluteLayout.LayoutParams(rcTry.width,rcLogin.height,rcLogin.right+Setting.int10,rcLogin.top));
			rcLogin=Setting.GetRect(buttonTry);
			buttonClose.setLayoutParams(new AbsoluteLayout.LayoutParams(rcClose.width,rcLogin.height,rcLogin.right+Setting.int10,rcLogin.top));
	}
		 
	 
}
