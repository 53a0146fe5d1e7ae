/*
 * Builds a single-line, centred TextView button with an optional icon at the left and either a
 * three-state rounded background or none. It then sizes itself from its own measured text, so the
 * layout params already hold the final width when the constructor returns.
 */
package App.ObbeVik.Control;

import App.ObbeVik.MobileTool.Setting;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

/**
 * A window's button: an icon left of a title. It is made at its final size, at least lp's width
 * and as wide as icon and title need, so callers can read its rect at once.
 */
public class WindowButton extends TextView
{
	public WindowButton(Context context, int imageId, String title, boolean showBack, AbsoluteLayout.LayoutParams lp)
	{
		super(context);
		setClickable(true);
		setGravity(Gravity.CENTER);
		setSingleLine();
		setText(title);
		setTextColor(Color.BLACK);
		setTextSize(Setting.RatioFont(14));
		setPadding(Setting.int5, 0, Setting.int5, 0);
		int iconSize = Setting.int24;
		// An imageId of 0 means no icon, which also leaves the icon width out of the measured
		// width.
		Drawable icon = imageId == 0 ? null : context.getResources().getDrawable(imageId);
		if (icon != null)
		{
			icon.setBounds(0, 0, iconSize, iconSize);
			setCompoundDrawables(icon, null, null, null);
			setCompoundDrawablePadding(Setting.int4);
		}
		if (showBack)
		{
			StateListDrawable back = new StateListDrawable();
			// A state list uses the first entry that matches, so pressed wins over disabled, and
			// the empty set placed last is the default face.
			back.addState(new int[]{android.R.attr.state_pressed}, Face(0xFF9FB8E0));
			back.addState(new int[]{-android.R.attr.state_enabled}, Face(0xFFC8C8C8));
			back.addState(new int[]{}, Face(0xFFF4F4F4));
			setBackgroundDrawable(back);
		}
		else
		{
			setBackgroundColor(Color.TRANSPARENT);
		}
		// Text width, plus iconSize and int4 when there is an icon, plus int10 on each side;
		// lp.width can only raise this width, never shrink it.
		int width = (int) getPaint().measureText(title) + (icon == null ? 0 : iconSize + Setting.int4) + Setting.int10 * 2;
		setLayoutParams(new AbsoluteLayout.LayoutParams(Math.max(lp.width, width), lp.height, lp.x, lp.y));
	}

	private static GradientDrawable Face(int color)
	{
		GradientDrawable face = new GradientDrawable();
		face.setColor(color);
		face.setStroke(1, 0xFF7A8FB8);
		face.setCornerRadius(Setting.int5);
		return face;
	}
}
