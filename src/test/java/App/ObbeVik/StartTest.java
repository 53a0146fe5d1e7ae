package App.ObbeVik;

import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.widget.CheckBox;

import org.junit.Test;

public class StartTest extends AppTestBase
{
	@Test
	public void startShowsTheScreenAndTheUsageWindow() throws Exception
	{
		start();
		assertNotNull(app.labelYourWord);
		assertNotNull(window("Usage"));
	}
}
