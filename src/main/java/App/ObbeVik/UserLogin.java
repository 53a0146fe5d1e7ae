/*
 * Login window with a title, user name and password rows, and Login and Cancel buttons centred
 * below. CheckUser refuses empty fields, Base64-encodes the password and calls Login. Login puts a
 * zero-size WebTransfer on the launcher's layout, requests the service's Login page, removes the
 * transfer when the title arrives, and passes the title to Accept. Accept stores user, password
 * and nick in Setting and in the config and invalidates civ; UserReg calls it too to judge its
 * register answer.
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

/**
 * The login window. Only the account service's acceptance logs a user in.
 */
public class UserLogin extends SuperWindow 
{
	private TextView labelTitle;
	private TextEditView textUsername, textPassword;
	private WindowButton buttonLogin, buttonCancel;
	/**
	 * Kept for CheckUser, which passes it to the static Login.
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
		// Buttons keep their widths from construction; only their x is recomputed to centre the
		// pair with a 10-pixel gap, as in the constructor.
		Setting.Rect rcLogin = Setting.GetRect(buttonLogin), rcCancel = Setting.GetRect(buttonCancel);
		buttonLogin.setLayoutParams(new AbsoluteLayout.LayoutParams(rcLogin.width, rcLogin.height, (lp.width - rcLogin.width - rcCancel.width - 10) / 2, rcLogin.top));
		rcLogin = Setting.GetRect(buttonLogin.getLayoutParams());
		buttonCancel.setLayoutParams(new AbsoluteLayout.LayoutParams(rcCancel.width, rcLogin.height, rcLogin.right + 10, rcLogin.top));
	}
	public UserLogin(Context context, AbsoluteLayout.LayoutParams lp)
	{
		super(context);
		this.context = context;
		setLayoutParams(lp);
		Setting setting = new Setting();
		labelTitle = setting.AddTextView(this, Setting.GetText("WndUserLogin"), 0, 0, lp.width, Setting.int60);
		labelTitle.setGravity(Gravity.CENTER);
		labelTitle.setTextColor(Color.BLACK);
		labelTitle.setTextSize(Setting.RatioFont(20));
		Setting.Rect rcTitle = Setting.GetRect(labelTitle.getLayoutParams());
		textUsername = setting.AddTextEditView(this, Setting.GetText("UserNameDesc"), "", Setting.GetText("UserNameHint"), Setting.int130, 10, rcTitle.bottom, lp.width - 20, Setting.int60);
		Setting.Rect rcUsername = Setting.GetRect(textUsername.getLayoutParams());
		textPassword = setting.AddTextEditView(this, Setting.GetText("PasswordDesc"), "", Setting.GetText("PasswordHint"), Setting.int130, 10, rcUsername.bottom, lp.width - 20, Setting.int60);
		Setting.Rect rcPassword = Setting.GetRect(textPassword.getLayoutParams());
		buttonLogin = setting.AddWindowButton(this, R.drawable.btn_login, Setting.GetText("BtnLogin"), 10, rcPassword.bottom + 20);
		Setting.Rect rcLogin = Setting.GetRect(buttonLogin);
		buttonLogin.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				CheckUser();
			}
		});
		// Placed provisionally beside Login; the centring below sets its final x.
		buttonCancel = setting.AddWindowButton(this, R.drawable.btn_close, Setting.GetText("Cancel"), rcLogin.width * 2 + 10, rcLogin.top);
		Setting.Rect rcCancel = Setting.GetRect(buttonCancel);
		buttonCancel.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				Setting.CloseWindowInButton(v);
			}
		});
		buttonLogin.setLayoutParams(new AbsoluteLayout.LayoutParams(rcLogin.width, rcLogin.height, (lp.width - rcLogin.width - rcCancel.width - 10) / 2, rcLogin.top));
		rcLogin = Setting.GetRect(buttonLogin.getLayoutParams());
		buttonCancel.setLayoutParams(new AbsoluteLayout.LayoutParams(rcCancel.width, rcLogin.height, rcLogin.right + 10, rcLogin.top));
	}
	private void CheckUser()
	{
		String userName = textUsername.GetText().trim();
		String passWord = textPassword.GetText().trim();
		if(userName.equals(""))
		{
			Setting.ShowMessage(Setting.GetText("UserNameIsNeed"));
			return;
		}
		if(passWord.equals(""))
		{
			Setting.ShowMessage(Setting.GetText("PasswordIsNeed"));
			return;
		}
		// Passing this window lets Login close it after acceptance.
		Login(context, userName, Base64.encode(passWord.getBytes()), true, this);
	}
	/**
	 * Asks the account service whether user may log in with the Base64 password pass64; show
	 * decides whether the user sees the progress and a refusal.
	 */
	public static void Login(Context context, String user, String pass64, boolean show)
	{
		// No window is given, so acceptance only logs the user in and nothing is closed.
		Login(context, user, pass64, show, null);
	}
	private static void Login(final Context context, final String user, final String pass64, final boolean show, final SuperWindow wnd)
	{
		// The transfer lives on the launcher's layout rather than inside wnd, so closing wnd does
		// not take the transfer with it; the listener removes it once the title arrives.
		final AbsoluteLayout al = Setting.GetLauncher(context).al;
		final WebTransfer wt = new WebTransfer(context, show ? Setting.GetText("LoginProcess") : "");
		wt.setOnGetTitleListener(new EventPool().new OperateEventListener()
		{
			@Override
			public void Operate(EventPool.OperateEvent event) 
			{
				// Removed first, so every call leaves no transfer behind, whatever the answer.
				al.removeView(wt);
				String title = event.getPara().toString();
				if(Accept(context, title, user, pass64, show))
				{
					// The window closes only on acceptance; a refused login keeps the form open
					// for another try.
					if(wnd != null) wnd.Close();
				}
				else if(show) Setting.ShowMessage(Setting.GetText("LoginFailure"));
			}
		});
		al.addView(wt, new AbsoluteLayout.LayoutParams(0, 0, 0, 0));
		// The password is sent in Base64 and then URL-encoded, since "+", "/" and "=" in Base64
		// would otherwise change the query.
		String url = Setting.WebRoot + "Tools/Login.aspx?mobile=" + UrlEncode.encode(Setting.GetPhoneNumber()) +
				"&user=" + UrlEncode.encode(user) + "&pass=" + UrlEncode.encode(pass64) +
				"&sysinfo=" + UrlEncode.encode(Setting.GetSystemInfo());
		wt.VisitUrl(url);
	}
	/**
	 * Logs user in when the account service's title accepts them: "cmd:1", optionally followed
	 * by "|nick" (no nick falls back to user). Returns whether it did.
	 */
	static boolean Accept(Context context, String title, String user, String pass64, boolean show)
	{
		// "cmd:1" alone or "cmd:1|nick" is accepted; "cmd:10" or "" is not.
		if(!title.equals("cmd:1") && !title.startsWith("cmd:1|")) return false;
		// Six is the length of "cmd:1|", so "cmd:1|abc" gives nick "abc", while bare "cmd:1", or
		// "cmd:1|" with nothing after it, falls back to user.
		String nick = title.length() > 6 ? title.substring(6) : user;
		Setting.LoginUser = user;
		// LoginPass holds the decoded password, while the config stores only pass64.
		Setting.LoginPass = new String(android.util.Base64.decode(pass64, android.util.Base64.DEFAULT));
		Setting.LoginNick = nick;
		Setting.SetConfig("LoginUser", user);
		Setting.SetConfig("LoginPass", pass64);
		Setting.SetConfig("LoginNick", nick);
		// civ is invalidated so it redraws after the login state changes.
		Setting.GetLauncher(context).civ.invalidate();
		// LoginSuccess is used as a format string with the nick as its one argument.
		if(show) Setting.ShowMessage(String.format(Setting.GetText("LoginSuccess"), nick));
		return true;
	}
}
