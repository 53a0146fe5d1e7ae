package App.ObbeVik;
import App.ObbeVik.Control.SuperWindow;
import android.content.Context;
import android.widget.AbsoluteLayout;
public class AboutUs extends SuperWindow {
	public AboutUs(Context context, AbsoluteLayout.LayoutParams lp) { super(context); }
}
