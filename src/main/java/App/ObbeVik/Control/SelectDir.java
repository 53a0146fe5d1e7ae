/*
 * Browses the file system one folder at a time inside an overlay. ShowDir lists the current folder
 * into a scrolling column of rows, and a folder row or the up row calls ShowDir again. A file row,
 * the select button and cancel all report through Fire to the one listener. currentDir always
 * holds the folder on show, which is what select reports. AdjustPosition stacks the title, the
 * path line, the list and the two buttons; the constructor runs it once before listing the start
 * folder.
 */
package App.ObbeVik.Control;

import App.ObbeVik.MobileTool.Setting;
import App.ObbeVik.R;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A file and folder picker laid over a window. It fires the full path of a tapped file, the
 * current folder's path (ending in "/") from the select button, or "CloseEvent" from cancel.
 */
public class SelectDir extends AbsoluteLayout
{
	public enum SelectMode { Image }

	private Context context;
	private SelectMode mode;
	private String currentDir;
	private TextView labelTitle, labelPath;
	private ScrollView sv;
	private LinearLayout list;
	private WindowButton buttonSelect, buttonCancel;
	private EventPool.OperateEventListener selectedListener;

	public void AdjustPosition(AbsoluteLayout.LayoutParams lp)
	{
		setLayoutParams(lp);
		labelTitle.setLayoutParams(Setting.CreateLayoutParams(0, 0, lp.width, Setting.int40));
		Setting.Rect rcTitle = Setting.GetRect(labelTitle);
		labelPath.setLayoutParams(Setting.CreateLayoutParams(0, rcTitle.bottom, lp.width, Setting.int30));
		Setting.Rect rcPath = Setting.GetRect(labelPath);
		Setting.Rect rcSelect = Setting.GetRect(buttonSelect), rcCancel = Setting.GetRect(buttonCancel);
		// The two buttons are centred as a pair, int10 apart and int5 above the bottom. With width
		// 600 and two buttons each 150 wide, select's left is (600 - 150 - 150 - 10) / 2 = 145.
		buttonSelect.setLayoutParams(new AbsoluteLayout.LayoutParams(rcSelect.width, rcSelect.height,
				(lp.width - rcSelect.width - rcCancel.width - Setting.int10) / 2, lp.height - rcSelect.height - Setting.int5));
		// Select's bounds are read again so cancel is placed from its new position, not the one it
		// had before this call.
		rcSelect = Setting.GetRect(buttonSelect);
		// Cancel takes select's height so the pair lines up.
		buttonCancel.setLayoutParams(new AbsoluteLayout.LayoutParams(rcCancel.width, rcSelect.height,
				rcSelect.right + Setting.int10, rcSelect.top));
		// The list fills what is left between the path line and the buttons, less int5.
		sv.setLayoutParams(Setting.CreateLayoutParams(0, rcPath.bottom, lp.width, rcSelect.top - rcPath.bottom - Setting.int5));
	}

	/**
	 * lp is the area to cover, normally the whole window. The picker itself does not use name.
	 */
	public SelectDir(Context ctx, String name, String title, String startDir, SelectMode selectMode, AbsoluteLayout.LayoutParams lp)
	{
		super(ctx);
		context = ctx;
		mode = selectMode;
		setBackgroundColor(Color.parseColor("#E7E7E7"));
		// Touches must not reach the window's controls underneath.
		setClickable(true);
		Setting setting = new Setting();
		labelTitle = setting.AddTextView(this, title, 0, 0, lp.width, Setting.int40);
		labelTitle.setTextColor(Color.BLACK);
		labelTitle.setSingleLine();
		labelTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		labelTitle.setPadding(Setting.int5, 0, Setting.int5, 0);
		labelPath = setting.AddTextView(this, "", 0, 0, lp.width, Setting.int30);
		labelPath.setTextColor(Color.DKGRAY);
		labelPath.setTextSize(Setting.RatioFont(12));
		labelPath.setSingleLine();
		// Long paths are cut at the start, so the innermost folder names stay visible.
		labelPath.setEllipsize(TextUtils.TruncateAt.START);
		labelPath.setPadding(Setting.int5, 0, Setting.int5, 0);
		sv = new ScrollView(context);
		sv.setBackgroundColor(Color.WHITE);
		list = new LinearLayout(context);
		list.setOrientation(LinearLayout.VERTICAL);
		sv.addView(list);
		// The list is added with height 0 for now; AdjustPosition gives it its real height.
		addView(sv, Setting.CreateLayoutParams(0, 0, lp.width, 0));
		buttonSelect = setting.AddWindowButton(this, R.drawable.btn_check, Setting.GetText("SelectDirThis"), 0, 0);
		buttonSelect.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				Fire(currentDir);
			}
		});
		buttonCancel = setting.AddWindowButton(this, R.drawable.btn_close, Setting.GetText("Cancel"), 0, 0);
		buttonCancel.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				Fire("CloseEvent");
			}
		});
		AdjustPosition(lp);
		ShowDir(new File(startDir));
	}

	public void setOnSelectedDirListener(EventPool.OperateEventListener listener)
	{
		selectedListener = listener;
	}

	/**
	 * Lists dir's subfolders, then its files (images only in Image mode), each sorted by name,
	 * below an up entry when dir has a parent. A folder that cannot be read lists nothing.
	 */
	private void ShowDir(File dir)
	{
		currentDir = Setting.GetFilePath(dir);
		labelPath.setText(currentDir);
		list.removeAllViews();
		// Scrolling back to the top keeps a new folder from opening at the previous folder's
		// scroll position.
		sv.scrollTo(0, 0);
		// The root has no parent, so no up row appears there.
		final File parent = dir.getParentFile();
		if (parent != null)
		{
			AddItem(Setting.GetText("SelectDirUp"), null, true).setOnClickListener(new OnClickListener()
			{
				public void onClick(View v)
				{
					ShowDir(parent);
				}
			});
		}
		File[] files = dir.listFiles();
		// listFiles gives null when the folder cannot be read, which leaves only the up row.
		if (files == null) return;
		List<File> dirs = new ArrayList<File>(), pics = new ArrayList<File>();
		for (File f : files)
		{
			// Hidden entries are never listed, folders included.
			if (f.isHidden()) continue;
			if (f.isDirectory()) dirs.add(f);
			else if (mode != SelectMode.Image || Setting.IsImage(f.getName())) pics.add(f);
		}
		Comparator<File> byName = new Comparator<File>()
		{
			public int compare(File a, File b)
			{
				// Case is ignored, so "b.jpg" sorts before "C.jpg".
				return a.getName().compareToIgnoreCase(b.getName());
			}
		};
		Collections.sort(dirs, byName);
		Collections.sort(pics, byName);
		for (final File f : dirs)
		{
			AddItem(f.getName() + "/", null, true).setOnClickListener(new OnClickListener()
			{
				public void onClick(View v)
				{
					ShowDir(f);
				}
			});
		}
		for (final File f : pics)
		{
			// Every file row gets the image icon, whatever the mode.
			AddItem(f.getName(), context.getResources().getDrawable(R.drawable.explorer_image), false).setOnClickListener(new OnClickListener()
			{
				public void onClick(View v)
				{
					// f came from listFiles, so its path is the folder's path joined with the file
					// name.
					Fire(f.getPath());
				}
			});
		}
	}

	private TextView AddItem(String text, Drawable icon, boolean isDir)
	{
		TextView tv = new TextView(context);
		tv.setText(text);
		// Folders, the up row included, are bold and in a different colour from files.
		tv.setTextColor(isDir ? Color.parseColor("#1F3F7F") : Color.BLACK);
		tv.setTextSize(Setting.RatioFont(16));
		if (isDir) tv.setTypeface(Typeface.DEFAULT_BOLD);
		tv.setSingleLine();
		tv.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		tv.setPadding(Setting.int10, 0, Setting.int10, 0);
		if (icon != null)
		{
			// Icons are int32 square; the bounds must be set for setCompoundDrawables to draw
			// them.
			icon.setBounds(0, 0, Setting.int32, Setting.int32);
			tv.setCompoundDrawables(icon, null, null, null);
			tv.setCompoundDrawablePadding(Setting.int10);
		}
		StateListDrawable face = new StateListDrawable();
		face.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(0xFF9FB8E0));
		face.addState(new int[]{}, new ColorDrawable(Color.TRANSPARENT));
		tv.setBackgroundDrawable(face);
		// Every row fills the list's width and is int50 high.
		list.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, Setting.int50));
		return tv;
	}

	private void Fire(String path)
	{
		// A fresh manager is made on each call, so the path goes to whichever selectedListener is
		// set at the moment of the tap.
		EventPool.OperateManager manager = new EventPool().new OperateManager();
		manager.addOperateListener(selectedListener);
		manager.fireOperate(path);
	}
}
