/*
 * Shows a registration notice window with help text and Register and Close buttons. The Register
 * button calls RegUser. On Chinese-language setups it first requires the secure-pay helper's
 * component and a passing checkInfo. It then opens the "UserReg" window through the launcher and
 * closes this one. AdjustPosition redoes the constructor's layout for a new size.
 */
package App.ObbeVik;

import App.ObbeVik.Alipay.MobileSecurePayHelper;
import App.ObbeVik.Control.SuperWindow;
import App.ObbeVik.Control.WindowButton;
import App.ObbeVik.MobileTool.Setting;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

public class UserPreRegist extends SuperWindow 
{
	private TextView labelTitle, labelDesc;
	private WindowButton buttonPay, buttonCancel;
	/**
	 * Kept for RegUser, which passes it to the pay helper and to the launcher.
	 */
	private Context context;
	@Override
	public void AdjustPosition(AbsoluteLayout.LayoutParams lp)
	{
		labelTitle.setLayoutParams(Setting.CreateLayoutParams(0, 0, lp.width, Setting.int80));
		Setting.Rect titleRect = Setting.GetRect(labelTitle);
		// The description takes the height left after the title and an int60 strip at the bottom
		// that holds the buttons.
		labelDesc.setLayoutParams(Setting.CreateLayoutParams(0, titleRect.bottom, lp.width, lp.height - titleRect.height - Setting.int60));
		Setting.Rect rcDesc = Setting.GetRect(labelDesc), rcPay = Setting.GetRect(buttonPay), rcCancel = Setting.GetRect(buttonCancel);
		// The two buttons plus an int10 gap are centred horizontally directly below the
		// description.
		buttonPay.setLayoutParams(new AbsoluteLayout.LayoutParams(rcPay.width, rcPay.height, (lp.width - rcPay.width - rcCancel.width - Setting.int10) / 2, rcDesc.bottom));
		rcPay = Setting.GetRect(buttonPay);
		buttonCancel.setLayoutParams(new AbsoluteLayout.LayoutParams(rcCancel.width, rcPay.height , rcPay.right + Setting.int10, rcPay.top));
	}
	@SuppressWarnings("deprecation")
	public UserPreRegist(Context context, AbsoluteLayout.LayoutParams lp) 
	{
		super(context);
		this.context = context;
		setLayoutParams(lp);
		Setting setting = new Setting();
		labelTitle = setting.AddTextView(this, Setting.GetText("RegistTips"), 0, 0, lp.width, Setting.int80);
		labelTitle.setGravity(Gravity.CENTER);
		labelTitle.setTextColor(Color.BLACK);
		labelTitle.setTextSize(Setting.RatioFont(20));
		Setting.Rect titleRect = Setting.GetRect(labelTitle);
		labelDesc = setting.AddTextView(this, "", 0, titleRect.bottom, lp.width, lp.height - titleRect.height - Setting.int60);
		labelDesc.setGravity(Gravity.LEFT);
		labelDesc.setTextColor(Color.BLACK);
		labelDesc.setPadding(Setting.int10, 0, Setting.int10, 0);
		labelDesc.setTextSize(Setting.RatioFont(14));
		labelDesc.setText(Setting.GetText("RegistHelp"));
		Setting.Rect rcDesc = Setting.GetRect(labelDesc);
		buttonPay = setting.AddWindowButton(this, R.drawable.btn_regist, Setting.GetText("BtnRegist"), Setting.int10, rcDesc.bottom);
		Setting.Rect rcPay = Setting.GetRect(buttonPay);
		buttonPay.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				RegUser();
			}
		});		
		// Provisional position only; both buttons are re-centred below once Cancel's size is
		// known.
		buttonCancel = setting.AddWindowButton(this, R.drawable.btn_close, Setting.GetText("ButtonClose"), rcPay.width * 2 + Setting.int10, rcPay.top);
		Setting.Rect rcCancel = Setting.GetRect(buttonCancel);
		buttonCancel.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				Setting.CloseWindowInButton(v);				
			}
		});		
		buttonPay.setLayoutParams(new AbsoluteLayout.LayoutParams(rcPay.width, rcPay.height, (lp.width - rcPay.width - rcCancel.width - Setting.int10) / 2, rcDesc.bottom));
		rcPay = Setting.GetRect(buttonPay);
		buttonCancel.setLayoutParams(new AbsoluteLayout.LayoutParams(rcCancel.width, rcPay.height , rcPay.right + Setting.int10, rcPay.top));
	}
	private boolean checkInfo() 
	{
		String partner = "YOUR_PARTNER_ID";
        String seller = "YOUR_SELLER_ID";
        // True only when both the partner and seller strings are non-empty.
        return  ((partner != null) && (partner.length() > 0)) && ((seller != null) && (seller.length() > 0));
	}
	protected void RegUser()
	{
		// The pay checks are skipped when Setting.IsNotChinese is set; otherwise a missing
		// component returns without a message and leaves this window open.
		if(!Setting.IsNotChinese)
		{
			MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(context);
		    boolean isMobile_spExist = mspHelper.detectMobile_sp();		
			if(!isMobile_spExist) return;
			if(!checkInfo())
			{
				Setting.ShowMessage(Setting.GetText("PayFailure"));
				return;
			}
		}
		try
		{
			// Any exception while opening the registration window is dropped, and this window
			// closes either way.
			Setting.GetLauncher(context).CreateWindow("UserReg", Setting.GetText("RegistTips"), "");
		}catch(Exception ex){}
		Close();		
	}
}
