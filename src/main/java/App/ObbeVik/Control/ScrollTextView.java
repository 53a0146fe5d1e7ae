/*
 * Lets its text scroll vertically inside the view's bounds, through a scrolling movement method
 * and a vertical scroll bar.
 */
package App.ObbeVik.Control;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

/**
 * A TextView whose text scrolls when it is longer than the view.
 */
public class ScrollTextView extends TextView
{
	public ScrollTextView(Context context)
	{
		super(context);
		setVerticalScrollBarEnabled(true);
		setMovementMethod(new ScrollingMovementMethod());
	}
}
