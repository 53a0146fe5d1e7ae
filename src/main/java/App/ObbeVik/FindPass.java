package App.ObbeVik;
import App.ObbeVik.Control.SuperWindow;
import android.content.Context;
import android.widget.AbsoluteLayout;
public class FindPass extends SuperWindow {
	public FindPass(Context context, AbsoluteLayout.LayoutParams lp) { super(context); }
}
