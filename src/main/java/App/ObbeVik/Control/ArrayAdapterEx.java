package App.ObbeVik.Control;
import android.content.Context;
import android.widget.ArrayAdapter;
public class ArrayAdapterEx extends ArrayAdapter<String> {
	public ArrayAdapterEx(Context context, int layout, String[] items) { super(context, layout, items); }
}
