/*
 * Reports itself focused at all times, so a marquee text keeps scrolling even while another view
 * holds the focus.
 */
package App.ObbeVik.Control;

import android.content.Context;
import android.widget.TextView;

/**
 * A TextView whose marquee runs without focus.
 */
public class AlwaysMarqueeTextView extends TextView
{
	public AlwaysMarqueeTextView(Context context)
	{
		super(context);
	}

	@Override
	public boolean isFocused()
	{
		return true;
	}
}
