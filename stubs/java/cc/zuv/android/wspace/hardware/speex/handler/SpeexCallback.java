// Stand-in for the maker's cc.zuv speex recorder callback: what the recorder reports back.
package cc.zuv.android.wspace.hardware.speex.handler;

public interface SpeexCallback
{
	/** The recording reached its time limit. */
	void recordTimerLimit();

	/** A playback came to its end. */
	void playOverStop();
}
