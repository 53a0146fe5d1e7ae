/*
 * Lays a label and a single-line input field side by side in one row. The label takes a fixed
 * labelWidth at the left and the field takes the rest of the row's width, both at the row's full
 * height. AdjustPosition keeps that split when the row is resized, and only the field is enabled
 * or disabled or has its text read and set.
 */
package App.ObbeVik.Control;

import App.ObbeVik.MobileTool.Setting;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.TextView;

/**
 * A label and an input field beside it.
 */
public class TextEditView extends AbsoluteLayout
{
	private TextView label;
	private EditText text;
	/**
	 * Kept so AdjustPosition can give the field lp.width minus it: a row 400 wide with labelWidth
	 * 130 gives a field 270 wide at x 130.
	 */
	private int labelWidth;

	public TextEditView(Context context, String labelTitle, String editTitle, String hintTitle, int labelWidth, AbsoluteLayout.LayoutParams lp)
	{
		super(context);
		this.labelWidth = labelWidth;
		Setting ms = new Setting();
		label = ms.AddTextView(this, labelTitle, 0, 0, labelWidth, lp.height);
		label.setTextSize(Setting.RatioFont(16));
		label.setTextColor(Color.BLACK);
		label.setGravity(Gravity.CENTER_VERTICAL);
		text = ms.AddEditText(this, editTitle, labelWidth, 0, lp.width - labelWidth, lp.height);
		text.setHint(hintTitle);
		text.setTextSize(Setting.RatioFont(14));
		text.setSingleLine();
		setLayoutParams(lp);
	}

	public void AdjustPosition(AbsoluteLayout.LayoutParams lp)
	{
		setLayoutParams(lp);
		label.setLayoutParams(Setting.CreateLayoutParams(0, 0, labelWidth, lp.height));
		text.setLayoutParams(Setting.CreateLayoutParams(labelWidth, 0, lp.width - labelWidth, lp.height));
	}

	public void SetEnable(boolean enable)
	{
		text.setEnabled(enable);
	}

	public String GetText()
	{
		return text.getText().toString();
	}

	public void SetText(String t)
	{
		text.setText(t);
	}
}
