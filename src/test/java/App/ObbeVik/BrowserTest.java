/*
 * Tests the browser window end to end. Pages are written into the served document root, the
 * browser is opened as its menu item does, and each step goes through the bar's buttons, the menus
 * they open and the address dialog. The page shown is read as the last URL the web view loaded;
 * history and favourites are read as the raw settings strings.
 */
package App.ObbeVik;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import App.ObbeVik.Control.MenuPanel;
import App.ObbeVik.MobileTool.Execute;
import App.ObbeVik.MobileTool.Setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

public class BrowserTest extends AppTestBase
{
	/**
	 * These separate entries, and a favourite's title from its address.
	 */
	private static final String SEP = "tesufengefu", TITLE_SEP = "tesudefengefu";

	private String page(String name, String text) throws Exception
	{
		Files.write(new File(docRoot, name).toPath(), ("<html><body><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
		return Setting.WebRoot + name;
	}

	/** Starts the app and opens the browser the way the IEBrowser menu item does. */
	private void openBrowser(String url)
	{
		start();
		Execute.VisitUrl(app, url);
		idle();
	}

	private static String shown(WindowsIE ie)
	{
		// Robolectric's shadow records the last address given to the web view, which the tests
		// take as the page shown.
		return shadowOf(findAll(ie, WebView.class).get(0)).getLastLoadedUrl();
	}

	private String shown()
	{
		return shown(findAll(window("WindowsIE"), WindowsIE.class).get(0));
	}

	/** Clicks a button of the first browser's bar, then each item of commands in the menus it opens. */
	private void menu(String button, String... commands)
	{
		click(findText(window("WindowsIE"), text(button)));
		for (String command : commands) menuItem(command);
	}

	private void menuItem(String command)
	{
		for (MenuPanel mp : findAll(app.al, MenuPanel.class))
		{
			for (TextView tv : findAll(mp, TextView.class))
			{
				// Items are found by tag; history and favourite items are tagged with their
				// address, so the address is the command.
				if (command.equals(tv.getTag()))
				{
					click(tv);
					return;
				}
			}
		}
		fail("no menu item " + command);
	}

	private void openAddress(String url)
	{
		menu("BtnFile", "OpenWeb");
		AlertDialog dialog = latestAlert();
		// The address dialog holds a single EditText.
		findAll(dialog.getWindow().getDecorView(), EditText.class).get(0).setText(url);
		clickDialogButton(dialog, DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void browserOpensFromTheMenuAndItsToolsWork() throws Exception
	{
		String a = page("a.htm", "第一页"), b = page("b.htm", "第二页");
		openBrowser(a);
		assertEquals(a, shown());
		menu("BtnTool", "ToHomeWebPage");
		// With no home page saved, home is the server root.
		assertEquals(Setting.WebRoot, shown());
		openAddress(b);
		menu("BtnFile", "SetAsHome");
		openAddress(a);
		menu("BtnTool", "ToHomeWebPage");
		assertEquals(b, shown());

		menu("BtnFile", "SaveAsPic");
		String message = latestMessage();
		// The message carries the saved file's path, which must point to a non-empty file.
		assertTrue(message, message.startsWith(String.format(text("IESavedAsPic"), Setting.DownloadDir)));
		assertTrue(new File(message.substring(message.indexOf(Setting.DownloadDir))).length() > 0);

		menu("BtnTool", "ReadSetting", "voice_xiaoyu");
		int before = readings().size();
		menu("BtnTool", "ReadAloud");
		waitFor(() -> readings().size() > before);
		// The reading uses the voice just chosen and the text of page b, fetched again from the
		// server.
		assertTrue(readings().get(before), readings().get(before).startsWith("play voice=xiaoyu ") && readings().get(before).endsWith(" text=第二页"));

		menu("BtnFile", "NewIeWindow");
		List<WindowsIE> windows = findAll(app.al, WindowsIE.class);
		assertEquals(2, windows.size());
		// The new window starts on the page the first one shows.
		assertEquals(b, shown(windows.get(1)));
	}

	@Test
	public void historyHoldsEachAddressOnceNewestFirstAndClears() throws Exception
	{
		String a = page("a.htm", "a"), b = page("b.htm", "b"), c = page("c.htm", "c");
		openBrowser(a);
		openAddress(b);
		openAddress(c.substring("http://".length()));
		assertEquals(c, shown());
		// Newest first, each address once.
		assertEquals(c + SEP + b + SEP + a, Setting.GetConfig("IEHistory", ""));
		menu("BtnHistory", a);
		assertEquals(a, shown());
		// Opening a from history moves it to the front.
		assertEquals(a + SEP + c + SEP + b, Setting.GetConfig("IEHistory", ""));
		String secure = "https://127.0.0.1/s.htm";
		openAddress(secure);
		openAddress(b);
		menu("BtnHistory", secure);
		// An https address keeps its scheme through history.
		assertEquals(secure, shown());
		menu("BtnHistory", "ClearHistory");
		assertEquals("", Setting.GetConfig("IEHistory", ""));
	}

	@Test
	public void favouritesHoldTitleAndAddressAndOpen() throws Exception
	{
		String a = page("a.htm", "a"), b = page("b.htm", "b");
		openBrowser(a);
		menu("BtnFavorate", "AddtoFavorate");
		openAddress(b);
		menu("BtnFavorate", "AddtoFavorate");
		// Without a page title the address, with its colons, is the title.
		assertEquals(a + TITLE_SEP + a + SEP + b + TITLE_SEP + b, Setting.GetConfig("IEFavorate", ""));
		menu("BtnFavorate", a);
		assertEquals(a, shown());
	}

	@Test
	public void backForwardAndFirstPageMoveThroughTheVisitedPages() throws Exception
	{
		String a = page("a.htm", "a"), b = page("b.htm", "b"), c = page("c.htm", "c"), d = page("d.htm", "d");
		openBrowser(a);
		openAddress(b);
		openAddress(c);
		menu("BtnTool", "BackWebPage");
		assertEquals(b, shown());
		menu("BtnTool", "ToFirstWebPage");
		assertEquals(a, shown());
		menu("BtnTool", "PreWebPage");
		assertEquals(b, shown());
		// A new address after going back drops the pages ahead.
		openAddress(d);
		menu("BtnTool", "BackWebPage");
		assertEquals(b, shown());
		// PreWebPage moves forward, here to d.
		menu("BtnTool", "PreWebPage");
		assertEquals(d, shown());
	}
}
