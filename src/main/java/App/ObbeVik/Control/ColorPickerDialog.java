package App.ObbeVik.Control;
import android.app.Dialog;
import android.content.Context;
public class ColorPickerDialog extends Dialog {
	public interface OnColorChangedListener { void colorChanged(int color); }
	public ColorPickerDialog(Context context, OnColorChangedListener l, int initialColor) { super(context); }
}
