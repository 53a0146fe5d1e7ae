/*
 * Stand-in for the speech SDK's RecognizerDialogListener: receives the results of the stand-in
 * RecognizerDialog (typed text in place of recognized speech).
 */
package com.iflytek.ui;

import com.iflytek.speech.RecognizerResult;

import java.util.ArrayList;

public interface RecognizerDialogListener
{
	void onResults(ArrayList<RecognizerResult> results, boolean isLast);
}
