package com.dornevo.danielsss.theplungingbird;

import android.content.Context;
import android.graphics.Bitmap;

import com.dornevo.danielsss.theplungingbird.bitmapEfficientLoaders.TubeBitmapEfficientLoader;

import java.util.Random;

// TUBES CLASS
/**
 * This class handles the Tubes in the game.
 */
public class Tubes {
    /**
     * Four tube sets cycle across the screen; changeTubeX recycles a set once it has passed the
     * left edge.
     */
    private final int numOfTubeSet;
    private Bitmap topTube, bottomTube;
    private float gap;
    private float topTubeY, bottomTubeY;
    private float distanceBetweenTubeSet;    // The distance between each set of tubes
    private float[]tubeSetX;                 // To store each set of tube's x coordinate
    private float tubeXVelocity;             // The velocity in the x direction of the tubes
    private float []offset;                  // The y offset of the gap between the top tube and bottom tube
    private float tubeHeight;
    private float tubeWidth;

    Tubes(Context context, float birdHeight, int birdTheme){
        numOfTubeSet=4;

        // Calculates the height of the gap between the tubes
        switch(birdTheme){
            // Themes 0 to 3 only; any other theme leaves gap at 0, with the top and bottom tubes
            // meeting at mid-height.
            case 0: this.gap=1.955f*birdHeight;  break;
            case 1: this.gap=2.1f*birdHeight;    break;
            case 2: this.gap=1.9f*birdHeight;    break;
            case 3: this.gap=2.805f*birdHeight;  break;
        }

        // The distance between each set of tubes is half the screen's width + 0.20833 of the screen's width.
        this.distanceBetweenTubeSet=(GameView.sWidth/2.0f)+(0.20833333f*GameView.sWidth);

        // The tubes's x-velocity is 0.0138888 of the width of the screen
        this.tubeXVelocity=0.0138888888f*GameView.sWidth;

        TubeBitmapEfficientLoader tubeBitmapEfficientLoader=new TubeBitmapEfficientLoader(context);

        // Each tube's width should be 0.2777778 of the screen's width

        this.tubeWidth=0.2777778f*GameView.sWidth;

        // Loads the tubes efficiently
        this.topTube=tubeBitmapEfficientLoader.loadBitmapEfficiently(R.drawable.top_tube, this.tubeWidth);
        this.bottomTube=tubeBitmapEfficientLoader.loadBitmapEfficiently(R.drawable.bottom_tube, this.tubeWidth);

        this.tubeHeight=tubeBitmapEfficientLoader.getReqHeight();

        // Initialize the array size
        tubeSetX=new float[this.numOfTubeSet];
        offset=new float[this.numOfTubeSet];

        // Calculates each set of tube location x coordinate
        for(int i=0; i<this.numOfTubeSet; i++){
            // With GameView.sWidth 720 the spacing is 360+150=510, so sets start at x 720, 1230,
            // 1740 and 2250, all right of the screen.
            tubeSetX[i]=GameView.sWidth+(i*this.distanceBetweenTubeSet);
            setOffset(i);
        }
        // Before offset, the top tube's lower edge sits gap/2 above mid-height and the bottom
        // tube's upper edge gap/2 below it.
        this.topTubeY =((GameView.sHeight)/2.0f)-this.tubeHeight-(this.gap/2.0f);
        this.bottomTubeY =((GameView.sHeight)/2.0f)+(this.gap/2.0f);

    }

    // Getter and setter methods
    public Bitmap getTopTube() {
        return topTube;
    }

    public Bitmap getBottomTube() {
        return bottomTube;
    }

    public float getTubeSetX(int index) {
        return tubeSetX[index];
    }

    public float getTopTubeY(int index){
        return this.topTubeY +this.offset[index];
    }
    public float getBottomTubeY(int index){
        return this.bottomTubeY +this.offset[index];
    }

    public float getTubeHeight(){return this.tubeHeight;}

    public void setOffset(int index){
        Random random=new Random();
        // nextFloat is in [0,1), so the offset is in [-1.12*gap, 1.12*gap); with gap 100 the
        // opening shifts up to 112 px either way.
        this.offset[index]=(random.nextFloat()-0.5f)*(2.24f*this.gap);
    }
    public float getOffset(int index){return this.offset[index];}

    public float getTubeWidth(){return this.tubeWidth;}

    // This method changes the tubes' x coordinate
    public void changeTubeX(int index){
        // With GameView.sWidth 720 each call moves the set 10 px left.
        this.tubeSetX[index]-= tubeXVelocity;

        // Once it's outside the screen, I move that set of tube back to the end to form a loop.
        if(this.tubeSetX[index]<-this.tubeWidth){
            // Adding four spacings puts the set behind the last one; with sWidth 720 that is 2040
            // px, keeping the 510 px spacing when all sets move together.
            this.tubeSetX[index]+=(this.numOfTubeSet*this.distanceBetweenTubeSet);
            this.setOffset(index);
        }
    }

    public int getNumOfTubeSet(){return this.numOfTubeSet;}
}
