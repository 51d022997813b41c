/*
 * Plays a raw sound resource once through a fresh MediaPlayer per call, using appContext, which
 * must be set before play; each player releases itself when playback completes.
 */
package com.sylanex.app.merchant.utils;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Base of SingletonContextHolder: plays short raw sounds with the application context.
 */
public class BaseSingleton {

    protected Context appContext;

    public void play(int rawResId) {
        MediaPlayer player = MediaPlayer.create(appContext, rawResId);
        if (player == null) {
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        player.start();
    }
}
