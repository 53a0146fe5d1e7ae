/*
 * Stand-in for the speech SDK's SynthesizerPlayer, i.e. the voice output. It makes no sound:
 * playText logs one line with tag "SynthesizerPlayer" of the form
 * "play voice=<voice> speed=<speed> volume=<volume> background=<0|1> text=<text>",
 * and cancel() logs "cancel".
 */
package com.iflytek.speech;

import android.content.Context;
import android.util.Log;

public class SynthesizerPlayer
{
	private static final String TAG = "SynthesizerPlayer";

	private String voiceName = "xiaoyan";
	private int speed = 50;
	private int volume = 50;
	private String background = "0";

	private SynthesizerPlayer()
	{
	}

	public static SynthesizerPlayer createSynthesizerPlayer(Context context, String params)
	{
		return new SynthesizerPlayer();
	}

	public void setVoiceName(String voiceName)
	{
		this.voiceName = voiceName;
	}

	public void setSpeed(int speed)
	{
		this.speed = speed;
	}

	public void setVolume(int volume)
	{
		this.volume = volume;
	}

	public void setBackgroundSound(String background)
	{
		this.background = "1".equals(background) ? "1" : "0";
	}

	public void playText(String text, String params, SynthesizerPlayerListener listener)
	{
		String line = text == null ? "" : text.replaceAll("[\\r\\n]+", " ");
		Log.i(TAG, "play voice=" + voiceName + " speed=" + speed + " volume=" + volume + " background=" + background + " text=" + line);
	}

	public void cancel()
	{
		Log.i(TAG, "cancel");
	}
}
