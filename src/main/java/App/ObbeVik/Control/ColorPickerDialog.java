/*
 * Lays sixteen fixed colours out as swatches in a four-column grid inside a dialog. The swatch
 * equal to initialColor shows a check mark, and an initialColor not in the table checks nothing. A
 * tap passes that swatch's colour to the listener and then dismisses the dialog.
 */
package App.ObbeVik.Control;

import App.ObbeVik.MobileTool.Setting;
import App.ObbeVik.R;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

/**
 * A grid of colour swatches, the initial colour checked. A tap reports the swatch's colour and
 * closes the dialog.
 */
public class ColorPickerDialog extends Dialog
{
	public interface OnColorChangedListener
	{
		void colorChanged(int color);
	}

	private static final int[] COLORS = {
		0xFF000000, 0xFFFFFFFF, 0xFFFF0000, 0xFF00C000,
		0xFF0000FF, 0xFFFFFF00, 0xFF808080, 0xFFC0C0C0,
		0xFF00FFFF, 0xFFFF00FF, 0xFFFF8000, 0xFF800080,
		0xFF804000, 0xFF000080, 0xFF006000, 0xFFFF80C0};
	private static final int COLUMNS = 4;

	public ColorPickerDialog(Context context, final OnColorChangedListener listener, int initialColor)
	{
		super(context);
		setTitle(Setting.GetText("ColorPickerTitle"));
		AbsoluteLayout grid = new AbsoluteLayout(context);
		int size = Setting.int60, gap = Setting.int10;
		grid.setPadding(gap, gap, gap, gap);
		for (int i = 0; i < COLORS.length; i++)
		{
			ImageView swatch = new ImageView(context);
			GradientDrawable face = new GradientDrawable();
			face.setColor(COLORS[i]);
			face.setStroke(1, 0xFF7A8FB8);
			swatch.setBackgroundDrawable(face);
			// The colour rides on the tag, so the click handler reads it back from the view
			// instead of depending on the loop index.
			swatch.setTag(COLORS[i]);
			if (COLORS[i] == initialColor)
			{
				swatch.setImageResource(R.drawable.checked);
				swatch.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				swatch.setPadding(Setting.int15, Setting.int15, Setting.int15, Setting.int15);
			}
			swatch.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					listener.colorChanged((Integer) v.getTag());
					dismiss();
				}
			});
			// Swatch i sits at column i % 4 and row i / 4. Were size 60 and gap 10, swatch 6 would
			// land at x 2 × 70 = 140 and y 1 × 70 = 70.
			grid.addView(swatch, new AbsoluteLayout.LayoutParams(size, size,
					(i % COLUMNS) * (size + gap), (i / COLUMNS) * (size + gap)));
		}
		setContentView(grid);
	}
}
