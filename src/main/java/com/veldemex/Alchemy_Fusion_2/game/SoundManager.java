package com.veldemex.Alchemy_Fusion_2.game;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundManager {

    private SoundPool mSoundPool;
    private AudioManager mAudioManager;
    private Context mContext;
    public HashMap<Integer, Integer> mSoundPoolMap;
    private int activeSound = -1;

    public void initSounds(Context theContext) {
        mContext = theContext;
        if (mSoundPool != null)
            mSoundPool.release();
        // At most 4 streams play at once.
        mSoundPool = new SoundPool(4,AudioManager.STREAM_MUSIC,0);
        mSoundPoolMap = new HashMap<>();
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
    }

    //adds a sound to the sound pool
    public void addSound(int Index,int SoundID) {
        // SoundPool loads asynchronously. The returned sample id is stored under the caller's
        // Index.
        mSoundPoolMap.put(Index, mSoundPool.load(mContext, SoundID, 1));
    }

    /**
     * Play a given sound in the soundPool
     */
    public int playSound(int index) {

        int streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        //remember the stream id so the sound can be stopped later
        activeSound = mSoundPool.play(mSoundPoolMap.get(index), streamVolume, streamVolume, 1, 0, 1f);
        return activeSound;
    }

    /**
     * Stops only the last stream started by playSound or playLoopedSound.
     */
    public void stopSound() {
        if(activeSound != -1) {
            mSoundPool.stop(activeSound);
        }
    }

    public void playLoopedSound(int index) {

        int streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // A loop value of -1 repeats forever. Its stream id is kept, so stopSound stops it.
        activeSound = mSoundPool.play(mSoundPoolMap.get(index), streamVolume, streamVolume, 1,-1,1f);

    }

}
