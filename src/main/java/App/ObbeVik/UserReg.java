/*
 * Registration window with user name, password, password confirmation and e-mail rows, and Pay and
 * Cancel buttons centred below. Pay checks the form and starts PaymentActivity for a result with
 * the fixed AMOUNT. The activity's result code, handed back as a string to the result method
 * below, must be RESULT_OK before the service's Register page is requested through the window's
 * own WebTransfer. UserLogin.Accept judges the answer title and logs the new user in, and the
 * window closes on acceptance.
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

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import billing.PaymentActivity;

/**
 * The registration form. The fee is paid first; the payment's answer comes back through
 * processPaypal, and only then is the account service asked to register the user.
 */
public class UserReg extends SuperWindow 
{
	/**
	 * The fee, sent to PaymentActivity as a string extra.
	 */
	private static final String AMOUNT = "10.00";
	private TextView labelTitle;
	private TextEditView textUsername, textPassword, textPassword1, textEmail;
	private WindowButton buttonPay, buttonCancel;
	private WebTransfer wt;
	/**
	 * Must be an Activity, or the cast in Pay throws; it is also passed to Accept.
	 */
	private Context context;
	@Override
	public void AdjustPosition(AbsoluteLayout.LayoutParams lp) 
	{
		rcWnd = Setting.GetRect(lp);
		labelTitle.setLayoutParams(Setting.CreateLayoutParams(0, 0, lp.width, Setting.int60));
		Setting.Rect rcTitle = Setting.GetRect(labelTitle.getLayoutParams());
		textUsername.AdjustPosition(Setting.CreateLayoutParams(10, rcTitle.bottom, lp.width - 20, Setting.int60));
		Setting.Rect rcUsername = Setting.GetRect(textUsername.getLayoutParams());
		textPassword.AdjustPosition(Setting.CreateLayoutParams(10, rcUsername.bottom, lp.width - 20, Setting.int60));
		Setting.Rect rcPassword = Setting.GetRect(textPassword.getLayoutParams());
		textPassword1.AdjustPosition(Setting.CreateLayoutParams(10, rcPassword.bottom, lp.width - 20, Setting.int60));
		Setting.Rect rcPassword1 = Setting.GetRect(textPassword1.getLayoutParams());
		textEmail.AdjustPosition(Setting.CreateLayoutParams(10, rcPassword1.bottom, lp.width - 20, Setting.int60));
		// Button widths stay as built; only x is recomputed to centre the pair with a 10-pixel
		// gap.
		Setting.Rect rcPay = Setting.GetRect(buttonPay), rcCancel = Setting.GetRect(buttonCancel);
		buttonPay.setLayoutParams(new AbsoluteLayout.LayoutParams(rcPay.width, rcPay.height, (lp.width - rcPay.width - rcCancel.width - 10) / 2, rcPay.top));
		rcPay = Setting.GetRect(buttonPay.getLayoutParams());
		buttonCancel.setLayoutParams(new AbsoluteLayout.LayoutParams(rcCancel.width, rcPay.height, rcPay.right + 10, rcPay.top));
	}
	public UserReg(Context context, AbsoluteLayout.LayoutParams lp)
	{
		super(context);
		this.context = context;
		setLayoutParams(lp);
		Setting setting = new Setting();
		labelTitle = setting.AddTextView(this, Setting.GetText("RegistTips"), 0, 0, lp.width, Setting.int60);
		labelTitle.setGravity(Gravity.CENTER);
		labelTitle.setTextColor(Color.BLACK);
		labelTitle.setTextSize(Setting.RatioFont(20));
		Setting.Rect rcTitle = Setting.GetRect(labelTitle.getLayoutParams());
		textUsername = setting.AddTextEditView(this, Setting.GetText("UserNameDesc"), "", Setting.GetText("UserNameHint"), Setting.int130, 10, rcTitle.bottom, lp.width - 20, Setting.int60);
		Setting.Rect rcUsername = Setting.GetRect(textUsername.getLayoutParams());
		textPassword = setting.AddTextEditView(this, Setting.GetText("PasswordDesc"), "", Setting.GetText("PasswordHint"), Setting.int130, 10, rcUsername.bottom, lp.width - 20, Setting.int60);
		Setting.Rect rcPassword = Setting.GetRect(textPassword.getLayoutParams());
		textPassword1 = setting.AddTextEditView(this, Setting.GetText("ConfirmPassDesc"), "", Setting.GetText("RegConfirmPassHint"), Setting.int130, 10, rcPassword.bottom, lp.width - 20, Setting.int60);
		Setting.Rect rcPassword1 = Setting.GetRect(textPassword1.getLayoutParams());
		textEmail = setting.AddTextEditView(this, Setting.GetText("EmailDesc"), "", Setting.GetText("EmailHint"), Setting.int130, 10, rcPassword1.bottom, lp.width - 20, Setting.int60);
		Setting.Rect rcEmail = Setting.GetRect(textEmail.getLayoutParams());
		buttonPay = setting.AddWindowButton(this, R.drawable.btn_regist, Setting.GetText("BtnPay"), 10, rcEmail.bottom + 20);
		Setting.Rect rcPay = Setting.GetRect(buttonPay);
		buttonPay.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				Pay();
			}
		});
		// Placed provisionally beside Pay; the centring below sets its final x.
		buttonCancel = setting.AddWindowButton(this, R.drawable.btn_close, Setting.GetText("Cancel"), rcPay.width * 2 + 10, rcPay.top);
		Setting.Rect rcCancel = Setting.GetRect(buttonCancel);
		buttonCancel.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				Setting.CloseWindowInButton(v);
			}
		});
		buttonPay.setLayoutParams(new AbsoluteLayout.LayoutParams(rcPay.width, rcPay.height, (lp.width - rcPay.width - rcCancel.width - 10) / 2, rcPay.top));
		rcPay = Setting.GetRect(buttonPay.getLayoutParams());
		buttonCancel.setLayoutParams(new AbsoluteLayout.LayoutParams(rcCancel.width, rcPay.height, rcPay.right + 10, rcPay.top));
		wt = new WebTransfer(context, Setting.GetText("RegistProcess"));
		wt.setOnGetTitleListener(new EventPool().new OperateEventListener()
		{
			@Override
			public void Operate(EventPool.OperateEvent event) 
			{
				String title = event.getPara().toString();
				// The fields are read again when the answer arrives rather than kept from the
				// request, and the password is Base64-encoded as Accept expects.
				if(UserLogin.Accept(UserReg.this.context, title, textUsername.GetText().trim(), Base64.encode(textPassword.GetText().trim().getBytes()), true)) Close();
				else Setting.ShowMessage(Setting.GetText("RegistFailure"));
			}
		});
		addView(wt, new AbsoluteLayout.LayoutParams(0, 0, 0, 0));
	}
	/**
	 * Checks in order and stops at the first failure, showing one message: empty user, empty
	 * password, special characters in either, mismatched confirmation, then the e-mail's shape.
	 * The confirmation is trimmed too, so "abc " matches "abc".
	 */
	private boolean CheckInfo()
	{
		String userName = textUsername.GetText().trim();
		String passWord = textPassword.GetText().trim();
		String email = textEmail.GetText().trim();
		if(userName.equals(""))
		{
			Setting.ShowMessage(Setting.GetText("UserNameIsNeed"));
			return false;
		}
		if(passWord.equals(""))
		{
			Setting.ShowMessage(Setting.GetText("PasswordIsNeed"));
			return false;
		}
		// One message covers special characters in either the user name or the password.
		if(Setting.HasSpecialChar(userName) || Setting.HasSpecialChar(passWord))
		{
			Setting.ShowMessage(Setting.GetText("UserNameHasSpecChar"));
			return false;
		}
		if(!passWord.equals(textPassword1.GetText().trim()))
		{
			Setting.ShowMessage(Setting.GetText("TwoPassNotTheSame"));
			return false;
		}
		if(!Setting.IsEmail(email))
		{
			Setting.ShowMessage(Setting.GetText("EmailIsWrong"));
			return false;
		}
		return true;
	}
	private void Pay()
	{
		// A failed check has already shown its message, so an invalid form never reaches the
		// payment.
		if(!CheckInfo()) return;
		Intent intent = new Intent(context, PaymentActivity.class);
		intent.putExtra("appID", Setting.appID);
		intent.putExtra("recipientEmail", Setting.recipientEmail);
		intent.putExtra("amount", AMOUNT);
		((Activity) context).startActivityForResult(intent, Setting.requestPaypal);
	}
	/**
	 * The payment's result code, as a string.
	 */
	public void processPaypal(String res)
	{
		// Any result other than RESULT_OK as a string, such as "0" for a cancelled activity, ends
		// here and no request is made.
		if(!res.equals(String.valueOf(Activity.RESULT_OK)))
		{
			Setting.ShowMessage(Setting.GetText("PayFailure"));
			return;
		}
		// Sends the same trimmed fields that CheckInfo accepted, with the password URL-encoded in
		// its Base64 form.
		String url = Setting.WebRoot + "Tools/Register.aspx?mobile=" + UrlEncode.encode(Setting.GetPhoneNumber()) +
				"&user=" + UrlEncode.encode(textUsername.GetText().trim()) +
				"&pass=" + UrlEncode.encode(Base64.encode(textPassword.GetText().trim().getBytes())) +
				"&email=" + UrlEncode.encode(textEmail.GetText().trim()) +
				"&sysinfo=" + UrlEncode.encode(Setting.GetSystemInfo());
		// The window's one WebTransfer shows the RegistProcess dialog and later calls the listener
		// set in the constructor.
		wt.VisitUrl(url);
	}
}
