/*
 * Decodes a drawable resource, subsampled when it is wider than the requested width, then scales
 * it to that width with a height kept in proportion. getReqHeight reports that height after a
 * load, and 0 before one.
 */
package com.dornevo.danielsss.theplungingbird.bitmapEfficientLoaders;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class TubeBitmapEfficientLoader {
    private float imageHeight;
    private float imageWidth;

    private Context context;
    private float reqHeight;

    public TubeBitmapEfficientLoader(Context c) {
        context = c;
    }

    /*Decodes a bitmap resource scaled to the given width*/
    public Bitmap loadBitmapEfficiently(int imageRes, float reqWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), imageRes, options);
        options.inJustDecodeBounds = true;

        imageWidth = options.outWidth;
        imageHeight = options.outHeight;

        if (imageWidth > reqWidth) {
            double roundFactor = imageWidth / reqWidth;
            // The ratio is truncated: 600 wide for 250 gives 2.4, so inSampleSize is 2 and the
            // decode is 300 wide, later scaled to 250.
            options.inSampleSize = (int) roundFactor;
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeResource(context.getResources(), imageRes, options);
            imageWidth = options.outWidth;
            imageHeight = options.outHeight;
        }

        double roundFactor = imageHeight * reqWidth / imageWidth;
        // For a 300x900 decode this height is round(900 * 250 / 300) = 750.
        reqHeight = Math.round(roundFactor);

        return Bitmap.createScaledBitmap(bitmap, (int) reqWidth, (int) reqHeight, false);

    }

    public float getReqHeight() {
        return reqHeight;
    }
}
