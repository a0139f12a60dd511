/*
 * One shared instance plays each sound with a new MediaPlayer, so sounds may overlap; each player
 * frees itself when it finishes.
 */
package com.zallevik.gogame.views.board;

import android.content.Context;
import android.media.MediaPlayer;

import com.zallevik.gogame.R;
import com.zallevik.gogame.utils.SPUtils;

/**
 * Plays the short sounds of res/raw, unless the EFFECT preference is off.
 */
public class SoundManager {
    private static final SoundManager INSTANCE = new SoundManager();

    private SoundManager() {
    }

    public static SoundManager getInstance() {
        return INSTANCE;
    }

    public void playButtonSound(Context context) {
        playSound(context, R.raw.button);
    }

    /**
     * Plays the raw resource rawId once; the player is released when it ends.
     */
    public void playSound(Context context, int rawId) {
        // Only a stored false silences sounds; a missing or non-Boolean preference lets them play.
        if (context == null || Boolean.FALSE.equals(SPUtils.getPreference(context, "EFFECT", true))) {
            return;
        }
        // The application context keeps the player from holding on to an activity; create returns
        // null when the resource cannot be played.
        MediaPlayer player = MediaPlayer.create(context.getApplicationContext(), rawId);
        if (player == null) {
            return;
        }
        player.setOnCompletionListener(MediaPlayer::release);
        player.start();
    }
}
