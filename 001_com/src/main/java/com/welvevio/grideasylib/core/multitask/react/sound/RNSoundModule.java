/*
 * Plays a sound file for JavaScript with a new MediaPlayer on each call. It reports through the
 * callback exactly once: true when playback finishes, or false if the file cannot be prepared.
 */
package com.welvevio.grideasylib.core.multitask.react.sound;

import android.media.MediaPlayer;

import com.welvevio.grideasylib.core.multitask.react.base.BaseModule;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

import java.io.IOException;

/**
 * 播放声音模块
 */
public class RNSoundModule extends BaseModule {

    public RNSoundModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * 播放声音文件，播完回调true，文件不能播放回调false
     *
     * @param path 文件路径
     */
    @ReactMethod
    public void play(String path, final Callback callback) {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            // prepare is synchronous, so the calling thread waits until the player is ready.
            player.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            // The player is released before reporting false, so a failed file leaves no open
            // player behind.
            player.release();
            callback.invoke(false);
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The player is released once playback ends, and only then is true sent.
                mp.release();
                callback.invoke(true);
            }
        });
        player.start();
    }
}
