/*
 * Loads one sound into a single-stream SoundPool and plays it while Settings.sound is on. load()
 * measures the clip's length with a temporary MediaPlayer, and play() records a start time.
 * updatePlaying() must be called regularly to clear the playing flag once that length has passed;
 * until then play() ignores repeat calls. load() must run before play(), and release() frees the
 * pool.
 */
package com.cysavan.orange;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

public class SoundEffectPlayer {
	private SoundPool soundPool;
	/**
	 * Each array is indexed by sound slot, and only slot 0 exists.
	 */
	private int mStreamIds[] = new int[1]; 
	private int mSounds[] = new int[1];
	private int mSoundsIds[] = new int[1];
	private int mSoundsDuration[] = new int[1]; 
	private boolean mSoundIsPlaying[] = new boolean[1]; 
	private long mSoundsStartTime[] = new long[1]; 
	
	private Context context;
	
	private void releasePlayer(MediaPlayer mediaPlayer) {
		if (null != mediaPlayer)
	    {
	        if (!mediaPlayer.isPlaying())
	            mediaPlayer.stop();
	        mediaPlayer.release();        
	    }
	}	
		
	/**
	 * Creates a MediaPlayer only to read the duration in milliseconds, then releases it.
	 */
	private long getSoundDuration(int soundFileId)
	{
		MediaPlayer mp = MediaPlayer.create(context, soundFileId);
		int duration = mp.getDuration();
		releasePlayer(mp);
		return duration;
	}	
	
	public void release()
	{
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
	}
	
	public void play(int soundIndex)
	{
		if (Settings.sound) {
			if (mSounds[soundIndex] != -1 && !mSoundIsPlaying[soundIndex]) {
		        // Start the sound that was selected
				mSoundIsPlaying[soundIndex] = true;
				mSoundsStartTime[soundIndex] = System.currentTimeMillis();	
				mStreamIds[soundIndex] = soundPool.play(
		                mSounds[soundIndex],
		                1, 1, 0,
		                0, 1);        	
		        Log.i(">>>>>>>>>>>>>>>>>>", "play sound " + soundIndex);			
			}
		}
	}
	
	public void load(Context context)
	{
		// Store reference to our context
        this.context = context;
        
        // Set up resource array
        mSoundsIds[0] = R.raw.lock;
		        
		// Create a new SoundPool
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		        
		// Load all the sound files
		for (int n = 0; n < 1; n++) {
			mSounds[n] = -1;
			mSounds[n] = soundPool.load(context, mSoundsIds[n], 1); // Returns the sound id
			mSoundsDuration[n] = (int) getSoundDuration(mSoundsIds[n]);
			Log.i(">>>>>>>>>>>>>>>>>>", "mSoundsDuration = " + mSoundsDuration[n]);
		}
	}
	
	public void updatePlaying()
	{
        for (int n = 0; n < 1; n++) 
        {
        	// Example: for a clip 400 ms long, the flag stays set until more than 400 ms have
        	// passed, so the same sound cannot overlap itself.
        	if (mSoundIsPlaying[n] && System.currentTimeMillis() - mSoundsStartTime[n] > mSoundsDuration[n]) {
        		mSoundIsPlaying[n] = false;
        		Log.i(">>>>>>>>>>>>>>>>>>", "mSoundIsPlaying false " + n);
        	}
        }
	}
	
}
