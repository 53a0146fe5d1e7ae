/*
 * Builds single controls through Setting's factory methods on the running app's layout, then
 * drives them by clicks and dialogs and checks the values they report.
 */
package App.ObbeVik;

import static org.junit.Assert.*;

import App.ObbeVik.Control.CalendarPicker;
import App.ObbeVik.Control.CheckBoxGroup;
import App.ObbeVik.Control.CustomCheckBox;
import App.ObbeVik.Control.TextEditView;
import App.ObbeVik.MobileTool.NoSortHashtable;
import App.ObbeVik.MobileTool.Setting;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import org.junit.Test;

import java.util.List;

public class ControlsTest extends AppTestBase
{
	@Test
	public void calendarPickerPutsTheChosenDateInTheFieldAndStartsFromIt()
	{
		start();
		CalendarPicker picker = new Setting().AddCalendarPicker(app.al, "日期", "", "", 80, 0, 0, 400, 60);
		click(findText(picker, text("CanlendarSelect")));
		DatePickerDialog dialog = (DatePickerDialog) latestDialog();
		// Months are zero-based in the picker, so 1 here appears as 2 in the field.
		dialog.updateDate(2024, 1, 5);
		clickDialogButton(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals("2024/2/5", picker.GetText());
		click(findText(picker, text("CanlendarSelect")));
		DatePickerDialog again = (DatePickerDialog) latestDialog();
		// Reopening starts the picker at the date already in the field.
		assertEquals(2024, again.getDatePicker().getYear());
		assertEquals(1, again.getDatePicker().getMonth());
		assertEquals(5, again.getDatePicker().getDayOfMonth());
	}

	private CheckBoxGroup group(boolean isMultiSelect)
	{
		NoSortHashtable items = new NoSortHashtable();
		// Inserted as c, a, b; the boxes are expected in that order.
		items.put("c", "丙");
		items.put("a", "甲");
		items.put("b", "乙");
		CheckBoxGroup group = new Setting().AddCheckBoxGroup(app.al, 0, 0, 450, 100);
		group.SetData(items, "", true, isMultiSelect);
		return group;
	}

	@Test
	public void checkBoxGroupSelectsSeveralOrExactlyOne()
	{
		start();
		CheckBoxGroup multi = group(true);
		List<CustomCheckBox> boxes = findAll(multi, CustomCheckBox.class);
		click(boxes.get(2));
		click(boxes.get(0));
		NoSortHashtable value = multi.GetValue();
		assertEquals(2, value.size());
		// The value follows box order, not click order: b was clicked before c, but c comes first.
		assertEquals("c", value.getKey(0));
		assertEquals("b", value.getKey(1));
		CheckBoxGroup single = group(false);
		boxes = findAll(single, CustomCheckBox.class);
		click(boxes.get(0));
		// In single mode, checking the second box unchecks the first, and clicking a checked box
		// again leaves it checked.
		click(boxes.get(1));
		assertFalse(boxes.get(0).isChecked());
		click(boxes.get(1));
		assertTrue(boxes.get(1).isChecked());
		assertEquals(1, single.GetValue().size());
	}

	@Test
	public void aDisabledTextEditViewKeepsItsText()
	{
		start();
		TextEditView field = new Setting().AddTextEditView(app.al, "用户名：", "member", "", 100, 0, 0, 400, 60);
		// Disabling turns off the inner EditText but keeps its text.
		field.SetEnable(false);
		assertFalse(findAll(field, EditText.class).get(0).isEnabled());
		assertEquals("member", field.GetText());
	}
}
