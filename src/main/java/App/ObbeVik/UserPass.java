/*
 * Builds a change-password window with a title, the read-only user name, two new-password fields,
 * a generated check code with a field to retype it, Confirm and Cancel buttons, and a description
 * label. Confirm runs local checks in updatePass and then sends the request as query parameters
 * through a hidden WebTransfer. The reply arrives as the loaded page's title, and the title
 * listener hands it to getUpdateStatus. On success the new password replaces Setting.LoginPass and
 * is saved Base64-encoded in config; on failure a new check code is shown. AdjustPosition repeats
 * the constructor's layout so the window can be resized later.
 */
package App.ObbeVik;

import App.ObbeVik.Alipay.Base64;
import App.ObbeVik.Control.EventPool;
import App.ObbeVik.Control.SuperWindow;
import App.ObbeVik.Control.TextEditView;
import App.ObbeVik.Control.WebTransfer;
import App.ObbeVik.Control.WindowButton;
import App.ObbeVik.MobileTool.Setting;
import App.ObbeVik.MobileTool.UrlEncode;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

public class UserPass extends SuperWindow 
{
	private TextView labelTitle, labelDesc;
	private TextEditView textUsername, textPassword, textPassword1, textVerify, textVerify1;
	private WindowButton buttonConfirm, buttonCancel;
	/**
	 * Zero-size web view that carries the update request; its title listener is the only route by
	 * which a result reaches getUpdateStatus.
	 */
	private WebTransfer wt;
	@Override
	public void AdjustPosition(AbsoluteLayout.LayoutParams lp) 
	{
		rcWnd = Setting.GetRect(lp);
		labelTitle.setLayoutParams(Setting.CreateLayoutParams(0, 0, lp.width, Setting.int60));
		Setting.Rect rcTitle = Setting.GetRect(labelTitle.getLayoutParams());
		// Fields sit 10 px in from each side and each starts at the bottom of the one above, so
		// with height int60 the rows begin at int60, 2*int60, and so on; each step reads the rect
		// just set, so the order matters.
		textUsername.AdjustPosition(Setting.CreateLayoutParams(10, rcTitle.bottom, lp.width - 20, Setting.int60));
		Setting.Rect rcUsername = Setting.GetRect(textUsername.getLayoutParams());
		textPassword.AdjustPosition(Setting.CreateLayoutParams(10, rcUsername.bottom, lp.width - 20, Setting.int60));
		Setting.Rect rcPassword = Setting.GetRect(textPassword.getLayoutParams());
		textPassword1.AdjustPosition(Setting.CreateLayoutParams(rcUsername.left, rcPassword.bottom, rcUsername.width, rcUsername.height));
		Setting.Rect rcPassword1 = Setting.GetRect(textPassword1.getLayoutParams());
		textVerify1.AdjustPosition(Setting.CreateLayoutParams(rcUsername.left, rcPassword1.bottom, rcUsername.width, rcUsername.height));
		Setting.Rect rcVerify1 = Setting.GetRect(textVerify1.getLayoutParams());
		textVerify.AdjustPosition(Setting.CreateLayoutParams(rcUsername.left, rcVerify1.bottom, rcUsername.width, rcUsername.height));
		Setting.Rect rcConfirm = Setting.GetRect(buttonConfirm), rcCancel = Setting.GetRect(buttonCancel);
		// The buttons keep their size and top, and the pair plus a 10 px gap is centred: with
		// width 480 and two 100-wide buttons, Confirm's left is (480-100-100-10)/2 = 135 and
		// Cancel's left is 135+100+10 = 245.
		buttonConfirm.setLayoutParams(new AbsoluteLayout.LayoutParams(rcConfirm.width, rcConfirm.height, (lp.width - rcConfirm.width - rcCancel.width - 10) / 2, rcConfirm.top));
		rcConfirm = Setting.GetRect(buttonConfirm.getLayoutParams());
		buttonCancel.setLayoutParams(new AbsoluteLayout.LayoutParams(rcCancel.width, rcConfirm.height, rcConfirm.right + 10, rcConfirm.top));
		// The description fills whatever height is left below the buttons.
		labelDesc.setLayoutParams(Setting.CreateLayoutParams(0, rcConfirm.bottom, lp.width, lp.height - rcConfirm.bottom));		
	}
	@SuppressWarnings("deprecation")
	public UserPass(Context context, AbsoluteLayout.LayoutParams lp)
	{
		super(context);
		setLayoutParams(lp);
		Setting setting = new Setting();
		labelTitle = setting.AddTextView(this, Setting.GetText("UpdatePassTips"), 0, 0, lp.width, Setting.int60);
		labelTitle.setGravity(Gravity.CENTER);
		labelTitle.setTextColor(Color.BLACK);
		labelTitle.setTextSize(Setting.RatioFont(20));
		Setting.Rect rcTitle = Setting.GetRect(labelTitle.getLayoutParams());
		textUsername = setting.AddTextEditView(this, Setting.GetText("UserNameDesc"), Setting.LoginUser, "", Setting.int130, 10, rcTitle.bottom, lp.width - 20, Setting.int60);
		// The user name comes from Setting.LoginUser and is shown disabled, so the request targets
		// the logged-in account.
		textUsername.SetEnable(false);
		Setting.Rect rcUsername = Setting.GetRect(textUsername.getLayoutParams());
		textPassword = setting.AddTextEditView(this, Setting.GetText("NewPassDesc"), "", Setting.GetText("NewPassHint"), Setting.int130, 10, rcUsername.bottom, lp.width - 20, Setting.int60);
		Setting.Rect rcPassword = Setting.GetRect(textPassword.getLayoutParams());
		textPassword1 = setting.AddTextEditView(this, Setting.GetText("ConfirmPassDesc"), "", Setting.GetText("ConfirmPassHint"), Setting.int130, rcUsername.left, rcPassword.bottom, rcUsername.width, rcUsername.height);
		Setting.Rect rcPassword1 = Setting.GetRect(textPassword1.getLayoutParams());
		// Shows the generated code the user must retype; it is disabled so it cannot be edited.
		textVerify1 = setting.AddTextEditView(this, Setting.GetText("VerifyDesc"), Setting.GenerateCheckCode(6), "", Setting.int130, rcUsername.left, rcPassword1.bottom, rcUsername.width, rcUsername.height);
		textVerify1.SetEnable(false);
		Setting.Rect rcVerify1 = Setting.GetRect(textVerify1.getLayoutParams());
		textVerify = setting.AddTextEditView(this, Setting.GetText("InputVerifyDesc"), "", Setting.GetText("InputVerifyHint"), Setting.int130, rcUsername.left, rcVerify1.bottom, rcUsername.width, rcUsername.height);
		Setting.Rect rcVerify = Setting.GetRect(textVerify.getLayoutParams());
		buttonConfirm = setting.AddWindowButton(this, R.drawable.btn_save, Setting.GetText("Confirm"), 10, rcVerify.bottom + 20);
		Setting.Rect rcConfirm = Setting.GetRect(buttonConfirm);
		buttonConfirm.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				updatePass();
			}
		});		
		// Provisional position only; both buttons are re-centred below once Cancel's size is
		// known.
		buttonCancel = setting.AddWindowButton(this, R.drawable.btn_close, Setting.GetText("Cancel"), rcConfirm.width * 2 + 10, rcConfirm.top);
		Setting.Rect rcCancel = Setting.GetRect(buttonCancel);
		buttonCancel.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				Setting.CloseWindowInButton(v);				
			}
		});		
		buttonConfirm.setLayoutParams(new AbsoluteLayout.LayoutParams(rcConfirm.width, rcConfirm.height, (lp.width - rcConfirm.width - rcCancel.width - 10) / 2, rcConfirm.top));
		rcConfirm = Setting.GetRect(buttonConfirm.getLayoutParams());
		buttonCancel.setLayoutParams(new AbsoluteLayout.LayoutParams(rcCancel.width, rcConfirm.height, rcConfirm.right + 10, rcConfirm.top));		
		labelDesc = setting.AddTextView(this, "", 0, rcConfirm.bottom, lp.width, lp.height - rcConfirm.bottom);
		labelDesc.setGravity(Gravity.LEFT);
		labelDesc.setTextColor(Color.BLACK);
		labelDesc.setPadding(10, 0, 10, 0);
		labelDesc.setTextSize(Setting.RatioFont(14));
		labelDesc.setText(Setting.RegistInfo);
		// Regenerates the code and clears the input before the window is first used.
		SetCheckCode();
		wt = new WebTransfer(context, Setting.GetText("UpdatePassProcess"));
		// The server reports the result through the page title as "cmd:<status>"
		wt.setOnGetTitleListener(new EventPool().new OperateEventListener()
		{
			@Override
			public void Operate(EventPool.OperateEvent event) 
			{
				// A title without the "cmd:" prefix, such as an error page, is reported as a
				// failure.
				String title = event.getPara().toString();
				if(title.startsWith("cmd:"))
				{
					// Strips the four-character prefix, so "cmd:1" yields "1".
					String para = title.substring(4);
					getUpdateStatus(para);
				}
				else Setting.ShowMessage(Setting.GetText("UpdatePwdFailure"));
			}
		});
		addView(wt, new AbsoluteLayout.LayoutParams(0,0,0,0));
	}	
	/**
	 * Only the exact status "1" counts as success; any other text, including an empty one, is a
	 * failure that also renews the check code, so the next attempt needs the new one.
	 */
	private void getUpdateStatus(String status)
	{
		if(status.equals("1"))
		{
			// Keeps the in-memory password in step with the server, so a later change sends it as
			// oldpass.
			Setting.LoginPass = textPassword.GetText().trim();
			Setting.SetConfig("LoginPass", Base64.encode(Setting.LoginPass.getBytes()));
			Setting.ShowMessage(String.format(Setting.GetText("UpdatePwdSuccess"), textUsername.GetText().trim()));
			Close();
		}
		else 
	    {
			SetCheckCode();
			Setting.ShowMessage(Setting.GetText("UpdatePwdFailure"));
	    }
	}
	@SuppressWarnings("deprecation")
	private void updatePass()
	{
		String userName = textUsername.GetText().trim();
		String passWord = textPassword.GetText().trim();
		String passWord1 = textPassword1.GetText().trim();
		// Both codes are trimmed and lower-cased, so the comparison ignores case and surrounding
		// spaces.
		String verify = textVerify.GetText().trim().toLowerCase(), verify1 = textVerify1.GetText().trim().toLowerCase();
		// A blank generated code also fails, so empty input can never match an empty code; any
		// mismatch renews the code.
		if(!verify.equals(verify1) || verify1.equals("")) 
		{
			Setting.ShowMessage(Setting.GetText("VerifyIsNeed"));
			SetCheckCode();
			return;
		}
		// The checks run in order and stop at the first failure; only the check-code failure
		// renews the code.
		if(passWord.equals("")) 
		{
			Setting.ShowMessage(Setting.GetText("PasswordIsNeed"));
			return;
		}		
		if(Setting.HasSpecialChar(passWord))
		{
			Setting.ShowMessage(Setting.GetText("UserNameHasSpecChar"));
			return;			
		}
		if(!passWord.equals(passWord1)) 
		{ 
			Setting.ShowMessage(Setting.GetText("TwoPassNotTheSame"));
			return;
		}
		// Both passwords are Base64-encoded and then URL-encoded; the old one is taken from
		// Setting.LoginPass, and the phone number and system info are sent with them.
		String url = Setting.WebRoot + "Tools/UpdatePassword.aspx?mobile=" + UrlEncode.encode(Setting.GetPhoneNumber()) +
				"&user=" + UrlEncode.encode(userName) + "&newpass=" + UrlEncode.encode(Base64.encode(passWord.getBytes())) + 
				"&oldpass=" + UrlEncode.encode(Base64.encode(Setting.LoginPass.getBytes())) + 
				"&sysinfo=" + UrlEncode.encode(Setting.GetSystemInfo());
		wt.VisitUrl(url);		
	}
	private void SetCheckCode()
	{
		// Puts a new code in the read-only field and clears what the user typed.
		textVerify1.SetText(Setting.GenerateCheckCode());
	    textVerify.SetText("");
	}
}
