/*
 * Robolectric tests for the About menu's version items: checking for a newer version,
 * reinstalling, the alert shown on its own at start, and the Async download with its progress and
 * cancel. Tests that call startServer pass the version they expect in the NewVersionFound message.
 * The expected download is compared byte for byte with setupFile. menu opens the app menu with a
 * MENU key event and picks an item under the About submenu.
 */
package App.ObbeVik;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import App.ObbeVik.Control.EventPool;
import App.ObbeVik.MobileTool.Async;
import App.ObbeVik.MobileTool.Setting;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class VersionTest extends AppTestBase
{
	private void menu(String item)
	{
		// idle lets the menu lay out before its About entry is looked up by text.
		app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		idle();
		// The entry text, with its two spaces and arrow, must match exactly or findText finds
		// nothing.
		click(findText(app.al, "关于  ▶"));
		click(findText(app.al, item));
	}

	/** Confirms the latest dialog and waits for the install request of the downloaded file. */
	private void confirmAndExpectInstall() throws Exception
	{
		clickDialogButton(latestAlert(), AlertDialog.BUTTON_POSITIVE);
		// The install request is started after the download finishes, not during the click, so the
		// test waits for the next started activity.
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File file = new File(install.getData().getPath());
		// The file is saved as ObbeVik.apk in Setting.DownloadDir.
		assertEquals(Setting.DownloadDir + "ObbeVik.apk", file.getPath());
		assertArrayEquals(Files.readAllBytes(setupFile.toPath()), Files.readAllBytes(file.toPath()));
	}

	@Test
	public void aNewerVersionIsOfferedDownloadedAndInstalled() throws Exception
	{
		startServer("1.1");
		start();
		menu(text("MenuCheckNewVersion"));
		waitFor(() -> latestAlert() != null && latestMessage().equals(String.format(text("NewVersionFound"), "1.1")));
		confirmAndExpectInstall();
	}

	@Test
	public void theSameVersionIsTheNewest()
	{
		start();
		menu(text("MenuCheckNewVersion"));
		// Without startServer, the check ends in the HasBeenNewVersion message.
		waitFor(() -> latestAlert() != null && latestMessage().equals(text("HasBeenNewVersion")));
	}

	@Test
	public void reinstallDownloadsAndInstallsTheSetupFile() throws Exception
	{
		start();
		menu(text("MenuReInstall"));
		assertEquals(text("ConfirmReinstall"), latestMessage());
		confirmAndExpectInstall();
	}

	@Test
	public void autoAlertIsToggledKeptAndActsAtStart() throws Exception
	{
		startServer("2.0");
		start();
		// The alert appears at start with no menu choice, which shows AutoAlertNewVersion starts
		// on. The single menu click below turns it off.
		waitFor(() -> latestAlert() != null && latestMessage().equals(String.format(text("NewVersionFound"), "2.0")));
		menu(text("MenuAutoAlertNewVersion"));
		assertFalse(Setting.getMenuStatus("AutoAlertNewVersion"));
		latestAlert().dismiss();
		// After restart the setting is still off, and after a half-second wait and idle no alert
		// is showing.
		restart();
		assertFalse(Setting.getMenuStatus("AutoAlertNewVersion"));
		Thread.sleep(500);
		idle();
		assertFalse(latestAlert() != null && latestAlert().isShowing());
	}

	@Test
	public void downloadReportsWholePercentsAndStopsWhenCancelled() throws Exception
	{
		// A 300000-byte setup file gives a download long enough to report several progress values.
		// The last one must be "100", and curSize must equal the file length.
		Files.write(setupFile.toPath(), new byte[300000]);
		start();
		List<String> progress = new ArrayList<String>();
		List<Object> done = new ArrayList<Object>();
		File target = new File(Setting.DownloadDir, "a.apk");
		Async task = new Async(Setting.WebRoot + "ObbeVik.apk", target.getPath());
		task.setOnProgressUpdateListener(new EventPool().new OperateEventListener()
		{
			public void Operate(EventPool.OperateEvent event)
			{
				progress.add(event.getPara().toString());
			}
		});
		task.setOnDownloadCompleteListener(new EventPool().new OperateEventListener()
		{
			public void Operate(EventPool.OperateEvent event)
			{
				done.add(event.getPara());
			}
		});
		task.execute("0");
		waitFor(() -> !done.isEmpty());
		assertEquals("100", progress.get(progress.size() - 1));
		assertEquals(300000, task.curSize);
		Async cancelled = new Async(Setting.WebRoot + "ObbeVik.apk", target.getPath() + "2");
		cancelled.setOnDownloadCompleteListener(new EventPool().new OperateEventListener()
		{
			public void Operate(EventPool.OperateEvent event)
			{
				done.add(event.getPara());
			}
		});
		// Cancelling before execute means this task never completes. done keeps its single entry
		// from the first task, and no file is written.
		cancelled.cancel(true);
		cancelled.execute("0");
		// The half-second wait and idle give a wrongly started download time to show up.
		Thread.sleep(500);
		idle();
		assertEquals(1, done.size());
		assertFalse(new File(target.getPath() + "2").exists());
	}
}
