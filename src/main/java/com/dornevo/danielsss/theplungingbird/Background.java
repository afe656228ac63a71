/*
 * Holds one theme's scrolling backdrop. The constructor loads the drawable chosen by theme index 0
 * to 3, scaled to GameView.sHeight, and keeps the scaled width the loader reports, so sHeight must
 * already be set. GameView calls changeBackgroundX each frame while play runs and calls
 * setBackgroundX once X reaches minus the scaled width. It also draws the bitmap a second time one
 * scaled width to the right, so the strip tiles. Any other theme value leaves the bitmap null and
 * the width 0.
 */
package com.dornevo.danielsss.theplungingbird;

import android.content.Context;
import android.graphics.Bitmap;

import com.dornevo.danielsss.theplungingbird.bitmapEfficientLoaders.BackgroundBitmapEfficientLoader;

public class Background {
    private Bitmap background;
    private float backgroundX;
    private float backgroundY;
    private float backgroundScaledWidth;
    /**
     * Pixels moved left per changeBackgroundX call; at GameView's 25 ms frame delay that is
     * roughly 108 pixels per second.
     */
    private final float backgroundVelocity = 2.7f;


    public Background(Context context, int theme) {
        //determine which of the themes is chosen and set the background accordingly
        switch (theme) {
            case 0:
                BackgroundBitmapEfficientLoader backgroundBitmapEfficientLoader1 = new BackgroundBitmapEfficientLoader(
                        context,
                        R.drawable.background_0,
                        (int) GameView.sHeight
                );
                background = backgroundBitmapEfficientLoader1.loadBitmapEfficiently();
                // Read from the same loader after loading, giving the width that matches the
                // height asked for; GameView relies on it for both the wrap check and the position
                // of the second copy.
                backgroundScaledWidth = backgroundBitmapEfficientLoader1.getReqWidth();
                break;

            case 1:
                BackgroundBitmapEfficientLoader backgroundBitmapEfficientLoader2 = new BackgroundBitmapEfficientLoader(
                        context,
                        R.drawable.background_1,
                        (int) GameView.sHeight
                );
                background = backgroundBitmapEfficientLoader2.loadBitmapEfficiently();
                backgroundScaledWidth = backgroundBitmapEfficientLoader2.getReqWidth();
                break;

            case 2:
                BackgroundBitmapEfficientLoader backgroundBitmapEfficientLoader3 = new BackgroundBitmapEfficientLoader(
                        context,
                        R.drawable.background_2,
                        (int) GameView.sHeight
                );
                background = backgroundBitmapEfficientLoader3.loadBitmapEfficiently();
                backgroundScaledWidth = backgroundBitmapEfficientLoader3.getReqWidth();
                break;

            case 3:
                BackgroundBitmapEfficientLoader backgroundBitmapEfficientLoader4 = new BackgroundBitmapEfficientLoader(
                        context,
                        R.drawable.background_3,
                        (int) GameView.sHeight
                );
                background = backgroundBitmapEfficientLoader4.loadBitmapEfficiently();
                backgroundScaledWidth = backgroundBitmapEfficientLoader4.getReqWidth();
                break;
        }

        //set the background's position
        backgroundX = 0f;
        // Y never changes afterwards; only X scrolls.
        backgroundY = 0f;
    }

    public Bitmap getBackground() {
        return background;
    }

    public float getBackgroundX() {
        return backgroundX;
    }

    public float getBackgroundY() {
        return backgroundY;
    }

    public float getBackgroundScaledWidth() {
        return backgroundScaledWidth;
    }

    //change the position of the background
    public void changeBackgroundX() {
        backgroundX-=backgroundVelocity;
    }

    public void setBackgroundX() {
        // With a scaled width of 1500, X reaches -1501.2 after 556 steps, which is at or past
        // -1500, so it snaps back to 0, close to where the second copy had just been drawn.
        backgroundX = 0f;
    }
}
