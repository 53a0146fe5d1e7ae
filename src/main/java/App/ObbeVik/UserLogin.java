package App.ObbeVik;
import App.ObbeVik.Control.SuperWindow;
import android.content.Context;
import android.widget.AbsoluteLayout;
public class UserLogin extends SuperWindow {
	public UserLogin(Context context, AbsoluteLayout.LayoutParams lp) { super(context); }
	public static void Login(Context context, String user, String pass64, boolean show) { }
}
