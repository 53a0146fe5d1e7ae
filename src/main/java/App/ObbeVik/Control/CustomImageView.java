/*
 * Image view that, while the user is not logged in, draws a gray registration hint rotated 45
 * degrees across its centre.
 */
package App.ObbeVik.Control;

import App.ObbeVik.MobileTool.Setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ImageView;

public class CustomImageView extends ImageView {
	public CustomImageView(Context context) {
		super(context);
		mTextPaint.setAntiAlias(true);
		mTextPaint.setTextSize(Setting.RatioFont(60));
		mTextPaint.setColor(Color.GRAY);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
	}
	private Paint mTextPaint = new Paint();
	@SuppressLint("DrawAllocation")
	protected void onDraw (Canvas canvas) {
		super.onDraw(canvas);
		if (Setting.IsLogin()) return; 
		// Moving the origin to the centre before rotating makes the centre-aligned text turn about
		// the middle of the view.
		canvas.translate(canvas.getWidth() / 2, canvas.getHeight() / 2);
		canvas.rotate(45);
		canvas.drawText(Setting.GetText("RegisterHint"), 0, 0, mTextPaint);
	}
}
