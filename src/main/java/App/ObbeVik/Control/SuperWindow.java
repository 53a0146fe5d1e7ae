/*
 * Base for a window's content: an absolute layout that keeps its rect in rcWnd, passes data to one
 * listener, and closes itself through the launcher by its window name. Subclasses override
 * AdjustPosition, FireCloseWindows and FireSpecialOperate; the last two do nothing here.
 */
package App.ObbeVik.Control;

import App.ObbeVik.MobileTool.Setting;

import android.content.Context;
import android.view.View;
import android.widget.AbsoluteLayout;

/**
 * The content of a window. BaseWindow puts the title bar around it, tags it with the window name
 * and listens to the data it passes on.
 */
public class SuperWindow extends AbsoluteLayout
{
	/**
	 * Set from the layout params in AdjustPosition, so subclasses that override it must set it
	 * themselves.
	 */
	public Setting.Rect rcWnd;
	private EventPool.OperateEventListener dataListener;

	public SuperWindow(Context context)
	{
		super(context);
	}

	/**
	 * Called when the window is resized; windows lay their controls out again here.
	 */
	public void AdjustPosition(AbsoluteLayout.LayoutParams lp)
	{
		setLayoutParams(lp);
		rcWnd = Setting.GetRect(lp);
	}

	public void setOnDataPassListener(EventPool.OperateEventListener listener)
	{
		dataListener = listener;
	}

	/**
	 * Passes data to whoever opened the window.
	 */
	public void FireEvent(Object data)
	{
		// A fresh manager on each call holds only the current dataListener, so data goes to
		// whoever registered last.
		EventPool.OperateManager manager = new EventPool().new OperateManager();
		manager.addOperateListener(dataListener);
		manager.fireOperate(data);
	}

	/**
	 * Closes the window this content belongs to.
	 */
	public void Close()
	{
		Setting.GetLauncher(getContext()).CloseWindow(Setting.GetWindowName(this));
	}

	/**
	 * Removes the child view tagged tag, such as a picker opened inside this window.
	 */
	public void CloseWindow(String tag)
	{
		// A tag that no view carries leaves the window unchanged.
		View child = findViewWithTag(tag);
		if (child != null) removeView(child);
	}

	/**
	 * Called when the window closes.
	 */
	public void FireCloseWindows()
	{
	}

	/**
	 * Called when the window is asked for its special operation.
	 */
	public void FireSpecialOperate()
	{
	}
}
