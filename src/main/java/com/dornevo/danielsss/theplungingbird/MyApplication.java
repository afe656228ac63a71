/*
 * Owns one looping background-music player for the app process. The player is created at startup
 * only when the stored music preference is on, or later through setMediaPlayer. Activities play,
 * pause and rewind this shared instance.
 */
package com.dornevo.danielsss.theplungingbird;

import android.app.Application;
import android.media.MediaPlayer;

public class MyApplication extends Application {

    MediaPlayer mediaPlayer;

    @Override
    public void onCreate() {
        super.onCreate();
        if(isBackgroundMusicOn()) {
            mediaPlayer = MediaPlayer.create(this, R.raw.background_music);
            mediaPlayer.setLooping(true);
        }
    }

    public void setMediaPlayer(){
        // The null check keeps a second player from being created.
        if(mediaPlayer==null) {
            mediaPlayer = MediaPlayer.create(this, R.raw.background_music);
            mediaPlayer.setLooping(true);
        }
    }

    public MediaPlayer getMediaPlayer(){
        return this.mediaPlayer;
    }

    public void seekToStart(){
        if(mediaPlayer!=null) {
            this.mediaPlayer.seekTo(0);
        }
    }

    public boolean isBackgroundMusicOn(){
        // A missing key counts as on.
        return getSharedPreferences("MyPreferences", MODE_PRIVATE).getBoolean("isBackgroundMusicOn", true);
    }
}
