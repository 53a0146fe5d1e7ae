/*
 * Stand-in for the speech SDK's RecognizerResult: one piece of recognized text. Here the text is
 * what the user typed into the stand-in RecognizerDialog instead of speaking.
 */
package com.iflytek.speech;

public class RecognizerResult
{
	public String text;

	public RecognizerResult(String text)
	{
		this.text = text;
	}
}
