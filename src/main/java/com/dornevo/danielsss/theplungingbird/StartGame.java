/*
 * Builds the game screen from stored preferences: it reads the bird, the background and the
 * flap-sound setting from MyPreferences, and creates the three sounds and the vibrator only when
 * flap sound is on. It hands these, with an Intent for GameOver, to a GameView that fills a
 * full-screen layout. onDestroy stops and releases the players and cancels any vibration.
 */
package com.dornevo.danielsss.theplungingbird;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

// === === === === STARTGAME CLASS === === === === //
public class StartGame extends AppCompatActivity {

    GameView gameView;
    MediaPlayer flapSound, scoreSound, hitSound;
    Vibrator vibrator;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Shared Preferences
        SharedPreferences sharedPreferences=getSharedPreferences("MyPreferences", MODE_PRIVATE);
        // Both choices default to 0 when nothing has been saved yet.
        final int whichBird=sharedPreferences.getInt("whichBird", 0);
        final int whichBackground=sharedPreferences.getInt("whichBackground", 0);
        final boolean isFlapSoundOn=sharedPreferences.getBoolean("isFlapSoundOn", true);


        // Not started here; GameView receives it.
        Intent gameOver=new Intent(this, GameOver.class);

        // When flap sound is off, the three players and the vibrator stay null and are passed to
        // GameView as null.
        if(isFlapSoundOn) {
            flapSound = MediaPlayer.create(this, R.raw.flap_sound);
            scoreSound = MediaPlayer.create(this, R.raw.score_sound);
            hitSound = MediaPlayer.create(this, R.raw.hit_sound);
            vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
        }

        gameView = new GameView(this, gameOver, whichBird, whichBackground, flapSound, scoreSound, hitSound, vibrator);


        RelativeLayout relativeLayout=new RelativeLayout(this);
        ViewGroup.LayoutParams layoutParams=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

        relativeLayout.setLayoutParams(layoutParams);
        relativeLayout.addView(gameView);

        // To keep the screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(relativeLayout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The three players are created together, so checking all three covers the case where flap
        // sound was off.
        if(flapSound!=null &&scoreSound!=null && hitSound!=null) {
            flapSound.stop();
            scoreSound.stop();
            hitSound.stop();
            flapSound.release();
            scoreSound.release();
            hitSound.release();
        }

        // Null when flap sound was off.
        if(vibrator!=null){
            vibrator.cancel();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


}
