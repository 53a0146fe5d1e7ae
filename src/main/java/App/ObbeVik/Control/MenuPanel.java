/*
 * Builds one level of a pop-up menu as an absolute layout of rows, in two passes. The first pass
 * finds the widest entry to fix the width; the second adds a row per entry plus any separator
 * lines, advancing nextTop as it goes. Submenus are tagged MenuPanel_ plus their depth, which is
 * how OpenSubMenu, Fire and CloseFrom find and remove open levels. Each submenu copies its
 * parent's listener, so a leaf at any depth fires to the listener of the top panel.
 */
package App.ObbeVik.Control;

import App.ObbeVik.MobileTool.Setting;
import App.ObbeVik.R;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

/**
 * A pop-up menu built from an array. An entry is "label:command", or Object[]{"label:command",
 * Object[] children} for a submenu; null entries are skipped. A label ending in "-" puts a
 * separator after its item; ".." marks an item that opens a window or a dialog. An item is
 * checked when Setting.getMenuStatus(command) says so. The menu opens at Setting.MouseX/MouseY,
 * kept on the screen; a leaf click closes every open menu and fires its command.
 */
public class MenuPanel extends AbsoluteLayout
{
	private Context context;
	private int level;
	private EventPool.OperateEventListener listener;

	public MenuPanel(Context context, Object[] menuArr)
	{
		this(context, menuArr, 1, Setting.MouseX, Setting.MouseY);
	}

	private MenuPanel(Context context, Object[] menuArr, int level, int left, int top)
	{
		super(context);
		this.context = context;
		this.level = level;
		setClickable(true);
		GradientDrawable back = new GradientDrawable();
		back.setColor(0xFFF8F8F8);
		back.setStroke(1, 0xFF395A97);
		setBackgroundDrawable(back);
		int itemHeight = Setting.int40, width = Setting.int150, nextTop = 1;
		for (Object entry : menuArr)
		{
			if (entry == null) continue;
			String item = (entry instanceof Object[] ? ((Object[]) entry)[0] : entry).toString();
			// The width is at least int150, or else the text measured at size 16 plus int30 +
			// int40 of room. The whole label:command string is measured, command included.
			width = Math.max(width, Setting.GetTextWidth(item, 16) + Setting.int30 + Setting.int40);
		}
		for (Object entry : menuArr)
		{
			if (entry == null) continue;
			final Object[] children = entry instanceof Object[] ? (Object[]) ((Object[]) entry)[1] : null;
			String item = (children != null ? ((Object[]) entry)[0] : entry).toString();
			// The label is everything before the first colon and the command everything after it,
			// so a command may hold more colons: "Copy-:cmd:x" gives label "Copy-" and command
			// "cmd:x".
			String label = item.substring(0, item.indexOf(":"));
			final String command = item.substring(item.indexOf(":") + 1);
			boolean separator = label.endsWith("-");
			if (separator) label = label.substring(0, label.length() - 1);
			final TextView tv = new TextView(context);
			tv.setText(label + (children != null ? "  ▶" : ""));
			tv.setTextColor(Color.BLACK);
			tv.setTextSize(Setting.RatioFont(16));
			tv.setSingleLine();
			tv.setGravity(Gravity.CENTER_VERTICAL);
			tv.setPadding(Setting.int5, 0, Setting.int5, 0);
			tv.setCompoundDrawablePadding(Setting.int5);
			// An unchecked row still gets a transparent drawable with the same bounds, so all
			// labels line up at one indent.
			Drawable mark = Setting.getMenuStatus(command) ? context.getResources().getDrawable(R.drawable.checked) : new ColorDrawable(Color.TRANSPARENT);
			mark.setBounds(0, 0, Setting.int20, Setting.int20);
			tv.setCompoundDrawables(mark, null, null, null);
			StateListDrawable face = new StateListDrawable();
			face.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(0xFF9FB8E0));
			face.addState(new int[]{}, new ColorDrawable(Color.TRANSPARENT));
			tv.setBackgroundDrawable(face);
			tv.setTag(command);
			// The row's top is copied into a final local so each click handler keeps its own
			// offset for placing a submenu.
			final int itemTop = nextTop;
			tv.setOnClickListener(new OnClickListener()
			{
				public void onClick(View v)
				{
					if (children != null) OpenSubMenu(children, itemTop);
					else Fire(command);
				}
			});
			// Rows start at 1 and are 2 narrower than the panel, leaving the 1-pixel border
			// visible.
			addView(tv, new AbsoluteLayout.LayoutParams(width - 2, itemHeight, 1, nextTop));
			nextTop += itemHeight;
			if (separator)
			{
				View line = new View(context);
				line.setBackgroundColor(0xFFA0A0A0);
				addView(line, new AbsoluteLayout.LayoutParams(width - Setting.int10, 1, Setting.int5, nextTop + Setting.int3));
				// A separator takes int3 above the line, int3 below it, and the 1-pixel line
				// itself.
				nextTop += Setting.int3 * 2 + 1;
			}
		}
		int height = nextTop + 1;
		// This clamps the panel onto the screen. With a screen 800 wide, a width of 200 and left
		// 700, left becomes min(700, 600) = 600.
		left = Math.max(0, Math.min(left, Setting.ScreenWidth - width));
		top = Math.max(0, Math.min(top, Setting.WorkSpaceHeight - height));
		setLayoutParams(new AbsoluteLayout.LayoutParams(width, height, left, top));
	}

	public void setOnMenuItemClickListener(EventPool.OperateEventListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Opens children beside the item at itemTop, in place of any submenu open at that depth.
	 */
	private void OpenSubMenu(Object[] children, int itemTop)
	{
		ViewGroup parent = (ViewGroup) getParent();
		// Deeper levels are removed first, so opening a sibling's submenu replaces whatever was
		// open at that depth and below.
		CloseFrom(parent, level + 1);
		Setting.Rect rc = Setting.GetRect(this);
		// The submenu starts int10 left of this panel's right edge, level with the tapped row.
		MenuPanel sub = new MenuPanel(context, children, level + 1, rc.right - Setting.int10, rc.top + itemTop);
		sub.setTag("MenuPanel_" + (level + 1));
		sub.listener = listener;
		parent.addView(sub);
	}

	private void Fire(String command)
	{
		// Every menu level is closed before the command fires, so a handler that opens a new menu
		// finds no old ones left.
		CloseFrom((ViewGroup) getParent(), 1);
		EventPool.OperateManager manager = new EventPool().new OperateManager();
		manager.addOperateListener(listener);
		manager.fireOperate(command);
	}

	/**
	 * Removes the menus of depth fromLevel and deeper from parent.
	 */
	public static void CloseFrom(ViewGroup parent, int fromLevel)
	{
		// The loop walks backwards so removing a child does not shift the indexes still to visit.
		for (int i = parent.getChildCount() - 1; i >= 0; i--)
		{
			Object tag = parent.getChildAt(i).getTag();
			if (tag != null && tag.toString().startsWith("MenuPanel_") && Setting.parseInt(tag.toString().substring(10)) >= fromLevel)
			{
				parent.removeViewAt(i);
			}
		}
	}
}
