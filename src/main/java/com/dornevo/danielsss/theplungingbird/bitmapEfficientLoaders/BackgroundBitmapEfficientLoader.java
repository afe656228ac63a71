/*
 * Decodes a drawable resource, subsampling it when it is taller than a target height. It then
 * scales it to exactly that height, with a width that keeps the aspect ratio. The constructor
 * fixes the resource and the height, and loadBitmapEfficiently computes the width; getReqWidth
 * returns that width only after a load.
 */
package com.dornevo.danielsss.theplungingbird.bitmapEfficientLoaders;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BackgroundBitmapEfficientLoader {
    private Context context;

    int imageRes;
    private float imageHeight;
    private float imageWidth;
    private float reqHeight;
    private float reqWidth;

    public BackgroundBitmapEfficientLoader(Context c, int imageid, float screenHeight) {
        context = c;
        imageRes = imageid;
        reqHeight = screenHeight;
    }

    public Bitmap loadBitmapEfficiently() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), imageRes, options);
        imageWidth = options.outWidth;
        imageHeight = options.outHeight;

        if (imageHeight > reqHeight) {
            double roundFactor = imageHeight / reqHeight;
            // Example: a 3000x2000 image and reqHeight 1000 give a ratio of 2.0, so the re-decode
            // yields 1500x1000.
            options.inSampleSize = (int) Math.round(roundFactor);
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeResource(context.getResources(), imageRes, options);
            imageWidth = options.outWidth;
            imageHeight = options.outHeight;
        }

        double roundFactor = reqHeight * imageWidth / imageHeight;
        // The width keeps the aspect ratio: 1000 * 1500 / 1000 = 1500 for the example above.
        reqWidth = Math.round(roundFactor);

        return Bitmap.createScaledBitmap(bitmap, (int) reqWidth, (int) reqHeight, false);
    }

    public float getReqWidth() {
        return reqWidth;
    }
}
