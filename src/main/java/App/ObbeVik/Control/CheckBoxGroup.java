/*
 * Shows check boxes three per row in a light gray layout, built from a key-to-label table. Each
 * box is tagged "CheckBox" plus its key. GetValue and the click handler find boxes by that prefix
 * and report the checked keys with their labels. Each click sends the checked items to the
 * listener stored in mic, and in single-select mode it first clears the other boxes.
 */
package App.ObbeVik.Control;

import App.ObbeVik.Control.EventPool.OperateEventListener;
import App.ObbeVik.Control.EventPool.OperateManager;
import App.ObbeVik.MobileTool.NoSortHashtable;
import App.ObbeVik.MobileTool.Setting;
import App.ObbeVik.MobileTool.Setting.Rect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.CheckBox;

@SuppressLint("ViewConstructor")
public class CheckBoxGroup extends AbsoluteLayout {

	/**
	 * Reapplies the grid to the tagged boxes after a resize, and leaves untagged children where
	 * they are. The counter i counts only tagged boxes, so row is i / 3 and column restarts at 0
	 * whenever i is a multiple of 3. With a width of 300, the fifth box (i = 4) lands at left 100,
	 * one row height down.
	 */
	public void AdjustPosition(AbsoluteLayout.LayoutParams lp) {
		setLayoutParams(lp);
		wndRect = Setting.GetRect(lp);
		int i = -1;
		int column = 0;
		int columnCount = 3;
		int ctrlHeight = Setting.int50;
		int ctrlWidth = wndRect.width / columnCount;
		for (int ii = 0; ii < getChildCount(); ii++) {
			if (getChildAt(ii).getTag() != null && getChildAt(ii).getTag().toString().startsWith("CheckBox")) {
				i++;
				if (i % columnCount == 0) column = 0;
				int row = i / columnCount; 
				int ctrlTop = ctrlHeight * row;
				int ctrlLeft = ctrlWidth * (column++);
				getChildAt(ii).setLayoutParams(Setting.CreateLayoutParams(ctrlLeft, ctrlTop, ctrlWidth, Setting.int50));
			}
		}
	}
	private OperateEventListener mic;
	public CheckBoxGroup(Context context, AbsoluteLayout.LayoutParams lp) {
		super(context);
		this.setLayoutParams(lp);
		this.setBackgroundColor(Color.LTGRAY);
		// wndRect must be set here because SetData divides its width by the column count.
		wndRect = Setting.GetRect(lp);
	}
	
	private Rect wndRect;
	/**
	 * Collects the keys and labels of checked boxes in child order, and returns an empty table
	 * when none is checked. substring(8) drops the eight-letter "CheckBox" prefix, so the tag
	 * "CheckBox7" yields the key "7".
	 */
	public NoSortHashtable GetValue() {
		NoSortHashtable checkedItems = new NoSortHashtable();
		for (int ii = 0; ii < getChildCount(); ii++) {
			if (getChildAt(ii).getTag() == null) continue; 
			String boxTag = getChildAt(ii).getTag().toString();
			if (boxTag.startsWith("CheckBox")) {
				CheckBox cb1 = (CheckBox) getChildAt(ii);
				if (cb1.isChecked()) checkedItems.put(boxTag.substring(8), cb1.getText());
			}
		}
		return checkedItems;
	}
	
	public void SetEnable(boolean Enable) {
	}

	public void SetData(NoSortHashtable hsCheckbox, final String strCheckedValue, boolean isEnable) {
		SetData(hsCheckbox, strCheckedValue, isEnable, true);
	}

	public void SetData(NoSortHashtable hsCheckbox, final String strCheckedValue, boolean isEnable, final boolean isMultiSelect) {
		// Wrapping the list and each key in commas makes the match whole-key: for the list "2,12",
		// the text ",2,12," contains ",2," but not ",1,".
		final String s = "," + strCheckedValue + ",";
		// Old boxes are removed first, so a second call replaces the boxes instead of adding to
		// them.
		this.removeAllViews();
		Setting setting = new Setting();
		int i = -1;
		int column = 0;
		int columnCount = 3;
		int ctrlHeight = Setting.int50;
		int ctrlWidth = wndRect.width / columnCount;
		for (int ii = 0; ii < hsCheckbox.size(); ii++) {
			final String key = hsCheckbox.getKey(ii).toString();
			final String value = hsCheckbox.get(ii).toString();
			i++;
			if (i % columnCount == 0) column = 0;
			int row = i / columnCount;
			int ctrlTop = ctrlHeight * row;
			int ctrlLeft = ctrlWidth * (column++);

			CustomCheckBox cb =	setting.AddCheckBox(this, value, key, ctrlLeft, ctrlTop, ctrlWidth, Setting.int50);
			cb.setTag("CheckBox" + key);
			cb.setTextColor(Color.BLACK);
			cb.setEnabled(isEnable);
			cb.setChecked(s.indexOf("," + key + ",") != -1);
			cb.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					NoSortHashtable checkedItems = new NoSortHashtable();
					if (isMultiSelect) {
						//Check checked items
						for (int ii = 0; ii < getChildCount(); ii++) {
							if (getChildAt(ii).getTag() == null) continue; 
							String boxTag = getChildAt(ii).getTag().toString();
							if (boxTag.startsWith("CheckBox")) {
								CheckBox cb1 = (CheckBox) getChildAt(ii);
								if (cb1.isChecked()) checkedItems.put(boxTag.substring(8), cb1.getText());
							}
						}
					} else {
						CheckBox cb = (CheckBox)v;
						//Clear other checked items
						for (int ii = 0; ii < getChildCount(); ii++) {
							if (getChildAt(ii).getTag() == null) continue; 
							String boxTag = getChildAt(ii).getTag().toString();
							if (boxTag.startsWith("CheckBox")) {
								CheckBox cb1 = (CheckBox) getChildAt(ii);
								// Unchecks every tagged box except the clicked one. The clicked
								// box is then forced checked, so clicking an already checked box
								// in this mode does not clear it.
								if (!cb.getTag().toString().equals(boxTag)) cb1.setChecked(false);
							}
						}
						//Mark checked items
						cb.setChecked(true);
						checkedItems.put(cb.getTag().toString().substring(8), cb.getText());
					}

					// Each click builds a fresh manager with only mic registered. If mic was never
					// set, the null listener is skipped and nobody is notified.
					EventPool eventPool = new EventPool();
					OperateManager manager = eventPool.new OperateManager();
					manager.addOperateListener(mic);
					manager.fireOperate(checkedItems);
				}
			});
		}
	}

	public void setOnMenuItemClickListener(OperateEventListener mic) {
		this.mic = mic;
	}
}
