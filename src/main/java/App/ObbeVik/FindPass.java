/*
 * Window that asks the account service to send a forgotten password. It shows a title, one field
 * for a user name or e-mail, and Confirm and Cancel buttons centred as a pair below. Confirm
 * checks the field and requests the service's FindPassword page through a WebTransfer child, and
 * the page title decides between a success message that closes the window and a failure message.
 * AdjustPosition repeats the constructor's layout for a new size.
 */
package App.ObbeVik;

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
 * Asks the account service to send a forgotten password, by user name or e-mail.
 */
public class FindPass extends SuperWindow 
{
	private TextView labelTitle;
	private TextEditView textUser;
	private WindowButton buttonConfirm, buttonCancel;
	/**
	 * Created once and added as a zero-size child, so every Confirm tap reuses the same transfer
	 * and listener.
	 */
	private WebTransfer wt;
	@Override
	public void AdjustPosition(AbsoluteLayout.LayoutParams lp) 
	{
		setLayoutParams(lp);
		rcWnd = Setting.GetRect(lp);
		labelTitle.setLayoutParams(Setting.CreateLayoutParams(0, 0, lp.width, Setting.int60));
		Setting.Rect rcTitle = Setting.GetRect(labelTitle.getLayoutParams());
		// The row starts at x 10 and is lp.width - 20 wide, leaving 10 pixels on each side.
		textUser.AdjustPosition(Setting.CreateLayoutParams(10, rcTitle.bottom, lp.width - 20, Setting.int60));
		Setting.Rect rcConfirm = Setting.GetRect(buttonConfirm), rcCancel = Setting.GetRect(buttonCancel);
		// Centres the pair by splitting the width left after both buttons and the 10-pixel gap:
		// with lp.width 400 and buttons 100 and 90 wide, Confirm goes to x 100 and Cancel to 100 +
		// 100 + 10 = 210.
		buttonConfirm.setLayoutParams(new AbsoluteLayout.LayoutParams(rcConfirm.width, rcConfirm.height, (lp.width - rcConfirm.width - rcCancel.width - 10) / 2, rcConfirm.top));
		rcConfirm = Setting.GetRect(buttonConfirm.getLayoutParams());
		buttonCancel.setLayoutParams(new AbsoluteLayout.LayoutParams(rcCancel.width, rcConfirm.height, rcConfirm.right + 10, rcConfirm.top));
	}
	public FindPass(Context context, AbsoluteLayout.LayoutParams lp)
	{
		super(context);
		setLayoutParams(lp);
		Setting setting = new Setting();
		labelTitle = setting.AddTextView(this, Setting.GetText("MenuFindPass"), 0, 0, lp.width, Setting.int60);
		labelTitle.setGravity(Gravity.CENTER);
		labelTitle.setTextColor(Color.BLACK);
		labelTitle.setTextSize(Setting.RatioFont(20));
		Setting.Rect rcTitle = Setting.GetRect(labelTitle.getLayoutParams());
		textUser = setting.AddTextEditView(this, Setting.GetText("FindPassDesc"), "", Setting.GetText("FindPassHint"), Setting.int170, 10, rcTitle.bottom, lp.width - 20, Setting.int60);
		Setting.Rect rcUser = Setting.GetRect(textUser.getLayoutParams());
		buttonConfirm = setting.AddWindowButton(this, R.drawable.btn_check, Setting.GetText("Confirm"), 10, rcUser.bottom + 20);
		Setting.Rect rcConfirm = Setting.GetRect(buttonConfirm);
		buttonConfirm.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				Find();
			}
		});
		// This x is provisional; the centring below moves both buttons, keeping only Cancel's
		// width and Confirm's top.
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
		wt = new WebTransfer(context, Setting.GetText("FindPassProcess"));
		wt.setOnGetTitleListener(new EventPool().new OperateEventListener()
		{
			@Override
			public void Operate(EventPool.OperateEvent event) 
			{
				// Only the exact title "cmd:1" counts as success; anything else fails, including
				// the empty title WebTransfer sends when the page can't be read.
				if(event.getPara().toString().equals("cmd:1"))
				{
					Setting.ShowMessage(Setting.GetText("FindPassSuccess"));
					Close();
				}
				else Setting.ShowMessage(Setting.GetText("FindPassFailure"));
			}
		});
		addView(wt, new AbsoluteLayout.LayoutParams(0, 0, 0, 0));
	}
	private void Find()
	{
		// Trimmed, so an entry of spaces alone counts as empty.
		String user = textUser.GetText().trim();
		if(user.equals(""))
		{
			Setting.ShowMessage(Setting.GetText("FindPassIsNeed"));
			return;
		}
		// Setting.IsEmail chooses the parameter name: an e-mail-shaped entry is sent as email and
		// anything else as user, each value URL-encoded.
		String url = Setting.WebRoot + "Tools/FindPassword.aspx?mobile=" + UrlEncode.encode(Setting.GetPhoneNumber()) +
				(Setting.IsEmail(user) ? "&email=" : "&user=") + UrlEncode.encode(user) +
				"&sysinfo=" + UrlEncode.encode(Setting.GetSystemInfo());
		wt.VisitUrl(url);
	}
}
