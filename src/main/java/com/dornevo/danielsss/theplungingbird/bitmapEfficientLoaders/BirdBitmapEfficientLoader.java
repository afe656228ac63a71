/*
 * Decodes a drawable resource, subsampled when it is wider than the requested width, and scales it
 * to that width with a proportional height. getReqHeight returns the height from the last
 * loadBitmapEfficiently call, or 0 before any call.
 */
package com.dornevo.danielsss.theplungingbird.bitmapEfficientLoaders;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BirdBitmapEfficientLoader {
    private Context context;
    private float imageHeight;
    private float imageWidth;
    private float reqHeight;

    public BirdBitmapEfficientLoader(Context c) {
        context = c;


    }

    /**
     * reqWidth is the target width in pixels; the returned bitmap is exactly that wide.
     */
    public Bitmap loadBitmapEfficiently(int imageRes, float reqWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), imageRes, options);
        imageWidth = options.outWidth;
        imageHeight = options.outHeight;

        if (imageWidth > reqWidth) {
            double roundFactor = imageWidth / reqWidth - 2;
            // The ratio minus 2 is truncated, and values of 1 or less mean full size, so
            // subsampling starts only at four times the target width. Example: 800 wide for 100
            // gives 6, which the decoder rounds down to 4, decoding 200 wide.
            options.inSampleSize = (int) (roundFactor);
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeResource(context.getResources(), imageRes, options);
            imageWidth = options.outWidth;
            imageHeight = options.outHeight;
        }

        double roundFactor = imageHeight * reqWidth / imageWidth;
        reqHeight = Math.round(roundFactor);

        return Bitmap.createScaledBitmap(bitmap, (int) reqWidth, (int) reqHeight, false);
    }

    public float getReqHeight() {
        return reqHeight;
    }
}
