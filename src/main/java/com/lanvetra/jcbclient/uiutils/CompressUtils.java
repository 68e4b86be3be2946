package com.lanvetra.jcbclient.uiutils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/** 图片缩小、压缩，结果以 Base64 字符串上传 */
public class CompressUtils {
	public static Bitmap getSmallBitmap(String path) {
		return getSmallBitmap(path, 480, 800);
	}

	/** 按目标宽高取采样率解码，省内存 */
	public static Bitmap getSmallBitmap(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
			sample *= 2;
		}
		options.inSampleSize = sample;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	public static String Bitmap2String(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
	}

	/** 缩小后逐步降低 JPEG 质量，直到不超过 maxBytes 字节 */
	public static String compressImage(String path, int maxBytes) {
		Bitmap bitmap = getSmallBitmap(path);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		while (baos.size() > maxBytes && quality > 10) {
			baos.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
	}
}
