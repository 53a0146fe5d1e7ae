/*
 * Checks chat mode. A spoken question is passed into the robot page by a javascript: URL, and the
 * page's output, handed back through the local_obj interface, is shown and read aloud.
 */
package App.ObbeVik;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import App.ObbeVik.MobileTool.Setting;

import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

public class ChatTest extends AppTestBase
{
	private ShadowWebView page()
	{
		return shadowOf(app.wc.wv);
	}

	private void later(int millis)
	{
		// Advances the main looper's clock so that delayed steps run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private void say(String text)
	{
		app.VoiceInput();
		findAll(latestDialog().getWindow().getDecorView(), EditText.class).get(0).setText(text);
		click(findText(latestDialog().getWindow().getDecorView(), "确定"));
	}

	@Test
	public void chatSendsTheQuestionToThePageAndReadsTheReplysLastLine()
	{
		start();
		app.ChatMode();
		Setting.LoginUser = "member";
		later(2000);
		assertEquals("file:///android_asset/robot.htm", page().getLastLoadedUrl());
		say("你好");
		assertEquals("javascript:sendinfo('你好');", page().getLastLoadedUrl());
		later(1000);
		assertEquals("javascript:window.local_obj.showSource(document.all.outputArea.innerText);", page().getLastLoadedUrl());
		((ObbeVik.InJavaScriptLocalObj) page().getJavascriptInterface("local_obj")).showSource("旧的\n你好\n小i说==>你好！详情见右侧");
		later(500);
		assertEquals("你好", app.labelYourWord.getText().toString());
		assertEquals("同声传译精灵说你好！请到百度查询", app.labelToWord.getText().toString());
		assertTrue(readings().get(0).endsWith("text=同声传译精灵说你好！请到百度查询"));
	}

	@Test
	public void aQuestionWithAQuoteOrABackslashReachesThePageIntact()
	{
		start();
		app.ChatMode();
		Setting.LoginUser = "member";
		say("it's a\\b");
		// The quote and the backslash are each escaped with a backslash inside the JavaScript
		// string.
		assertEquals("javascript:sendinfo('it\\'s a\\\\b');", page().getLastLoadedUrl());
	}
}
