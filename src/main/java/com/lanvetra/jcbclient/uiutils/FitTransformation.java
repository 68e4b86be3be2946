/*
 * Adapts CompressBitmap.getZoomImage as a Picasso Transformation, so loaded images are scaled down
 * to a byte budget before they are displayed.
 */
package com.lanvetra.jcbclient.uiutils;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

public class FitTransformation implements Transformation{

    private double maxSize;

    public FitTransformation() {
        super();
        // 0.3M
        maxSize = 640 * 480;
    }

    public FitTransformation(int maxSize) {
        super();
        this.maxSize = maxSize;
    }

    @Override
    public String key() {
        // The key is the same fixed string for every instance, whatever maxSize it holds.
        return "transformationFit";
    }

    @Override
    public Bitmap transform(Bitmap source) {
        return CompressBitmap.getZoomImage(source, maxSize);
    }
}
