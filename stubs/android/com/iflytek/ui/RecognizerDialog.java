/*
 * Stand-in for the speech SDK's RecognizerDialog, i.e. the microphone and the speech-recognition
 * cloud. The dialog takes TYPED text in place of speech: one EditText and one "确定" Button. The
 * button hands the typed text to the listener as a single RecognizerResult with isLast=true and
 * then dismisses the dialog. The text is cleared each time the dialog is shown.
 */
package com.iflytek.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.iflytek.speech.RecognizerResult;

import java.util.ArrayList;

public class RecognizerDialog extends Dialog
{
	private final EditText input;
	private RecognizerDialogListener listener;

	public RecognizerDialog(Context context, String params)
	{
		super(context);
		setTitle("请输入要说的话");
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		input = new EditText(context);
		input.setId(View.generateViewId());
		input.setSingleLine(false);
		Button ok = new Button(context);
		ok.setId(View.generateViewId());
		ok.setText("确定");
		ok.setOnClickListener(v -> submit());
		layout.addView(input, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		layout.addView(ok, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		setContentView(layout);
	}

	public void setListener(RecognizerDialogListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void show()
	{
		input.setText("");
		super.show();
	}

	private void submit()
	{
		String text = input.getText().toString();
		if (listener != null)
		{
			ArrayList<RecognizerResult> results = new ArrayList<>();
			results.add(new RecognizerResult(text));
			listener.onResults(results, true);
		}
		dismiss();
	}
}
