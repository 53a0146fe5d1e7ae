/*
 * Stand-in for the speech SDK's SynthesizerPlayerListener: the listener handed to the stand-in
 * SynthesizerPlayer.playText. It has no methods here.
 */
package com.iflytek.speech;

public interface SynthesizerPlayerListener
{
}
