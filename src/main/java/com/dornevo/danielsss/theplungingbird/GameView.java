package com.dornevo.danielsss.theplungingbird;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;

import com.dornevo.danielsss.theplungingbird.bitmapEfficientLoaders.BirdBitmapEfficientLoader;

/**
 * The game screen. Every frame is drawn in onDraw and the next one is scheduled through a Handler,
 * not a separate thread.
 */
public class GameView extends View {

    private Birds birds;
    private Tubes tubes;
    private Bitmap theBird;
    private Bitmap topTube;
    private Bitmap bottomTube;
    private RectF rectF;
    private float birdCircleRadius;
    private boolean isEnd = false; //is the game over, determines whether the bird should/can move or not
    boolean isFinished = false; //set once the bird has hit the ground, used for moving on to the next activity
    /**
     * Delay between frames in ms, about 40 frames per second. It becomes 900 once the bird lands,
     * so the move to GameOver happens after a pause.
     */
    private long interval = 25;

    Intent intent;
    private int score;
    private final int scoreIncrement = 2; //points earned per passed tube
    private int scoringTube; //index of the tube set that can be scored next
    private Paint scorePaint;
    private Bitmap scoreBox;
    private boolean isReady = false; //determines if a player has clicked the screen to start the game or not

    private Handler handler;
    private Runnable runnable;

    private Background background;

    /**
     * Static so that Background, Birds and Tubes can read the screen size. It must be set before
     * any of them is constructed.
     */
    static float sWidth;
    static float sHeight;

    float tapToStartHeight;
    Bitmap tapToStart;

    Vibrator vibrator;

    Context context;

    private MediaPlayer flapSound;
    private MediaPlayer scoreSound;
    private MediaPlayer hitSound;

    private boolean isAlreadyFinished = false;

    public GameView(Context context, Intent callerIntent, int birdTheme, int backgroundTheme, MediaPlayer flapSound, MediaPlayer scoreSound, MediaPlayer hitSound, Vibrator vibrator) {
        super(context);
        this.context = context;
        intent = callerIntent;
        this.flapSound = flapSound;
        this.scoreSound = scoreSound;
        this.hitSound = hitSound;
        this.vibrator = vibrator;

        //get the screen's width and height
        Display display = ((Activity) getContext()).getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        // sWidth and sHeight are assigned before Background, Birds and Tubes are created because
        // their constructors read them.
        sWidth = point.x;
        sHeight = point.y;

        background = new Background(context, backgroundTheme);

        birds = new Birds(context, birdTheme);
        birdCircleRadius = birds.getBirdCircleRadius();

        tubes = new Tubes(context, birds.getBHeight(), birdTheme);
        topTube = tubes.getTopTube();
        bottomTube = tubes.getBottomTube();

        rectF = new RectF();

        scoringTube = 0;
        score = 0;

        //adding an image
        BirdBitmapEfficientLoader birdBitmapEfficientLoader = new BirdBitmapEfficientLoader(context);
        scoreBox = birdBitmapEfficientLoader.loadBitmapEfficiently(R.drawable.score_box, sWidth * 0.35185185f);

        //initializing the paint widgets
        scorePaint = new Paint();
        scorePaint.setColor(Color.RED);
        scorePaint.setTextSize(sWidth * 0.055555556f); //this is an appropriate decimal conversion of the sWidth
        scorePaint.setTextAlign(Paint.Align.LEFT);

        //loading the tap to start bitmap
        tapToStart = birdBitmapEfficientLoader.loadBitmapEfficiently(R.drawable.tap_to_start, sWidth * 0.3125f);
        tapToStartHeight = birdBitmapEfficientLoader.getReqHeight();

        //initializing the handler and runnable
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                GameView.this.invalidate();
            }
        };
    }

    public GameView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // isAlreadyFinished keeps this block to one run, since the handler keeps posting frames
        // after the activity is finished. The "score" extra is what GameOver reads.
        if(isReady && isFinished && isAlreadyFinished == false) {
            isAlreadyFinished = true;

            //destroy the current activity
            ((Activity) context).finish();

            //send the score data to GameOver activity
            intent.putExtra("score", score);

            context.startActivity(intent);
        }

        //if the start game button is clicked, start to render the background and game objects
        if(isReady) {
            //reset the background's position if has reached the end
            if(background.getBackgroundX() <= -background.getBackgroundScaledWidth()) {
                background.setBackgroundX();
            }

            //keep on moving the background
            if(!isEnd) {
                background.changeBackgroundX();
            }
        }

        //draw the background twice to stitch them and make a seamless change of background
        canvas.drawBitmap(background.getBackground(), background.getBackgroundX(), background.getBackgroundY(), null);
        if(isReady) {
            // The second copy is drawn only once the first copy's right edge is inside the screen.
            // It overlaps by 0.0023*sWidth (2.5 px at 1080) to hide the seam.
            if(background.getBackgroundX() <= (sWidth - background.getBackgroundScaledWidth())) {
                canvas.drawBitmap(background.getBackground(), background.getBackgroundX() + background.getBackgroundScaledWidth() - (sWidth * 0.0023148148f), 0f, null);
            }

            //determine the increase in score
            if(!isEnd) {
                determineScore();
            }

            //drawing and rendering the tubes
            for(int a = 0; a < tubes.getNumOfTubeSet(); a++) {
                //determine if a collision is occuring or not
                float detectCollisionTubeLeftX = (tubes.getTubeSetX(a)) + (sWidth * 0.024305556f);
                float detectCollisionTubeRightX = detectCollisionTubeLeftX + tubes.getTubeWidth() - (sWidth * 0.04375f);
                float detectCollisionTopBottomY = tubes.getTopTubeY(a) + tubes.getTubeHeight();
                float detectCollisionBottomTopY = tubes.getBottomTubeY(a) + (sWidth * 0.048611112f);

                //render the tube
                canvas.drawBitmap(topTube, tubes.getTubeSetX(a), tubes.getTopTubeY(a), null);
                canvas.drawBitmap(bottomTube, tubes.getTubeSetX(a), tubes.getBottomTubeY(a), null);

                //if the bird is not yet colided, keep on moving the tubes
                if(!isEnd) {
                    //detect if the collision occured between the birds and tubes
                    if(detectCollisionTubeRightX >= (GameView.sWidth/2f)-(birds.getBWidth()/2f)
                        && detectCollisionTubeLeftX <= GameView.sWidth) {
                        detectCollision(detectCollisionTubeLeftX, detectCollisionTubeRightX, detectCollisionTopBottomY, detectCollisionBottomTopY);
                    }

                    tubes.changeTubeX(a);
                }
            }

            //drawing the score box
            canvas.drawBitmap(scoreBox, sWidth - (sWidth * 0.37037036f), sHeight - (sWidth * 0.16666667f), null);

            //rendering the score
            canvas.drawText(score+"", sWidth - (sWidth * 0.25185186f), sHeight - (sWidth * 0.083333336f), scorePaint);
        }

        //drawing the bird
        theBird = birds.getBird(isEnd);

        //if game is ready(tap to start has been clicked) then keep on moving the y posision of the bird and if the bird has reached the ground return true(dead)
        if(isReady && birds.changeYPos()) {
            isEnd = true;
        }

        canvas.drawBitmap(theBird, birds.getBirdX(), birds.getBirdY(), null);

        //keep on changing the bird's frame
        if(!isEnd) {
            //change the frame of the bird
            birds.changeBirdFrame();
        }

        // After a crash the bird keeps falling and drifting right until it lands. Landing happens
        // once: vibration plus the long final interval.
        if(isReady && isEnd == true) {
            //keep on moving the bird to the x axis and smoothen the fall
            birds.changeXPos();

            //once the bird reaches the ground, mark the game as finished
            if(isFinished == false && (birds.getBirdY() + birds.getBHeight()) >= sHeight) {
                //set the flag to true
                isFinished = true;

                //make the device vibrate
                vibrateIt();

                interval = 900;
            }
        }

        //if the game has not started yet, render the tap to start button
        if(isReady == false) {
            //draw the tapToStart
            canvas.drawBitmap(tapToStart, birds.getBirdX() + birds.getBWidth() - (sWidth * 0.0625f), birds.getBirdY() - tapToStartHeight, null);
        }

        //schedule the next frame thru the runnable handler
        handler.postDelayed(runnable, interval);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        //makes the bird jump whenever the user taps the display
        if(!isEnd) {
            if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                // The first tap only starts the game and does not flap. Taps after the game ends
                // are ignored. Returning true keeps the event stream coming.
                if(isReady == false) {
                    isReady = true;
                } else {
                    //play the flapsound
                    playFlapSound();
                    birds.changeVelocityY();
                }
            }
        }

        return true;
    }

    public void detectCollision(float detectCollisionTubeLeftX, float detectCollisionTubeRightX, float detectCollisionTopBottomY, float detectCollisionBottomTopY) {

        //determine the bird's coordinates
        float detectCollisionBirdLeftX = (birds.getBirdX()) + (birds.getBWidth()/2f) - birdCircleRadius - (sWidth * 0.0027777778f);
        float detectCollisionBirdRightX = detectCollisionBirdLeftX + (2f*birdCircleRadius);
        float detectCollisionBirdTopY = (birds.getBirdY()) + (birds.getBHeight()/2f) - birdCircleRadius + (sWidth * 0.0013888889f);
        float detectCollisionBirdBottomY = detectCollisionBirdTopY + (2f*birdCircleRadius);

        //end the game, collision happened
        if(detectCollisionBirdLeftX <= detectCollisionTubeRightX
                && detectCollisionBirdRightX >= detectCollisionTubeLeftX
                && (detectCollisionBirdTopY <= detectCollisionTopBottomY || detectCollisionBirdBottomY >= detectCollisionBottomTopY)) {
            isEnd = true;

            //play hit sound
            playHitSound();
        }
    }

    public void determineScore() {
        //determine if the alrdy scored tubeset is the same as the current tubeset that the player could score

        //if yes, increment the score and check if the current tube is the last tube, if yes then reset tube[0] as the current tube to score from
        //if no, then increment the tube as the current tube to score from
        if((tubes.getTubeSetX(scoringTube) + (tubes.getTubeWidth()/2f)) <= (birds.getBirdX() + birds.getBWidth()) ) {
            score+=scoreIncrement;

            if(scoringTube == (tubes.getNumOfTubeSet()-1)) {
                scoringTube = 0;
            } else {
                scoringTube++;
            }

            //play the sound
            playScoreSound();
        }
    }

    private void vibrateIt() {
        if(vibrator != null) {
            // API 26 and up uses VibrationEffect. Older versions use the plain duration call. Both
            // vibrate for 500 ms.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(500);
            }
        }
    }

    private void playFlapSound() {
        if(flapSound != null) {
            // A sound already playing is rewound so every event restarts it from the beginning
            // instead of being dropped.
            if(flapSound.isPlaying()) {
                flapSound.pause();
                flapSound.seekTo(0);
            }
            flapSound.start();
        }
    }

    private void playScoreSound() {
        if(scoreSound != null) {
            if(scoreSound.isPlaying()) {
                scoreSound.pause();
                scoreSound.seekTo(0);
            }
            scoreSound.start();
        }
    }

    private void playHitSound() {
        if(hitSound != null) {
            if(hitSound.isPlaying()) {
                hitSound.pause();
                hitSound.seekTo(0);
            }
            hitSound.start();
        }
    }
}
