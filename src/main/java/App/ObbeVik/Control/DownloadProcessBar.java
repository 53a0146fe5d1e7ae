/*
 * Starts a file download when constructed and shows its progress in a cancelable spinner dialog,
 * while the layout itself gets zero size. An Async task does the transfer. Its progress events
 * update the dialog text. Its completion event closes the dialog and passes the save path to the
 * listener set by setOnDownloadCompleteListener. Clicks on the layout are forwarded to the
 * launcher's DesktopClick, and any exception from that call is swallowed.
 */
package App.ObbeVik.Control;

import App.ObbeVik.Control.EventPool.OperateEvent;
import App.ObbeVik.Control.EventPool.OperateEventListener;
import App.ObbeVik.Control.EventPool.OperateManager;
import App.ObbeVik.MobileTool.Async;
import App.ObbeVik.MobileTool.MemoryStatus;
import App.ObbeVik.MobileTool.Setting;
import App.ObbeVik.R;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AbsoluteLayout;

public class DownloadProcessBar extends AbsoluteLayout
{
	private ProgressDialog progressBar;
	private String currentSavePath = "";
	Async asyncTask = null;
	private OperateEventListener mic;
	private Context context = null;
	/**
	 * Whatever lp is passed, the layout stays 0 by 0, so the dialog is the only visible part.
	 */
	public void AdjustPosition(LayoutParams lp) {
		this.setLayoutParams(new LayoutParams(0, 0, 0, 0));
	}

	public void setOnDownloadCompleteListener(OperateEventListener mic) {
		this.mic = mic;
	}
	
	public DownloadProcessBar(Context mainContext, String url, String savePath, LayoutParams lp) {
		super(mainContext);
		this.context = mainContext;
		this.setLayoutParams(new LayoutParams(0, 0, 0, 0));
		download(url, savePath);
		this.setClickable(true);
		this.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					Setting.GetLauncher(context).DesktopClick();
				} catch (Exception e) {}
			}
		});
	}
	public void download(final String urlstr, final String localfile) {
		currentSavePath = localfile;
		progressBar = new ProgressDialog(context);
		progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressBar.setTitle(Setting.GetText("Tips"));
		progressBar.setMessage(String.format(Setting.GetText("DownloadBarTips"), urlstr, localfile));
		progressBar.setIcon(R.drawable.menu_go_to);
		progressBar.setIndeterminate(true);
		progressBar.setCancelable(true);
		progressBar.setButton(Setting.GetText("Cancel"), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int i) {
				// Reads asyncTask when the button is pressed. The field is assigned a few lines
				// below, within this same call.
				asyncTask.cancel(true);
				dialog.cancel();
			}
		});
		progressBar.show();
		asyncTask = new Async(urlstr, localfile);
		asyncTask.execute("0");
		asyncTask.setOnProgressUpdateListener(new EventPool().new OperateEventListener() {
			public void Operate(OperateEvent eventObject) {
				// The event carries the percent as text, so "42" becomes the label "42%". It is
				// shown with asyncTask.length and curSize, each formatted by
				// MemoryStatus.formatSize.
				String pos = Integer.parseInt(eventObject.getPara().toString()) + "%";
				progressBar.setProgress(Integer.parseInt(eventObject.getPara().toString()));
				progressBar.setMessage(String.format(Setting.GetText("DownloadProcessDesc"), localfile, MemoryStatus.formatSize(asyncTask.length, 3), MemoryStatus.formatSize(asyncTask.curSize, 3), pos));
			}
		});
		asyncTask.setOnDownloadCompleteListener(new EventPool().new OperateEventListener() {
			public void Operate(OperateEvent eventObject) {
				progressBar.dismiss();
				EventPool eventPool = new EventPool();
				OperateManager manager = eventPool.new OperateManager();
				manager.addOperateListener(mic);
				// Passes on currentSavePath rather than the event's own data, so the listener
				// receives the local file path.
				manager.fireOperate(currentSavePath);
			}
		});
	}

}
