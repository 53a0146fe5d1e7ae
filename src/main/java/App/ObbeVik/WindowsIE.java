package App.ObbeVik;
import App.ObbeVik.Control.SuperWindow;
import android.content.Context;
import android.widget.AbsoluteLayout;
public class WindowsIE extends SuperWindow {
	public WindowsIE(Context context, AbsoluteLayout.LayoutParams lp) { super(context); }
	public void GotoUrl(String url) {} public void OpenUrl(String url) {} public void OpenWeb() {} public void NewWindow() {}
	public void SaveAsPic() {} public void SetHome() {} public void GoHome() {} public void GoBack() {} public void GoForward() {}
	public void GoFirstPage() {} public void ClearHistory() {} public void AddtoFavorate() {} public void ReadAloud(boolean b) {}
	public void StopRead() {} public void SetVoice(String v) {} public void SetBgMusicSetting(String s) {} public void VoiceInput() {}
}
