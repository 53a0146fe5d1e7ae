/*
 * Shows a usage-help notice with a title, a scrolling description with Setting.SDCardDir formatted
 * into it, a "do not remind me next time" check box, and Confirm and Cancel buttons. The
 * constructor builds and positions the views, and AdjustPosition reapplies the same heights and
 * bottom-centred button row for new layout params. Confirm requires the check box to be ticked. It
 * then opens a dialog whose answer is stored in the "AlarmHelp" config and Setting.IsAlarmHelp,
 * shows a message and closes the window. Cancel closes without touching the config.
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
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

public class Usage extends SuperWindow {

	private TextView  labelTitle,labelDesc;
	/**
	 * Height of the scroll area: what is left after int80 for the title, int50 for the check box,
	 * int60 for the button band and two 5-pixel gaps. For example, with those at 80, 50 and 60 and
	 * an 800-high window, 800-80-50-60-10=600.
	 */
	private int infoHeight;
	private WindowButton buttonConfirm,buttonCancel;
	private CheckBox cbConfirm;
	private ScrollView sv;   
	@Override
	public void AdjustPosition(AbsoluteLayout.LayoutParams lp) {
		setLayoutParams(lp);
		rcWnd=Setting.GetRect(lp);
		// Recomputed from the new height with the same formula the constructor uses.
		infoHeight=lp.height-Setting.int60-5-Setting.int80-Setting.int50-5;
		labelTitle.setLayoutParams(Setting.CreateLayoutParams(0, 0, lp.width, Setting.int80));
		Setting.Rect lt=Setting.GetRect(labelTitle.getLayoutParams());
		sv.setLayoutParams(new AbsoluteLayout.LayoutParams(lp.width,infoHeight,0,lt.bottom));
		// Sizes are read before anything moves. Only the button widths and heights and the check
		// box's size and left edge carry over.
		Setting.Rect rcCheckBox=Setting.GetRect(cbConfirm);
		Setting.Rect rcConfirm=Setting.GetRect(buttonConfirm);
		Setting.Rect rcCancel=Setting.GetRect(buttonCancel);
		// Centres the two buttons on the bottom edge. For example, width 480 and two 100-wide
		// buttons give a left edge of (480-100-100-20)/2 = 130. Cancel then starts 10 pixels after
		// Confirm.
		buttonConfirm.setLayoutParams(new AbsoluteLayout.LayoutParams(rcConfirm.width,rcConfirm.height,(lp.width-rcConfirm.width-rcCancel.width-20)/2,lp.height-rcConfirm.height));
		// Re-read from the new layout params so Cancel chains off Confirm's moved right edge and
		// top.
		rcConfirm=Setting.GetRect(buttonConfirm.getLayoutParams());
		buttonCancel.setLayoutParams(new AbsoluteLayout.LayoutParams(rcCancel.width,rcConfirm.height,rcConfirm.right+10,rcConfirm.top));  
		// The check box is pulled up to sit 5 pixels above the button row, keeping its own size
		// and left edge.
		cbConfirm.setLayoutParams(new AbsoluteLayout.LayoutParams(rcCheckBox.width,rcCheckBox.height,rcCheckBox.left,rcConfirm.top-rcCheckBox.height-5));
	}
	
	public Usage(final Context context,AbsoluteLayout.LayoutParams lp) {
		  super(context); 
		  setLayoutParams(lp);
		  Setting setting=new Setting();
		  infoHeight=lp.height-Setting.int60-5-Setting.int80-Setting.int50-5;
		  labelTitle=setting.AddTextView(this, Setting.GetText("ImportantHelpAlarm"), 0, 0, lp.width, Setting.int80);
		  labelTitle.setGravity(Gravity.CENTER);
		  labelTitle.setTextColor(Color.BLACK);
	      labelTitle.setTextSize(Setting.RatioFont(20));
	      Setting.Rect lt=Setting.GetRect(labelTitle.getLayoutParams());
	      labelDesc=new TextView(context);
		  labelDesc.setGravity(Gravity.LEFT|Gravity.TOP);
		  labelDesc.setTextColor(Color.BLACK); 
		  labelDesc.setPadding(10,0,10,0);
		  labelDesc.setTextSize(Setting.RatioFont(14));
		  // Underscores in the localized text become hyphens before formatting, and the SD card
		  // directory is the only argument passed to the format string.
		  String UsageHelpContent=String.format(Setting.GetText("UsageHelpContent").replace("_", "-"),Setting.SDCardDir);
		  labelDesc.setText(UsageHelpContent);
		  sv=new ScrollView(context);
		  sv.addView(labelDesc);
		  addView(sv,new AbsoluteLayout.LayoutParams(lp.width,infoHeight,0,lt.bottom));
		  Setting.Rect rcDesc=Setting.GetRect(sv); 
		  // Placed right under the scroll view for now. The block at the end moves it to just
		  // above the buttons.
		  cbConfirm=setting.AddCheckBox(this, Setting.GetText("NextTimeNotRemindMe"),"Confirm",0,rcDesc.bottom,lp.width,Setting.int50);
		  Setting.Rect rcCheckBox=Setting.GetRect(cbConfirm);
		  cbConfirm.setTextColor(Color.BLACK);
		  // Confirm's position here is provisional. The block at the end recentres it, and
		  // Cancel's x below is likewise replaced.
		  buttonConfirm=setting.AddWindowButton(this, R.drawable.btn_login,Setting.GetText("Confirm"), 10, rcCheckBox.bottom+Setting.int20);
		  Setting.Rect rcConfirm=Setting.GetRect(buttonConfirm);
		  buttonConfirm.setOnClickListener(new View.OnClickListener() { 
				@Override
				public void onClick(View v) {   
					// Without the tick the window stays open and only a hint message is shown.
					if(cbConfirm.isChecked())
					{
					      AlertDialog.Builder builder=new AlertDialog.Builder(context); 
						  builder.setTitle(Setting.GetText("Alarm")).setMessage(Setting.GetText("ConfirmKnowTheUsage")).setIcon(R.drawable.icon_question)
					      .setPositiveButton(Setting.GetText("Confirm"), new DialogInterface.OnClickListener() {
						   @Override
						   public void onClick(DialogInterface dialog,  int whichButton) {  
								 // Both the stored config and the static flag are set, so the
								 // in-memory value matches what is persisted. The window is then
								 // closed through the clicked button view v.
								 Setting.SetConfig("AlarmHelp",true);
								 Setting.IsAlarmHelp=true;
								 Setting.ShowMessage(Setting.GetText("KnownAllTheUsage"));
								 Setting.CloseWindowInButton(v); 
						        }
						   }).setNegativeButton(Setting.GetText("Cancel"), new DialogInterface.OnClickListener() {  
	                                     @Override
	                                      public void onClick(DialogInterface dialog, int whichButton) {
	                                          // Declining still records false in both places and
	                                          // closes the window, not just the dialog.
	                                          dialog.cancel();
	                                   		  Setting.IsAlarmHelp=false;
	                                		  Setting.SetConfig("AlarmHelp",false);
	                                		  Setting.ShowMessage(Setting.GetText("UnKnownTheUsage"));
	                                		  Setting.CloseWindowInButton(v);
	                                              }
	                                }).show();
					}
					else
						Setting.ShowMessage(Setting.GetText("ConfirmKnowAndCheck")); 
				}
			});
		  buttonCancel= setting.AddWindowButton(this, R.drawable.btn_close,Setting.GetText("Cancel"), rcConfirm.width*2+ 10, rcConfirm.top);
		  Setting.Rect rcCancel=Setting.GetRect(buttonCancel);
		  buttonCancel.setOnClickListener(new View.OnClickListener() { 
				@Override
				public void onClick(View v) {   
					// Closes the window without changing AlarmHelp or IsAlarmHelp.
					Setting.CloseWindowInButton(v);
				}
			}); 
		   // Final layout matches AdjustPosition, so the screen is correct even if that method is
		   // never called.
		   buttonConfirm.setLayoutParams(new AbsoluteLayout.LayoutParams(rcConfirm.width,rcConfirm.height,(lp.width-rcConfirm.width-rcCancel.width-20)/2,lp.height-rcConfirm.height));
		   rcConfirm=Setting.GetRect(buttonConfirm.getLayoutParams());
			buttonCancel.setLayoutParams(new AbsoluteLayout.LayoutParams(rcCancel.width,rcConfirm.height,rcConfirm.right+10,rcConfirm.top));  
			cbConfirm.setLayoutParams(new AbsoluteLayout.LayoutParams(rcCheckBox.width,rcCheckBox.height,rcCheckBox.left,rcConfirm.top-rcCheckBox.height-5));
			rcCheckBox=Setting.GetRect(cbConfirm);
 
	}
		 
	 
}
