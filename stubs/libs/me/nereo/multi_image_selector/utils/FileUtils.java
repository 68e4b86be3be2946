// Stand-in for the multi-image picker's file helper: names a new file for a camera photo.
package me.nereo.multi_image_selector.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtils {
	public static File createTmpFile(Context context) {
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			dir = context.getCacheDir();
		}
		return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
	}
}
