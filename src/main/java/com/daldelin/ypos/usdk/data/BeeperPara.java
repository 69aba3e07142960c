/*
 * Serves beep requests over the AIDL binder by vibrating the device for the requested time while
 * replaying a bundled beep sound. Each call builds a new player, and that player's completion
 * listener counts the replays down through the shared count field.
 */
package com.daldelin.ypos.usdk.data;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.RemoteException;
import android.os.Vibrator;
import android.util.Log;

import com.daldelin.ypos.usdk.R;
import com.daldelin.ypos.usdk.aidl.AidlBeeper;

public class BeeperPara extends AidlBeeper.Stub {
	private Vibrator mVibrater;
	private Context mContext;
	private MediaPlayer mediaPlayer;
	private int count = 0;
	private String TAG = "BeeperPara";

	public BeeperPara(Context context) {
		mContext = context;
	}

	@Override
	public void beep(int milliseconds, int interval, int repeat)
			throws RemoteException {
		Log.d(TAG, "============dora AidlBeeper================");
		// the beep sound is replayed three times per second of vibration
		count = (milliseconds / 1000) * 3;

		mVibrater = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
		mediaPlayer = MediaPlayer.create(mContext,
				R.raw.beep);
		mVibrater.vibrate(milliseconds);
		mediaPlayer.start();
		mediaPlayer
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						// count is shared across calls. For example, 2000 ms gives count 6, so the
						// sound plays six times before the player is released. Anything under 1000
						// ms gives 0, so the first completion drops count to -1 and the sound
						// plays once.
						count--;
						Log.d(TAG,
								"============dora AidlBeeper======count-------------"
										+ count);
						// mp, not the field: a later beep replaces the field's player.
						if (count < 1) {
							mp.release();
						} else {
							mp.start();
						}
					}
				});

	}

}
