/*
 * Starts the ObbeVik activity under Robolectric with native graphics, waits for it to finish
 * loading, and saves the drawn window as a PNG file. Storage state and the optional web root are
 * set before the activity is built, so they are in place when it starts.
 */
package App.ObbeVik;

import static org.robolectric.Shadows.shadowOf;

import App.ObbeVik.MobileTool.Setting;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;

/**
 * The host's part for a run by hand, outside the test run: starts ObbeVik on a 480x800 screen
 * (against the web server given as -Dwebroot) and writes what it shows to -Dscreenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartObbeVik
{
	@Test
	public void start() throws Exception
	{
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		if (System.getProperty("webroot") != null) Setting.WebRoot = System.getProperty("webroot");
		ObbeVik app = Robolectric.buildActivity(ObbeVik.class).setup().get();
		// Runs queued main-looper work up to 100 times, 20 ms apart (about 2 s in all), until
		// app.wt is set. If it never is, the run goes on and captures whatever is shown.
		for (int i = 0; i < 100 && app.wt == null; i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// A further half second and one more idle let work posted after that point settle before
		// drawing.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		View screen = app.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, so the picture matches what was laid
		// out.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// Without -Dscreenshot the file is obbevik.png in the working directory.
		FileOutputStream out = new FileOutputStream(System.getProperty("screenshot", "obbevik.png"));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
