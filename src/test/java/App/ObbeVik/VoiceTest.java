/*
 * Robolectric tests for the speak and repeat buttons: the trial count and its reminders, the
 * recognizer dialog that takes typed text, the words shown in labelYourWord and labelToWord, and
 * the voice output. readings() returns entries in the SynthesizerPlayer stub's play-line form.
 * bottomButton picks desktop buttons by their order under app.al: 1 opens the recognizer and 2
 * repeats the last reading.
 */
package App.ObbeVik;

import static org.junit.Assert.*;

import App.ObbeVik.Control.ImageButtonEx;
import App.ObbeVik.MobileTool.Setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.EditText;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.ui.RecognizerDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

public class VoiceTest extends AppTestBase
{
	private ImageButtonEx bottomButton(int index)
	{
		return findAll(app.al, ImageButtonEx.class).get(index);
	}

	/** Types text into the recognizer the speak button opened and confirms it. */
	private void say(String text)
	{
		Dialog dialog = latestDialog();
		assertTrue(dialog instanceof RecognizerDialog && dialog.isShowing());
		findAll(dialog.getWindow().getDecorView(), EditText.class).get(0).setText(text);
		// Clicking the dialog's 确定 button passes the typed text to the app as one final result.
		click(findText(dialog.getWindow().getDecorView(), "确定"));
	}

	@Test
	public void trialOpensTheRecognizerAndTheAnswerIsTranslatedShownAndRead()
	{
		start();
		click(bottomButton(1));
		assertNotNull(window("RegisterTips"));
		click(findText(window("RegisterTips"), text("Try")));
		clickDialogButton(latestAlert(), AlertDialog.BUTTON_POSITIVE);
		assertNull(window("RegisterTips"));
		// The toast shows TrialAllCount - 1 uses left, so accepting the trial counted one use.
		assertEquals(String.format(text("TrialTips"), Setting.TrialAllCount - 1), ShadowToast.getTextOfLatestToast());
		say("你好");
		assertEquals("你好", app.labelYourWord.getText().toString());
		assertEquals("hello", app.labelToWord.getText().toString());
		// volume=100 and background=1 differ from the player's defaults of 50 and 0, so the app
		// sets both before reading the English answer in voice mary.
		assertEquals("play voice=mary speed=50 volume=100 background=1 text=hello", readings().get(0));
		// Repeat reads the same line again rather than asking for new speech.
		click(bottomButton(2));
		assertEquals(2, readings().size());
		assertEquals(readings().get(0), readings().get(1));
	}

	@Test
	public void repeatBeforeAnyResultAsksToSpeakFirst()
	{
		start();
		click(bottomButton(2));
		// With no result yet, repeat only shows this message and reads nothing.
		assertEquals("请先按下本软件的话筒按钮，对准您的设备说话。", latestMessage());
		assertTrue(readings().isEmpty());
	}

	@Test
	public void changeSoundModeShowsTheTextAndReadsItInTheChineseVoice()
	{
		start();
		// After ChangeSoundMode, the spoken text is shown and read untranslated, in the voice set
		// by SetVoice. Setting LoginUser skips the trial steps.
		app.ChangeSoundMode();
		app.SetVoice("xiaoyu");
		Setting.LoginUser = "member";
		click(bottomButton(1));
		say("今天天气很好");
		assertEquals("今天天气很好", app.labelYourWord.getText().toString());
		assertEquals("今天天气很好", app.labelToWord.getText().toString());
		assertTrue(readings().get(0).startsWith("play voice=xiaoyu ") && readings().get(0).endsWith(" text=今天天气很好"));
		// A longer phrase may come in parts; it is used whole once the last part has come.
		click(bottomButton(1));
		// A result with isLast false is held, then joined with the last part: 明天 + 下雨 gives 明天下雨.
		app.onResults(new ArrayList<RecognizerResult>(Arrays.asList(new RecognizerResult("明天"))), false);
		app.onResults(new ArrayList<RecognizerResult>(Arrays.asList(new RecognizerResult("下雨"))), true);
		assertEquals("明天下雨", app.labelToWord.getText().toString());
		assertTrue(readings().get(1).endsWith(" text=明天下雨"));
	}

	@Test
	public void trialCountsDownRemindsEveryTenthAndEnds()
	{
		start();
		// Starting at 10, the click counts an eleventh use, so the toast shows TrialAllCount - 11
		// left. At this step a reminder is read in the default voice xiaoyan before the recognizer
		// opens.
		Setting.TrialCount = 10;
		click(bottomButton(1));
		assertNull(window("RegisterTips"));
		assertEquals(String.format(text("TrialTips"), Setting.TrialAllCount - 11), ShadowToast.getTextOfLatestToast());
		assertTrue(readings().get(0).startsWith("play voice=xiaoyan "));
		assertTrue(latestDialog() instanceof RecognizerDialog);
		latestDialog().dismiss();
		// Going from 11 to 12 gives no reminder: readings stays at one entry.
		Setting.TrialCount = 11;
		click(bottomButton(1));
		assertEquals(1, readings().size());
		latestDialog().dismiss();
		// At TrialAllCount the TrialOver message is shown and read, and the recognizer does not
		// open.
		Setting.TrialCount = Setting.TrialAllCount;
		click(bottomButton(1));
		String over = String.format(text("TrialOver"), Setting.TrialAllCount);
		assertEquals(over, latestMessage());
		assertTrue(readings().get(1).endsWith("text=" + over));
		assertFalse(latestDialog() instanceof RecognizerDialog && latestDialog().isShowing());
	}

	@Test
	public void loggedInTheRecognizerOpensAtOnceWithoutCounting()
	{
		start();
		Setting.LoginUser = "member";
		click(bottomButton(1));
		assertTrue(latestDialog() instanceof RecognizerDialog && latestDialog().isShowing());
		// A logged-in user leaves TrialCount at its starting value of 0.
		assertEquals(0, Setting.TrialCount);
	}
}
