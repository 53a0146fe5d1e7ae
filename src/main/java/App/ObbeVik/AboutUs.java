/*
 * Shows a centred title, a version line and a close button, stacked down a window as wide as lp.
 * The constructor adds and styles the three views. AdjustPosition redoes the same stacking for a
 * new size, so both must keep the same offsets: the title at int20 and int80 high, the version
 * right under it and int60 high, and the button int20 below that, centred.
 */
package App.ObbeVik;

import App.ObbeVik.Control.SuperWindow;
import App.ObbeVik.Control.WindowButton;
import App.ObbeVik.MobileTool.Setting;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

/**
 * The app's name and version.
 */
public class AboutUs extends SuperWindow 
{
	private TextView labelTitle, labelVersion;
	private WindowButton buttonClose;
	@Override
	public void AdjustPosition(AbsoluteLayout.LayoutParams lp) 
	{
		setLayoutParams(lp);
		// rcWnd is refreshed from the new params before the children are placed again.
		rcWnd = Setting.GetRect(lp);
		labelTitle.setLayoutParams(Setting.CreateLayoutParams(0, Setting.int20, lp.width, Setting.int80));
		Setting.Rect rcTitle = Setting.GetRect(labelTitle.getLayoutParams());
		labelVersion.setLayoutParams(Setting.CreateLayoutParams(0, rcTitle.bottom, lp.width, Setting.int60));
		Setting.Rect rcVersion = Setting.GetRect(labelVersion.getLayoutParams()), rcClose = Setting.GetRect(buttonClose);
		// The button keeps its own size and is centred. With a window 600 wide and a button 200
		// wide, its left is (600 - 200) / 2 = 200.
		buttonClose.setLayoutParams(new AbsoluteLayout.LayoutParams(rcClose.width, rcClose.height, (lp.width - rcClose.width) / 2, rcVersion.bottom + Setting.int20));
	}
	public AboutUs(Context context, AbsoluteLayout.LayoutParams lp)
	{
		super(context);
		setLayoutParams(lp);
		Setting setting = new Setting();
		labelTitle = setting.AddTextView(this, Setting.GetText("app_name"), 0, Setting.int20, lp.width, Setting.int80);
		labelTitle.setGravity(Gravity.CENTER);
		labelTitle.setTextColor(Color.BLACK);
		labelTitle.setTextSize(Setting.RatioFont(24));
		Setting.Rect rcTitle = Setting.GetRect(labelTitle.getLayoutParams());
		labelVersion = setting.AddTextView(this, String.format(Setting.GetText("AboutVersion"), Setting.Version), 0, rcTitle.bottom, lp.width, Setting.int60);
		labelVersion.setGravity(Gravity.CENTER);
		labelVersion.setTextColor(Color.BLACK);
		labelVersion.setTextSize(Setting.RatioFont(16));
		Setting.Rect rcVersion = Setting.GetRect(labelVersion.getLayoutParams());
		// The button is added at x 10 only so its measured size can be read. The line after next
		// moves it to the centre at the same top.
		buttonClose = setting.AddWindowButton(this, R.drawable.btn_close, Setting.GetText("ButtonClose"), 10, rcVersion.bottom + Setting.int20);
		Setting.Rect rcClose = Setting.GetRect(buttonClose);
		buttonClose.setLayoutParams(new AbsoluteLayout.LayoutParams(rcClose.width, rcClose.height, (lp.width - rcClose.width) / 2, rcClose.top));
		buttonClose.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				Setting.CloseWindowInButton(v);
			}
		});
	}
}
