/*
 * A clickable TextView used as a button; every constructor first applies Init's shared look of no
 * padding, centred text and a scaled size-14 font. The image form takes its background from a
 * drawable found by name and its bounds from lp. The text forms chain down to the six-argument
 * constructor, which sets the text, single-line mode, an optional background resource and an
 * optional fixed size. The icon form then overrides the text colour and adds an icon on the left.
 */
package App.ObbeVik.Control;

import App.ObbeVik.MobileTool.ButtonStyle;
import App.ObbeVik.MobileTool.Setting;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

/**
 * A button that is either an image looked up by its code (a drawable name) or a text on a
 * background, optionally with a small icon left of the text.
 */
public class ImageButtonEx extends TextView
{
	/**
	 * The image form, the image looked up by its code.
	 */
	public ImageButtonEx(Context context, String code, AbsoluteLayout.LayoutParams lp)
	{
		super(context);
		Init();
		// Setting.GetDrawableId turns code into a resource id, and that drawable becomes the
		// background, so it is drawn across the button's whole bounds.
		setBackgroundDrawable(context.getResources().getDrawable(Setting.GetDrawableId(code)));
		setLayoutParams(lp);
	}

	public ImageButtonEx(Context context, String title, int background, boolean isMultiLine)
	{
		this(context, title, background, 0, 0, isMultiLine);
	}

	/**
	 * The text form. A width and height of 0 leave the size to the layout params it is added with.
	 */
	public ImageButtonEx(Context context, String title, int background, int width, int height, boolean isMultiLine)
	{
		super(context);
		Init();
		setText(title);
		setTextColor(Color.BLACK);
		setSingleLine(!isMultiLine);
		if (background != 0) setBackgroundResource(background);
		// A fixed size also places the button at 0,0 until the parent's layout params move it; a
		// background of 0 leaves the default background.
		if (width > 0 && height > 0) setLayoutParams(new AbsoluteLayout.LayoutParams(width, height, 0, 0));
	}

	/**
	 * The text form with a colour and an icon of iconWidth x iconHeight left of the text.
	 */
	public ImageButtonEx(Context context, String title, int textColor, int background, int width, int height, int icon, int iconWidth, int iconHeight)
	{
		this(context, title, background, width, height, false);
		setTextColor(textColor);
		if (icon != 0)
		{
			Drawable image = context.getResources().getDrawable(icon);
			// The bounds come from Setting.Ratio of the given sizes. setCompoundDrawables, unlike
			// the intrinsic-size variant, draws with the bounds set here.
			image.setBounds(0, 0, Setting.Ratio(iconWidth), Setting.Ratio(iconHeight));
			setCompoundDrawables(image, null, null, null);
			setCompoundDrawablePadding(Setting.int4);
		}
	}

	private void Init()
	{
		setClickable(true);
		setPadding(0, 0, 0, 0);
		setGravity(Gravity.CENTER);
		setTextSize(Setting.RatioFont(14));
	}

	/**
	 * Shows title in the given style, the way the desktop panels show their text.
	 */
	public void SetButtonStyle(String title, ButtonStyle buttonStyle)
	{
		setText(title);
		Setting.GetLauncher(getContext()).SetButtonStyle(this, buttonStyle);
	}
}
