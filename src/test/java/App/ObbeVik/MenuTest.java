/*
 * Drives the app's pop-up menus with the menu and back keys and by clicking labels. The tests
 * check which menus stay open, which items show a check mark and what each choice stores or
 * starts. Each submenu opens as a further MenuPanel, so the newest panel is the last one found.
 */
package App.ObbeVik;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import App.ObbeVik.Control.EventPool;
import App.ObbeVik.Control.MenuPanel;
import App.ObbeVik.MobileTool.Setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class MenuTest extends AppTestBase
{
	private void key(int code)
	{
		app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		idle();
	}

	private List<MenuPanel> menus()
	{
		return findAll(app.al, MenuPanel.class);
	}

	/** Opens the menu with the menu key and clicks through the path of labels. */
	private void menu(String... path)
	{
		key(KeyEvent.KEYCODE_MENU);
		for (String label : path) click(findText(menus().get(menus().size() - 1), label));
	}

	private static boolean checked(TextView item)
	{
		// A check mark is a bitmap drawn to the left of the label.
		return item.getCompoundDrawables()[0] instanceof BitmapDrawable;
	}

	@Test
	public void menuKeyOpensTheMenuAndAChosenModeIsCheckedSavedAndKept() throws Exception
	{
		start();
		key(KeyEvent.KEYCODE_MENU);
		// The top menu shows nine items.
		assertEquals(9, findAll(menus().get(0), TextView.class).size());
		click(findText(menus().get(0), "软件操作模式  ▶"));
		assertEquals(2, menus().size());
		// Before any choice, translation to English is the checked mode.
		assertTrue(checked(findText(menus().get(1), "翻译为英文")));
		click(findText(menus().get(1), "聊天模式"));
		// Choosing an item closes every open menu and saves the mode.
		assertTrue(menus().isEmpty());
		assertEquals("ChatMode", Setting.GetConfig("OperateMode", ""));
		restart();
		// The saved mode is read again at start, after the static state is reset.
		assertEquals("ChatMode", Setting.OperateMode);
		menu("软件操作模式  ▶");
		assertTrue(checked(findText(menus().get(1), "聊天模式")));
		assertFalse(checked(findText(menus().get(1), "翻译为英文")));
	}

	@Test
	public void chosenVoiceAndMusicAreUsedByTheNextReading()
	{
		start();
		Setting.LoginUser = "member";
		menu("软件操作模式  ▶", "变声模式");
		menu("中文发声风格  ▶", "小宇(男声)");
		menu(text("MenuBgMusicSetting") + "  ▶", text("MenuNoBgMusicSetting"));
		menu("中文发声风格  ▶");
		assertTrue(checked(findText(menus().get(1), "小宇(男声)")));
		app.ReadAloud("你好");
		// Voice xiaoyu and background 0 show that both earlier choices reach the reading.
		assertEquals("play voice=xiaoyu speed=50 volume=100 background=0 text=你好", readings().get(0));
	}

	@Test
	public void desktopClickAndBackCloseMenusThenWindowsThenTheApp()
	{
		start();
		menu("软件操作模式  ▶");
		// Clicking the desktop closes all menus at once.
		click(app.al);
		assertTrue(menus().isEmpty());
		menu("软件操作模式  ▶");
		// Back closes one menu level at a time, then the open Usage window, then finishes the app.
		key(KeyEvent.KEYCODE_BACK);
		assertEquals(1, menus().size());
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(menus().isEmpty());
		assertNotNull(window("Usage"));
		key(KeyEvent.KEYCODE_BACK);
		assertNull(window("Usage"));
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(app.isFinishing());
	}

	@Test
	public void aboutOpensItsWindowAndUninstallAsksTheSystem()
	{
		start();
		menu("关于  ▶", text("MenuAboutMe") + "..");
		assertNotNull(window("AboutUs"));
		menu("关于  ▶", text("MenuUninstallMe"));
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, intent.getAction());
		// Uninstall asks the system to delete the app's own package.
		assertEquals("package:App.ObbeVik", intent.getDataString());
	}

	@Test
	public void restoreDefaultShowsWallAgain() throws Exception
	{
		start();
		// A background file in the app folder, plus a custom image and colour, set up a desktop
		// that is not the default.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(Setting.CurrentAppPath + "bg_v.jpg"));
		Setting.DesktopVerticalBgImg = "/sdcard/mine.png";
		Setting.DeskTextColor = 0xFFFF0000;
		app.SetPaper();
		assertNotSame(app.getResources().getDrawable(R.drawable.wall).getConstantState(), app.imgBg.getDrawable().getConstantState());
		menu("恢复默认设置");
		// Restore default brings back the wall drawable and black text.
		assertSame(app.getResources().getDrawable(R.drawable.wall).getConstantState(), app.imgBg.getDrawable().getConstantState());
		assertEquals(0xFF000000, app.labelYourWord.getCurrentTextColor());
	}

	@Test
	public void menuPanelRules()
	{
		start();
		Setting.setMenuStatus("b", true);
		List<Object> fired = new ArrayList<Object>();
		// Items are label:command strings: null adds a separator, a nested array is a submenu
		// headed by its first string, and b's saved status checks B.. .
		MenuPanel mp = new MenuPanel(app, new Object[]{"A-:a", null, "B..:b", new Object[]{"C:c", new Object[]{"D:d", null}}});
		mp.setTag("MenuPanel_1");
		mp.setOnMenuItemClickListener(new EventPool().new OperateEventListener()
		{
			public void Operate(EventPool.OperateEvent event)
			{
				fired.add(event.getPara());
			}
		});
		app.al.addView(mp);
		// Three labels and one separator make four children.
		assertEquals(3, findAll(mp, TextView.class).size());
		assertEquals(4, mp.getChildCount());
		assertFalse(checked(findText(mp, "A")));
		assertTrue(checked(findText(mp, "B..")));
		click(findText(mp, "C  ▶"));
		assertEquals(1, findAll(menus().get(1), TextView.class).size());
		click(findText(menus().get(1), "D"));
		// Only the leaf item fires, with its command, and then all menus close.
		assertEquals(List.of("d"), fired);
		assertTrue(menus().isEmpty());
	}
}
