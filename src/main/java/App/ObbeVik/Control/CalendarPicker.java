/*
 * A labeled date field: a label on the left, an edit box in the middle and a date button at the
 * right edge. The button opens a DatePickerDialog that starts at the edit box's yyyy/MM/dd date,
 * or at today if that is empty or unparsable, and writes the chosen date back as year/month/day.
 * AdjustPosition recomputes the same layout for a new size.
 */
package App.ObbeVik.Control;

import App.ObbeVik.MobileTool.Setting;
import App.ObbeVik.R;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CalendarPicker extends AbsoluteLayout
{
	private TextView label;
	private EditText text;
	private WindowButton button;
	private int labelWidth;

	public void AdjustPosition(AbsoluteLayout.LayoutParams lp)
	{
		this.setLayoutParams(lp);
		label.setLayoutParams(Setting.CreateLayoutParams(0, 0, labelWidth, lp.height));
		Setting.Rect rcLb = Setting.GetRect(label.getLayoutParams());
		Setting.Rect rcButton = Setting.GetRect(button.getLayoutParams());
		button.setLayoutParams(new AbsoluteLayout.LayoutParams(rcButton.width, rcButton.height, lp.width - rcButton.width, rcButton.top));
		// The edit box fills what is left: for a total width of 300, a label of 80 and a button of
		// 60, it is 300 - 80 - 60 - 5 = 155 wide.
		text.setLayoutParams(Setting.CreateLayoutParams(labelWidth, 0, lp.width - rcLb.width - rcButton.width - 5, lp.height));
	}

	public CalendarPicker(final Context context, String labelTitle, String editTitle, String hintTitle, int labelWidth, AbsoluteLayout.LayoutParams lp)
	{
		super(context);
		Setting ms = new Setting();
		this.labelWidth = labelWidth;

		label = ms.AddTextView(this, labelTitle, 0, 0, labelWidth, lp.height);
		label.setTextSize(Setting.RatioFont(16));
		label.setTextColor(Color.BLACK);
		label.setGravity(Gravity.CENTER_VERTICAL);
		Setting.Rect rcLb = Setting.GetRect(label.getLayoutParams());
		// Created at (0,5), then moved to the right edge once its size is known.
		button = ms.AddWindowButton(this, R.drawable.btn_date, Setting.GetText("CanlendarSelect"), 0, 5);
		Setting.Rect rcButton = Setting.GetRect(button.getLayoutParams());
		button.setOnClickListener(new OnClickListener(){
			public void onClick(View v)
			{
				Date d = new Date();
				if (!text.getText().toString().equals(""))
				{
					try{
						// Unpadded values like those onDateSet writes still parse with this
						// pattern; a parse failure keeps today's date.
						d = new Date(new SimpleDateFormat("yyyy/MM/dd").parse(text.getText().toString()).getTime());
						}
					catch (ParseException e)
					{
					}
				}
				try
				{
					new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener(){
						public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
						{
							// The dialog's month is zero-based, hence +1; month and day are not
							// zero-padded.
							text.setText(year + "/" + (monthOfYear + 1) + "/" + dayOfMonth);
						}
					}, d.getYear()+1900, d.getMonth(), d.getDate()).show();
				}
				catch (Exception ex)
				{}
			}
		});
		button.setLayoutParams(new AbsoluteLayout.LayoutParams(rcButton.width, rcButton.height, lp.width - rcButton.width, rcButton.top));

		text = ms.AddEditText(this, editTitle, labelWidth, 0, lp.width - rcLb.width - rcButton.width - 5, lp.height);
		text.setHint(hintTitle);
		text.setTextSize(Setting.RatioFont(14));
		text.setGravity(Gravity.CENTER_VERTICAL);

		this.setLayoutParams(lp);
	}

	public void SetText(String t)
	{
		text.setText(t);
	}

	public EditText GetEditText()
	{
		return text;
	}
	public TextView GetTextView()
	{
		return label;
	}
	public String GetText()
	{
		return text.getText().toString();
	}
	/**
	 * Only the edit box is toggled; the date button stays clickable.
	 */
	public void SetEnable(boolean b)
	{
		text.setEnabled(b);
	}
}
