package App.ObbeVik.Alipay;
import android.content.Context;
public class MobileSecurePayHelper {
	public MobileSecurePayHelper(Context context) { }
	public boolean detectMobile_sp() { return false; }
}
