package App.ObbeVik;
import App.ObbeVik.Control.SuperWindow;
import android.content.Context;
import android.widget.AbsoluteLayout;
public class UserReg extends SuperWindow {
	public UserReg(Context context, AbsoluteLayout.LayoutParams lp) { super(context); }
	public void processPaypal(String res) { }
}
