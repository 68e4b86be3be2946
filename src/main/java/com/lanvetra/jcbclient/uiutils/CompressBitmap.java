/*
 * Shrinks bitmaps toward a byte budget and encodes them as PNG bytes. getZoomImage scales width
 * and height by the same factor so the byte count lands near maxSize, and it recycles the input
 * when a new bitmap is made. bitmapToByteArray serializes a bitmap and can recycle it afterwards.
 */
package com.lanvetra.jcbclient.uiutils;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.ByteArrayOutputStream;

public class CompressBitmap {

	/**
	 * 压缩图片
	 *
	 * @param bitmap
	 * @param maxSize
	 * @return
	 */
	public static Bitmap getZoomImage(Bitmap bitmap, double maxSize) {
		Bitmap image = null;
		// A null or recycled input gives null. An input already within maxSize, or a maxSize of
		// zero or less, is returned unchanged.
		if (null != bitmap && !bitmap.isRecycled()) {
			image = bitmap;
			Log.e("maxSize", "maxSize:" + maxSize);
			double sourceSize = image.getByteCount();
			Log.e("sourceSize", "sourceSize:" + sourceSize);
			if (maxSize > 0 && maxSize < sourceSize) {
				float width = image.getWidth();
				float height = image.getHeight();
				Log.e("source.getWidth()", "width:" + width);
				Log.e("source.getHeight()", "height:" + height);
				// Byte count grows with area, so the side ratio is the square root of the size
				// ratio. For example, 4,000,000 bytes with a 1,000,000 budget gives 1000/2000 =
				// 0.5, so a 1000x1000 image becomes 500x500.
				double ratio = Math.sqrt(maxSize) / Math.sqrt(sourceSize);
				Log.e("ratio", "ratio:" + ratio);
				int newWidth = (int) (width * ratio);
				int newHeight = (int) (height * ratio);
				Log.e("newWidth", "newWidth:" + newWidth);
				Log.e("newHeight", "newHeight:" + newHeight);
				image = Bitmap.createScaledBitmap(image, newWidth, newHeight,
						false);
				// createScaledBitmap can hand back the source itself when the size does not
				// change, so the input is recycled only when a different bitmap was returned.
				if (bitmap != image && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
				Log.e("image.size", "image.size:" + image.getByteCount());
			}
		}
		return image;
	}

	public static byte[] bitmapToByteArray(Bitmap bitmap,
			boolean needRecycle) {
		byte[] bs = null;
		if (null != bitmap && !bitmap.isRecycled()) {
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			// PNG is lossless, so the quality value of 100 does not change the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
			// Recycling comes after compress has written the pixels into the stream, so the bytes
			// are not affected.
			if (needRecycle) {
				bitmap.recycle();
			}
			bs = output.toByteArray();
			try {
				output.close();
			} catch (Exception e) {
			}
		}
		return bs;
	}
}
