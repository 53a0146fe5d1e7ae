/*
 * Check box whose every setChecked call, including toggles from user clicks, swaps the button
 * image between the checked and unchecked drawables and sets a left padding.
 */
package App.ObbeVik.Control;

import App.ObbeVik.MobileTool.Setting;
import App.ObbeVik.R;

import android.content.Context;
import android.widget.CheckBox;

public class CustomCheckBox extends CheckBox {
	public CustomCheckBox(Context context) {
		super(context);
	}
	public void setChecked(boolean value) {
		this.setButtonDrawable(value ? R.drawable.checked : R.drawable.unchecked);
		this.setPadding(Setting.int25, 0, 0, 0);
		super.setChecked(value);
	}
}
