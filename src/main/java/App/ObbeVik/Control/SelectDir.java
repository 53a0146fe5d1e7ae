package App.ObbeVik.Control;
import android.content.Context;
import android.widget.AbsoluteLayout;
public class SelectDir extends AbsoluteLayout {
	public enum SelectMode { Image }
	public SelectDir(Context context, String name, String title, String startDir, SelectMode mode, AbsoluteLayout.LayoutParams lp) { super(context); }
	public void setOnSelectedDirListener(EventPool.OperateEventListener l) {}
	public void AdjustPosition(AbsoluteLayout.LayoutParams lp) {}
}
