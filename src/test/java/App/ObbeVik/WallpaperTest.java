/*
 * Robolectric tests for the SettingDesktopBg window opened from the tool menu. They cover picking
 * a picture with the SelectDir browser, setting the panel text's colour, size and styles, and
 * saving, cancelling or restoring the default. Each test checks the window's preview, the values
 * read back through Setting.GetConfig, and, through assertPaper, what the main screen shows, also
 * after restart. Helpers find views by tag or by the text from text(key). png writes a 30x50 blue
 * picture so a chosen picture can be told from the default wall, which assertPaper expects 60
 * wide.
 */
package App.ObbeVik;

import static org.junit.Assert.*;

import App.ObbeVik.Control.ColorPickerDialog;
import App.ObbeVik.Control.ImageButtonEx;
import App.ObbeVik.Control.SelectDir;
import App.ObbeVik.Control.WindowButton;
import App.ObbeVik.MobileTool.Setting;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

public class WallpaperTest extends AppTestBase
{
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void chosenPictureAndStyleShowOnTheScreenUntilDefault() throws Exception
	{
		start();
		app.SetTips("你好", "Hello");
		File pic = png(new File(Setting.BackgroundDir, "pic.png"));
		SettingDesktopBg w = openWindow();
		click(button(w, "BtnSelect", 0));
		// Clicking a file row closes the picker and puts the file's path in the first EditText.
		click(findText(picker(w), "pic.png"));
		assertNull(picker(w));
		assertEquals(pic.getPath(), findAll(w, EditText.class).get(0).getText().toString());
		// The picture is scaled to the screen; wall would be 60 wide.
		assertEquals(Setting.ScreenWidth, ((BitmapDrawable) findAll(w, ImageView.class).get(0).getDrawable()).getBitmap().getWidth());

		// The first ImageButtonEx in the window is the text sample that previews colour, size and
		// style.
		ImageButtonEx sample = findAll(w, ImageButtonEx.class).get(0);
		// The third button labelled BtnSelect opens the colour picker.
		click(button(w, "BtnSelect", 2));
		ColorPickerDialog picker = (ColorPickerDialog) latestDialog();
		// Swatches are tagged with their colour int. The black one, the starting colour, carries a
		// drawable.
		assertNotNull(((ImageView) picker.getWindow().getDecorView().findViewWithTag(Color.BLACK)).getDrawable());
		// Clicking a swatch closes the picker and applies its colour to the sample.
		click(picker.getWindow().getDecorView().findViewWithTag(Color.RED));
		assertFalse(picker.isShowing());
		assertEquals(Color.RED, sample.getCurrentTextColor());
		Spinner size = findAll(w, Spinner.class).get(0);
		// Spinner position 6 gives size 16, which is saved as "16" and shown as
		// Setting.RatioFont(16).
		size.setSelection(6);
		idle();
		assertEquals(Setting.RatioFont(16), sample.getTextSize(), 0.1);
		// Each click toggles one style box on: bold, italic, shadow and underline.
		for (String box : new String[]{"FontBoldDesc", "FontItalicDesc", "FontShadowDesc", "FontUnderlineDesc"}) click(findText(w, text(box)));
		assertStyled(sample);

		// Save shows ChangeBgSuccess, and confirming it closes the window after the values are
		// stored.
		click(button(w, "BtnSave", 0));
		assertEquals(text("ChangeBgSuccess"), latestMessage());
		clickDialogButton(latestAlert(), DialogInterface.BUTTON_POSITIVE);
		assertNull(window("SettingDesktopBg"));
		assertEquals(pic.getPath(), Setting.GetConfig("DesktopVerticalBgImg", ""));
		assertEquals(Color.RED + "", Setting.GetConfig("DesktopFontColor", ""));
		assertEquals("16", Setting.GetConfig("DesktopFontSize", ""));
		for (String key : new String[]{"Bold", "Italic", "Shadow", "UnderLine"}) assertEquals("true", Setting.GetConfig("DesktopFont" + key, ""));
		// On the main screen the picture shows at its own 30-pixel width, red, at size 16 and
		// styled.
		assertPaper(30, Color.RED, 16, true);
		assertStyled(app.labelYourWord);

		// After restart the same look comes back from the saved settings.
		restart();
		assertPaper(30, Color.RED, 16, true);
		w = openWindow();
		assertEquals(pic.getPath(), findAll(w, EditText.class).get(0).getText().toString());
		// BtnDefault brings back the 60-wide wall, black text, size 20 and no styles.
		click(button(w, "BtnDefault", 0));
		assertEquals(text("RestoreDefaultBgSuccess"), latestMessage());
		clickDialogButton(latestAlert(), DialogInterface.BUTTON_POSITIVE);
		assertNull(window("SettingDesktopBg"));
		assertPaper(60, Color.BLACK, 20, false);
	}

	@Test
	public void saveWithoutPictureKeepsWallAndCancelChangesNothing() throws Exception
	{
		start();
		SettingDesktopBg w = openWindow();
		// Cancel discards the bold tick, so DesktopFontBold stays "false".
		click(findText(w, text("FontBoldDesc")));
		click(button(w, "Cancel", 0));
		assertNull(window("SettingDesktopBg"));
		assertEquals("false", Setting.GetConfig("DesktopFontBold", ""));

		w = openWindow();
		click(findText(w, text("FontItalicDesc")));
		// Saving with no picture chosen stores "wall" for the vertical picture and an empty string
		// for the horizontal one.
		click(button(w, "BtnSave", 0));
		clickDialogButton(latestAlert(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("wall", Setting.GetConfig("DesktopVerticalBgImg", ""));
		// The "-" default shows that the key is set to empty rather than missing.
		assertEquals("", Setting.GetConfig("DesktopHorizontalBgImg", "-"));
		assertEquals("true", Setting.GetConfig("DesktopFontItalic", ""));
		assertEquals("false", Setting.GetConfig("DesktopFontBold", ""));
		assertPaper(60, Color.BLACK, 20, false);
	}

	@Test
	public void pickerEntersFoldersGoesUpAndCopiesOutsidePictures() throws Exception
	{
		start();
		// pics is a sibling of BackgroundDir, so one SelectDirUp step from the picker's starting
		// folder reaches it.
		File pics = new File(new File(Setting.BackgroundDir).getParent(), "pics");
		new File(pics, "b").mkdirs();
		new File(pics, "A").mkdirs();
		png(new File(pics, "z.png"));
		png(new File(pics, "a.jpg"));
		// A text file is listed nowhere, because only folders and pictures appear as rows.
		new File(pics, "note.txt").createNewFile();
		SettingDesktopBg w = openWindow();
		EditText field = findAll(w, EditText.class).get(0);
		click(button(w, "BtnSelect", 0));
		click(findText(picker(w), text("SelectDirUp")));
		click(findText(picker(w), "pics/"));
		// The picker's second TextView shows the current folder as Setting.GetFilePath gives it.
		assertEquals(Setting.GetFilePath(pics), findAll(picker(w), TextView.class).get(1).getText().toString());
		// Rows are the up entry, then folders with a trailing slash, then pictures. Each group
		// sorts without regard to case, so A/ comes before b/. note.txt is left out.
		assertEquals("[" + text("SelectDirUp") + ", A/, b/, a.jpg, z.png]", rows(picker(w)));
		click(findText(picker(w), "A/"));
		// An empty folder lists only the up entry.
		assertEquals("[" + text("SelectDirUp") + "]", rows(picker(w)));
		click(findText(picker(w), text("SelectDirUp")));
		// A picture outside BackgroundDir is copied there, and the field gets the copy's path.
		click(findText(picker(w), "z.png"));
		assertEquals(Setting.BackgroundDir + "z.png", field.getText().toString());
		assertTrue(new File(Setting.BackgroundDir, "z.png").exists());

		click(button(w, "BtnSelect", 0));
		click(findText(picker(w), text("SelectDirUp")));
		click(findText(picker(w), "pics/"));
		// SelectDirThis closes the picker and shows the FontHelpDesc message with the screen size
		// and SDCardDir. The field keeps its earlier value.
		click(button(picker(w), "SelectDirThis", 0));
		assertNull(picker(w));
		assertEquals(String.format(text("FontHelpDesc"), Setting.ScreenWidth, Setting.ScreenHeight, Setting.SDCardDir), latestMessage());
		assertEquals(Setting.BackgroundDir + "z.png", field.getText().toString());

		click(button(w, "BtnSelect", 0));
		// Cancelling the picker leaves the field as it was.
		click(button(picker(w), "Cancel", 0));
		assertNull(picker(w));
		assertEquals(Setting.BackgroundDir + "z.png", field.getText().toString());
	}

	/**
	 * Opens the tool menu, idles so it lays out, then clicks the item tagged SetWSetWallpaper. It
	 * returns the SettingDesktopBg view inside the window of that name.
	 */
	private SettingDesktopBg openWindow()
	{
		app.ShowToolMenu();
		idle();
		click(app.al.findViewWithTag("SetWSetWallpaper"));
		return findAll(window("SettingDesktopBg"), SettingDesktopBg.class).get(0);
	}

	/**
	 * Found by tag, so the result is null once the picker has closed.
	 */
	private static SelectDir picker(View w)
	{
		return (SelectDir) w.findViewWithTag("SelectDir");
	}

	/**
	 * Returns the nth WindowButton whose text equals text(key). get throws if there are fewer
	 * matches.
	 */
	private static View button(View root, String key, int n)
	{
		return findAll(root, WindowButton.class).stream().filter(b -> b.getText().toString().equals(text(key))).toList().get(n);
	}

	/**
	 * The picker's third child holds the rows, and their texts are listed in order, e.g. "[up, A/,
	 * b/]".
	 */
	private static String rows(SelectDir picker)
	{
		return findAll(picker.getChildAt(2), TextView.class).stream().map(t -> t.getText().toString()).toList().toString();
	}

	private static File png(File f) throws Exception
	{
		// 30x50 and solid blue, so width and pixel checks tell the picture from the wall.
		Bitmap bmp = Bitmap.createBitmap(30, 50, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(f))
		{
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}

	/** The main screen shows a picture width wide and the panel text in color and size, styled or not. */
	private void assertPaper(int width, int color, int size, boolean styled)
	{
		Bitmap shown = ((BitmapDrawable) app.imgBg.getDrawable()).getBitmap();
		assertEquals(width, shown.getWidth());
		// The pixel is checked only for the 30-wide test picture, whose pixels are all blue.
		if (width == 30) assertEquals(Color.BLUE, shown.getPixel(0, 0));
		assertEquals(color, app.labelYourWord.getCurrentTextColor());
		assertEquals(Setting.RatioFont(size), app.labelYourWord.getTextSize(), 0.1);
		// Bold is checked through Setting.DeskTextBold instead of on the label.
		assertEquals(styled, Setting.DeskTextBold);
		// The shadow radius is 2 when styled and 0 when not.
		assertEquals(styled ? 2f : 0f, app.labelYourWord.getShadowRadius(), 0.01);
	}

	/** Shadowed, italic and underlined; Robolectric's Paint keeps no fake bold. */
	private static void assertStyled(TextView tv)
	{
		assertTrue(tv.getShadowRadius() > 0);
		Spanned s = (Spanned) tv.getText();
		// Exactly one StyleSpan, for italic, and one UnderlineSpan cover the text.
		assertEquals(1, s.getSpans(0, s.length(), StyleSpan.class).length);
		assertEquals(1, s.getSpans(0, s.length(), UnderlineSpan.class).length);
	}
}
