/*
 * Text view preset to black text at a size scaled from 14 by Setting.RatioFont.
 */
package App.ObbeVik.Control;

import App.ObbeVik.MobileTool.Setting;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class CustomTextView extends TextView {
	public CustomTextView(Context context) {
		super(context);
		setTextColor(Color.BLACK);
		setTextSize(Setting.RatioFont(14));
	}
}
