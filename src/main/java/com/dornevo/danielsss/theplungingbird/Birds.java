package com.dornevo.danielsss.theplungingbird;

import android.content.Context;
import android.graphics.Bitmap;

import com.dornevo.danielsss.theplungingbird.bitmapEfficientLoaders.BirdBitmapEfficientLoader;

/**
 * Holds the bird's bitmaps, position and vertical motion. All sizes and speeds scale with
 * GameView.sWidth and GameView.sHeight, which must be set before construction.
 */
public class Birds {

    private Bitmap bird[] = new Bitmap[4]; //holds the bird's sprite (4 frames)
    private Bitmap birdJump;    //holds the jumping bird
    private Bitmap deadBird;    //holds the dead bird

    //these are the bird's coordinates, height, and width
    private float bWidth;
    private float bHeight;
    private float birdX;
    private float birdY;
    private float appropriateBirdWidth;

    private float gravity; //this holds the gravity value
    private float velocityY; //velocity for jump height and fall speed

    private float birdCircleRadius; //used in detecting collision
    private int birdFrame; //used for changing animation frame of the bird
    private boolean isDownStroke; //used for indicating whether it is the downflap or up flap frame

    //constructor
    Birds(Context context, int theme) {
        //used for loading the bird images
        BirdBitmapEfficientLoader birdBitmapEfficientLoader = new BirdBitmapEfficientLoader(context);
        //load the bird sprites, its jumping and dead images based on theme
        switch (theme) {
            case 0:
                appropriateBirdWidth = 240.0f;
                // The bird width is a fixed share of a 1080 px reference width. For theme 0, a 720
                // px screen gives 240/1080*720 = 160 px.
                bWidth = (appropriateBirdWidth/1080.0f) * GameView.sWidth;
                // The collision radius scales with the sprite. Theme 0 at bWidth 160 gives
                // 59/240*160 ≈ 39.3 px.
                birdCircleRadius = (59.0f/appropriateBirdWidth)*bWidth;
                bird[0] = birdBitmapEfficientLoader.loadBitmapEfficiently(R.drawable.bird_0_0, bWidth);
                bird[1] = birdBitmapEfficientLoader.loadBitmapEfficiently(R.drawable.bird_0_1, bWidth);
                bird[2] = birdBitmapEfficientLoader.loadBitmapEfficiently(R.drawable.bird_0_2, bWidth);
                bird[3] = birdBitmapEfficientLoader.loadBitmapEfficiently(R.drawable.bird_0_3, bWidth);
                birdJump = birdBitmapEfficientLoader.loadBitmapEfficiently(R.drawable.bird_0_jump, bWidth);
                deadBird = birdBitmapEfficientLoader.loadBitmapEfficiently(R.drawable.bird_0_dead, bWidth);
                // bHeight is read once, after the dead-bird load, and is used for every frame of
                // this theme.
                bHeight = birdBitmapEfficientLoader.getReqHeight();
                break;
            case 1:
                appropriateBirdWidth = 210.0f;
                bWidth = (appropriateBirdWidth/1080.0f) * GameView.sWidth;
                birdCircleRadius = (68.0f/appropriateBirdWidth)*bWidth;
                bird[0] = birdBitmapEfficientLoader.loadBitmapEfficiently(R.drawable.bird_1_0, bWidth);
                bird[1] = birdBitmapEfficientLoader.loadBitmapEfficiently(R.drawable.bird_1_1, bWidth);
                bird[2] = birdBitmapEfficientLoader.loadBitmapEfficiently(R.drawable.bird_1_2, bWidth);
                bird[3] = birdBitmapEfficientLoader.loadBitmapEfficiently(R.drawable.bird_1_3, bWidth);
                birdJump = birdBitmapEfficientLoader.loadBitmapEfficiently(R.drawable.bird_1_jump, bWidth);
                deadBird = birdBitmapEfficientLoader.loadBitmapEfficiently(R.drawable.bird_1_dead, bWidth);
                bHeight = birdBitmapEfficientLoader.getReqHeight();
                break;
            case 2:
                appropriateBirdWidth = 210.0f;
                bWidth = (appropriateBirdWidth/1080.0f) * GameView.sWidth;
                birdCircleRadius = (56.0f/appropriateBirdWidth)*bWidth;
                bird[0] = birdBitmapEfficientLoader.loadBitmapEfficiently(R.drawable.bird_2_0, bWidth);
                bird[1] = birdBitmapEfficientLoader.loadBitmapEfficiently(R.drawable.bird_2_1, bWidth);
                bird[2] = birdBitmapEfficientLoader.loadBitmapEfficiently(R.drawable.bird_2_2, bWidth);
                bird[3] = birdBitmapEfficientLoader.loadBitmapEfficiently(R.drawable.bird_2_3, bWidth);
                birdJump = birdBitmapEfficientLoader.loadBitmapEfficiently(R.drawable.bird_2_jump, bWidth);
                deadBird = birdBitmapEfficientLoader.loadBitmapEfficiently(R.drawable.bird_2_dead, bWidth);
                bHeight = birdBitmapEfficientLoader.getReqHeight();
                break;
            case 3:
                appropriateBirdWidth = 190.0f;
                bWidth = (appropriateBirdWidth/1080.0f) * GameView.sWidth;
                birdCircleRadius = (65.0f/appropriateBirdWidth)*bWidth;
                bird[0] = birdBitmapEfficientLoader.loadBitmapEfficiently(R.drawable.bird_3_0, bWidth);
                bird[1] = birdBitmapEfficientLoader.loadBitmapEfficiently(R.drawable.bird_3_1, bWidth);
                bird[2] = birdBitmapEfficientLoader.loadBitmapEfficiently(R.drawable.bird_3_2, bWidth);
                bird[3] = birdBitmapEfficientLoader.loadBitmapEfficiently(R.drawable.bird_3_3, bWidth);
                birdJump = birdBitmapEfficientLoader.loadBitmapEfficiently(R.drawable.bird_3_jump, bWidth);
                deadBird = birdBitmapEfficientLoader.loadBitmapEfficiently(R.drawable.bird_3_dead, bWidth);
                bHeight = birdBitmapEfficientLoader.getReqHeight();
                break;
        }

        //set the xy coordinates of the bird
        birdX = (GameView.sWidth/2f)-(bWidth/2f);
        // The bird starts centred on the screen. Its x never changes until changeXPos runs after
        // the game ends.
        birdY = (GameView.sHeight/2f)-(bHeight/2f);

        //initialize the bird's frame, isDownStroke, gravity and velocityY
        birdFrame = 0;
        isDownStroke = true;
        // On a 1920 px tall screen, gravity is about 3.57 px per frame and the starting fall speed
        // is about 2.92 px per frame.
        gravity = GameView.sHeight * 0.0018581081f;
        velocityY = GameView.sHeight * 0.0015202702f;
    }

    public Bitmap getBird(boolean getDeadBirdFlag) {
        //if the bird has not yet collided and the bird is flying upward, then return the jump frame
        if(!getDeadBirdFlag && velocityY < 0) {
            return birdJump;
        } else if(!getDeadBirdFlag && velocityY >= 0) {
            //if the bird has not yet collided and the bird is flying downward, then return the flap frame
            return bird[birdFrame];
        } else if(getDeadBirdFlag) {
            //if the bird has collided, then return the dead bird picture
            return deadBird;
        }

        return bird[birdFrame];
    }

    public float getBWidth() {
        return bWidth;
    }

    public float getBHeight() {
        return bHeight;
    }

    public float getBirdX() {
        return birdX;
    }

    public float getBirdY() {
        return birdY;
    }

    public float getBirdCircleRadius() {
        return birdCircleRadius;
    }

    /**
     * The frames play back and forth: 0,1,2,3,2,1,0,1,... isDownStroke sets the direction between
     * the ends.
     */
    public void changeBirdFrame() {
        //if it is the first frame, transition to second frame and then change the downstoke flag to true
        if(birdFrame == 0) {
            birdFrame++;
            isDownStroke = true;
        } else if (birdFrame > 0 && birdFrame < 3 && isDownStroke) { //if it is the 2nd to 3rd frame and it is a downflap, increment the birdframe number
            birdFrame++;
        } else if (birdFrame < 3 && birdFrame > 0 && !isDownStroke) { //if it is the 2nd to 3rd frame and not a downflap(upflap), decrement the birdframe number
            birdFrame--;
        } else if (birdFrame == 3) { //if it is the 4th frame, reverse the animation by transitioning to the 3rd frame and change the isDownStroke flag to false
            birdFrame--;
            isDownStroke = false;
        }
    }

    public void changeVelocityY() {
        //set the bird's velocityY dependent on whats the current velocity is
        if(velocityY < 0) {
            velocityY = GameView.sHeight * -0.022804054f;
        } else {
            velocityY = GameView.sHeight * -0.018581081f;
        }
    }

    public boolean changeYPos() {
        //changing the bird's y position (height) overtime
        birdY+=velocityY;

        //use a fixed deceleration while the bird is rising fast, otherwise apply gravity
        if(velocityY <= GameView.sHeight * -0.018581081f) {
            velocityY+=(GameView.sHeight * 0.002027027f);
        } else {
            velocityY+=gravity;
        }

        //check if the birds xy pos reached outside the screen's foot. If true return true to indiccate that bird is dead
        if((birdY + bHeight) >= GameView.sHeight) {
            birdY = GameView.sHeight - bHeight;
            velocityY = 0;
            gravity = 0;
            return true;
        } else if(birdY <= 0) {
            birdY = 0;
            // Touching the top clamps the bird and sends it down at about 3.08 px per frame on a
            // 1920 px screen.
            velocityY = GameView.sHeight * 0.0016047297f;
        }

        return false;
    }

    public void changeXPos() {
        //after the bird has died, make it drift sideways while it drops towards the ground
        if(velocityY <= 2) {
            velocityY = 10;
        }

        // The sideways drift and stronger gravity, about 8.1 px per frame on a 1920 px screen,
        // apply only while the bird is above the ground.
        if((birdY + bHeight) < GameView.sHeight) {
            birdX += 10;
            gravity = GameView.sHeight * 0.004222973f;
        }
    }
}
