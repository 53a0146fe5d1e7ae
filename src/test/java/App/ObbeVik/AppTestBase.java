/*
 * Shared setup for the app tests. Each test gets a fresh temporary document root and setup file,
 * served by StubServer on a free local port, with Setting.WebRoot pointed at it and Setting's
 * static state cleared. Tests call start to build the activity, then drive it with click and
 * dialog helpers that idle the main looper after each step. They read results through the
 * view-tree search, the latest alert and the speech log.
 */
package App.ObbeVik;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import App.ObbeVik.Control.BaseWindow;
import App.ObbeVik.MobileTool.Setting;

import android.app.AlertDialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Starts ObbeVik as a user does, against the stub server on this machine, and finds what it
 * shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase
{
	protected HttpServer server;
	protected File docRoot, setupFile;
	protected ActivityController<ObbeVik> controller;
	protected ObbeVik app;

	@Before
	public void setUpServer() throws Exception
	{
		ResetSetting();
		// Pages written here by a test are served under WebRoot.
		docRoot = Files.createTempDirectory("docroot").toFile();
		setupFile = File.createTempFile("setup", ".apk");
		Files.write(setupFile.toPath(), "setup file bytes".getBytes());
		// The server exists before start, so the app's requests go to it from the first one.
		startServer("1.0");
	}

	@After
	public void tearDown()
	{
		server.stop(0);
	}

	protected void startServer(String newestVersion) throws Exception
	{
		// Port 0 lets the system pick a free port; replacing the server moves WebRoot to the new
		// port, so call this before starting the app.
		if (server != null) server.stop(0);
		server = StubServer.start(0, newestVersion, setupFile, docRoot);
		Setting.WebRoot = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	/** Setting keeps its state in statics, which outlive an activity as they would a restart. */
	protected static void ResetSetting() throws Exception
	{
		// cacheConfig is private, so it is reached by reflection and emptied, and a restarted
		// activity does not see values cached by the last one.
		Field cache = Setting.class.getDeclaredField("cacheConfig");
		cache.setAccessible(true);
		((Hashtable<?, ?>) cache.get(null)).clear();
		Setting.hsMenuStatus.clear();
		Setting.TrialCount = 0;
		Setting.LoginUser = Setting.LoginPass = Setting.LoginNick = "";
		Setting.SDCardDir = "/";
		Setting.MouseX = Setting.MouseY = 0;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Starts the app and waits until its screen is set up. */
	protected ObbeVik start()
	{
		controller = Robolectric.buildActivity(ObbeVik.class).setup();
		app = controller.get();
		// wt being set marks the end of the app's startup.
		waitFor(() -> app.wt != null);
		return app;
	}

	/** Leaves the app and starts it again on the same saved settings. */
	protected ObbeVik restart() throws Exception
	{
		// Settings the app saved survive this; only the static state is reset.
		controller.pause().stop().destroy();
		ResetSetting();
		return start();
	}

	protected void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main thread until cond holds; network answers come back through it. */
	protected void waitFor(BooleanSupplier cond)
	{
		// The deadline is ten seconds from now; the assertion fails with "timed out" if cond still
		// does not hold.
		long end = System.currentTimeMillis() + 10000;
		idle();
		while (!cond.getAsBoolean())
		{
			assertTrue("timed out", System.currentTimeMillis() < end);
			try
			{
				// The pause lets background threads, such as network transfers, post their
				// results.
				Thread.sleep(20);
			}
			catch (InterruptedException e)
			{
			}
			idle();
		}
	}

	protected void click(View v)
	{
		// Clicks on disabled or hidden views fail, since a user could not make them.
		assertTrue(v + " not clickable", v.isEnabled() && v.getVisibility() == View.VISIBLE);
		v.performClick();
		idle();
	}

	/** All views under root of class cls, in drawing order. */
	protected static <T extends View> List<T> findAll(View root, Class<T> cls)
	{
		List<T> found = new ArrayList<T>();
		// Depth-first, with the parent before its children: a group holding a label and a subgroup
		// with another label gives the first label, then the second.
		if (cls.isInstance(root)) found.add(cls.cast(root));
		if (root instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(findAll(((ViewGroup) root).getChildAt(i), cls));
		}
		return found;
	}

	/** The view under root whose text is text. */
	protected static TextView findText(View root, String text)
	{
		for (TextView tv : findAll(root, TextView.class))
		{
			// The first match in drawing order wins.
			if (tv.getText().toString().equals(text)) return tv;
		}
		// Fails the test instead of returning null.
		throw new AssertionError("no \"" + text + "\" shown");
	}

	/** The open window whose content is class name, or null. */
	protected BaseWindow window(String name)
	{
		for (BaseWindow bw : findAll(app.al, BaseWindow.class))
		{
			// Compares against the Wnd_ form of the name that Setting.GetWindowName returns.
			if (Setting.GetWindowName(bw.Name).equals("Wnd_" + name)) return bw;
		}
		return null;
	}

	protected static AlertDialog latestAlert()
	{
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	/** The message of the latest alert dialog, the way Setting.ShowMessage shows it. */
	protected static String latestMessage()
	{
		return shadowOf(latestAlert()).getMessage().toString();
	}

	protected void clickDialogButton(AlertDialog dialog, int which)
	{
		// The click runs through the dialog's own listener, then pending main-thread work is run.
		dialog.getButton(which).performClick();
		idle();
	}

	/** The texts the voice stand-in was given, in order. */
	protected static List<String> readings()
	{
		List<String> texts = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SynthesizerPlayer"))
		{
			// Only play entries count; each is kept whole, for example "play voice=xiaoyu speed=50
			// volume=100 background=0 text=你好".
			if (item.msg.startsWith("play ")) texts.add(item.msg);
		}
		return texts;
	}

	protected static String text(String key)
	{
		return Setting.GetText(key);
	}

	protected static android.app.Dialog latestDialog()
	{
		return ShadowDialog.getLatestDialog();
	}
}
