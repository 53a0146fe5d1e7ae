/*
 * Robolectric tests, built on AppTestBase's helpers (start, restart, window, click, text,
 * latestAlert), for the desktop shown at start, the Usage window that opens over it, and that
 * window's title-bar buttons. Each test calls start first. restart checks that a choice made in
 * the Usage window still holds on a new launch.
 */
package App.ObbeVik;

import static org.junit.Assert.*;

import App.ObbeVik.Control.BaseWindow;
import App.ObbeVik.Control.CustomImageView;
import App.ObbeVik.Control.ImageButtonEx;
import App.ObbeVik.MobileTool.Setting;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.CheckBox;

import org.junit.Test;

public class StartTest extends AppTestBase
{
	@Test
	public void startShowsTheDesktopWithTheUsageWindowOverIt()
	{
		start();
		assertNotNull(app.imgBg.getDrawable());
		// Counts the desktop's own ImageButtonEx views by subtracting those inside the Usage
		// window from all those under app.al. Three remain.
		assertEquals(3, findAll(app.al, ImageButtonEx.class).size() - findAll(window("Usage"), ImageButtonEx.class).size());
		assertEquals(View.VISIBLE, findAll(app.al, CustomImageView.class).get(0).getVisibility());
		assertNotNull(window("Usage"));
		assertTrue(window("Usage").Title.startsWith(text("WndUsage")));
	}

	@Test
	public void usageConfirmNeedsTheTickAndIsNotShownAgain() throws Exception
	{
		start();
		BaseWindow usage = window("Usage");
		// The first Confirm, with the box unticked, only shows the ConfirmKnowAndCheck message and
		// leaves the window open.
		click(findText(usage, text("Confirm")));
		assertEquals(text("ConfirmKnowAndCheck"), latestMessage());
		findAll(usage, CheckBox.class).get(0).setChecked(true);
		click(findText(usage, text("Confirm")));
		// The positive answer stores AlarmHelp as "true". After restart, that keeps the Usage
		// window from opening.
		clickDialogButton(latestAlert(), AlertDialog.BUTTON_POSITIVE);
		assertNull(window("Usage"));
		assertEquals("true", Setting.GetConfig("AlarmHelp", ""));
		restart();
		assertNull(window("Usage"));
	}

	@Test
	public void usageDialogCancelSavesFalseAndCancelButtonOnlyCloses() throws Exception
	{
		start();
		findAll(window("Usage"), CheckBox.class).get(0).setChecked(true);
		click(findText(window("Usage"), text("Confirm")));
		// The negative answer still closes the window, but it stores "false".
		clickDialogButton(latestAlert(), AlertDialog.BUTTON_NEGATIVE);
		assertNull(window("Usage"));
		assertEquals("false", Setting.GetConfig("AlarmHelp", ""));
		// Reopened by hand, the window's Cancel button closes it at once, with no dialog to
		// answer.
		app.CreateWindow("Usage", text("WndUsage"), "");
		click(findText(window("Usage"), text("Cancel")));
		assertNull(window("Usage"));
	}

	@Test
	public void titleBarClosesMaximisesRestoresAndMinimises()
	{
		start();
		BaseWindow usage = window("Usage");
		List3 buttons = new List3(usage);
		// The window opens at its size, with no resize, and every title-bar button shows.
		assertTrue(buttons.close.getWidth() > 0 && buttons.max.getWidth() > 0 && buttons.min.getWidth() > 0);
		// The starting width is kept so the second maximise click can be checked as a restore.
		int width = usage.getLayoutParams().width;
		click(buttons.max);
		assertEquals(Setting.ScreenWidth, usage.getLayoutParams().width);
		click(buttons.max);
		assertEquals(width, usage.getLayoutParams().width);
		// Minimise hides the window as INVISIBLE rather than removing it. CreateWindow with the
		// same name then shows the same object again, which is why the old reference turns
		// VISIBLE.
		click(buttons.min);
		assertEquals(View.INVISIBLE, usage.getVisibility());
		app.CreateWindow("Usage", text("WndUsage"), "");
		assertEquals(View.VISIBLE, usage.getVisibility());
		click(buttons.close);
		assertNull(window("Usage"));
	}

	/** The title bar's buttons, right to left: close, maximise, minimise. */
	private static class List3
	{
		ImageButtonEx close, max, min;

		/**
		 * Sorts the window's ImageButtonEx views by their AbsoluteLayout x, largest first, so
		 * index 0 is the rightmost. It needs at least three buttons, and their layout parameters
		 * must be AbsoluteLayout.LayoutParams or the cast fails.
		 */
		List3(BaseWindow bw)
		{
			java.util.List<ImageButtonEx> all = findAll(bw, ImageButtonEx.class);
			// b minus a gives descending order. For example, x values 240, 300 and 270 sort to
			// 300, 270, 240: close, max, min.
			all.sort((a, b) -> ((android.widget.AbsoluteLayout.LayoutParams) b.getLayoutParams()).x - ((android.widget.AbsoluteLayout.LayoutParams) a.getLayoutParams()).x);
			close = all.get(0);
			max = all.get(1);
			min = all.get(2);
		}
	}
}
