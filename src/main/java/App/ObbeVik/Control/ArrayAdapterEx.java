/*
 * Feeds a string array to a spinner. The open list uses the platform's drop-down row layout, and
 * the collapsed item's text is painted black.
 */
package App.ObbeVik.Control;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * A spinner adapter whose chosen item shows in black, readable on the light window.
 */
public class ArrayAdapterEx extends ArrayAdapter<String>
{
	public ArrayAdapterEx(Context context, int layout, String[] items)
	{
		super(context, layout, items);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		TextView tv = (TextView) super.getView(position, convertView, parent);
		// Only the collapsed view is recoloured; the drop-down rows keep their layout's own
		// colours.
		tv.setTextColor(Color.BLACK);
		return tv;
	}
}
