/*
 * Drives login, registration, password recovery and the saved-account login through the app's own
 * windows against StubServer. Each test checks that a request the server refuses leaves the user
 * logged out. Answers come back on the main looper, so the tests poll with waitForMessage or
 * waitFor instead of asserting at once.
 */
package App.ObbeVik;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import App.ObbeVik.Alipay.Base64;
import App.ObbeVik.Control.BaseWindow;
import App.ObbeVik.Control.WebTransfer;
import App.ObbeVik.MobileTool.Setting;

import android.app.Activity;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.net.URL;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import billing.PaymentActivity;
import stubserver.StubServer;

public class AccountTest extends AppTestBase
{
	@Test
	public void loginFromTheMenuIsRefusedAndTheTrialGoesOn()
	{
		start();
		app.CreateWindow("UserLogin", text("WndUserLogin"), "");
		BaseWindow wnd = window("UserLogin");
		List<EditText> fields = findAll(wnd, EditText.class);
		fields.get(0).setText("tom");
		click(findText(wnd, text("BtnLogin")));
		// With the password empty, the login is refused before any request is sent.
		assertEquals(text("PasswordIsNeed"), latestMessage());
		fields.get(1).setText("secret");
		click(findText(wnd, text("BtnLogin")));
		waitForMessage("LoginFailure");
		assertFalse(Setting.IsLogin());
		// A refused login leaves its window open, and speech input while logged out opens the
		// register tips.
		assertNotNull(window("UserLogin"));
		app.VoiceInput();
		assertNotNull(window("RegisterTips"));
	}

	@Test
	public void registrationNeedsThePluginInChineseAndIsPaidForInEnglish()
	{
		start();
		Setting.IsNotChinese = false;
		app.CreateWindow("UserPreRegist", text("WndUserPreRegist"), "");
		click(findText(window("UserPreRegist"), text("BtnRegist")));
		// In Chinese mode registration needs the pay plugin, which is absent here, so no
		// registration window opens.
		assertEquals(text("PayPluginNotInstalled"), latestMessage());
		assertNull(window("UserReg"));
		Setting.IsNotChinese = true;
		click(findText(window("UserPreRegist"), text("BtnRegist")));
		BaseWindow reg = window("UserReg");
		List<EditText> fields = findAll(reg, EditText.class);
		// The leading quote trips the user name check first; the third field differs from the
		// password, to trip the match check next.
		String[] values = {"'tom", "secret", "other", "tom@mail.example"};
		for (int i = 0; i < values.length; i++) fields.get(i).setText(values[i]);
		click(findText(reg, text("BtnPay")));
		assertEquals(text("UserNameHasSpecChar"), latestMessage());
		fields.get(0).setText("tom");
		click(findText(reg, text("BtnPay")));
		assertEquals(text("TwoPassNotTheSame"), latestMessage());
		// Failed checks start no payment activity.
		assertNull(shadowOf(app).getNextStartedActivityForResult());
		fields.get(2).setText("secret");
		pay(reg);
		assertEquals(text("PayFailure"), latestMessage());
		// SetPaid is static, so it is put back in finally to keep other tests unpaid.
		PaymentActivity.SetPaid(true);
		try
		{
			pay(reg);
		}
		finally
		{
			PaymentActivity.SetPaid(false);
		}
		// Even a paid registration is refused by the server.
		waitForMessage("RegistFailure");
		assertFalse(Setting.IsLogin());
	}

	@Test
	public void findPassFromTheMenuIsRefused()
	{
		start();
		app.FindUserPass();
		BaseWindow wnd = window("FindPass");
		click(findText(wnd, text("Confirm")));
		assertEquals(text("FindPassIsNeed"), latestMessage());
		findAll(wnd, EditText.class).get(0).setText("tom");
		click(findText(wnd, text("Confirm")));
		waitForMessage("FindPassFailure");
	}

	@Test
	public void savedAccountIsAskedForAtStartAndStaysLoggedOut() throws Exception
	{
		start();
		Setting.SetConfig("LoginUser", "tom");
		Setting.SetConfig("LoginPass", Base64.encode("secret".getBytes()));
		// The stub's answer is relayed, and held until the app is seen waiting for it.
		HttpServer stub = StubServer.start(0, "1.0", setupFile, docRoot);
		CountDownLatch release = new CountDownLatch(1);
		String[] asked = new String[1];
		server.createContext("/Tools/Login.aspx", ex -> {
			asked[0] = ex.getRequestURI().getRawQuery();
			try
			{
				release.await();
			}
			catch (InterruptedException e)
			{
			}
			byte[] body = new URL("http://127.0.0.1:" + stub.getAddress().getPort() + ex.getRequestURI()).openStream().readAllBytes();
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		try
		{
			restart();
			// The number of transfer views is taken while the answer is held back; releasing the
			// answer must remove exactly one of them.
			int asking = findAll(app.al, WebTransfer.class).size();
			waitFor(() -> asked[0] != null);
			// The query carries the saved user and the password in its stored Base64 form.
			assertTrue(asked[0], asked[0].contains("user=tom&pass=c2VjcmV0&"));
			release.countDown();
			waitFor(() -> findAll(app.al, WebTransfer.class).size() == asking - 1);
		}
		finally
		{
			// Counting down again is harmless, and it frees the handler thread if an assertion
			// failed first.
			release.countDown();
			stub.stop(0);
		}
		assertFalse(Setting.IsLogin());
		// The saved user name survives the refused login.
		assertEquals("tom", Setting.GetConfig("LoginUser", ""));
	}

	/** Pays through the billing stand-in and hands its answer back as the system would. */
	private void pay(BaseWindow reg)
	{
		click(findText(reg, text("BtnPay")));
		// Takes the request the pay button started, checks its code, runs PaymentActivity on it
		// and hands that activity's result back to the app.
		ShadowActivity.IntentForResult request = shadowOf(app).getNextStartedActivityForResult();
		assertEquals(Setting.requestPaypal, request.requestCode);
		Activity payment = Robolectric.buildActivity(PaymentActivity.class, request.intent).setup().get();
		shadowOf(app).receiveResult(request.intent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
		idle();
	}

	private void waitForMessage(String key)
	{
		// A RuntimeException while reading the latest alert counts as not yet, so polling goes on
		// until the deadline.
		waitFor(() -> {
			try
			{
				return text(key).equals(latestMessage());
			}
			catch (RuntimeException e)
			{
				return false;
			}
		});
	}
}
