// Stand-in for ShareSDK's platform (an outside service): no share client exists here, so a share reports an error; asking for the user reports a stand-in account. Results come on the main looper; share contents are dropped.
package cn.sharesdk.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
	public static final int SHARE_WEBPAGE = 4;
	private static final int ACTION_USER_INFOR = 8;
	private static final int ACTION_SHARE = 9;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final String mName;
	private final PlatformDb mDb;
	private PlatformActionListener mListener;

	protected Platform(Context context, String name) {
		mName = name;
		mDb = new PlatformDb(name);
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		mListener = listener;
	}

	public void share(ShareParams params) {
		mHandler.post(() -> mListener.onError(this, ACTION_SHARE, new IllegalStateException("no " + mName + " client")));
	}

	/**
	 * Does nothing here, whereas ShareSDK clears the stored authorization.
	 */
	public void removeAccount(boolean removeCookie) {
	}

	public void SSOSetting(boolean disable) {
	}

	public void showUser(String account) {
		// Completes with an empty map, whereas ShareSDK fills it with the account's profile
		// fields.
		mHandler.post(() -> mListener.onComplete(this, ACTION_USER_INFOR, new HashMap<String, Object>()));
	}

	public PlatformDb getDb() {
		return mDb;
	}

	public static class ShareParams {
		public void setShareType(int shareType) {
		}

		public void setTitle(String title) {
		}

		public void setTitleUrl(String titleUrl) {
		}

		public void setText(String text) {
		}

		public void setComment(String comment) {
		}

		public void setImageUrl(String imageUrl) {
		}

		public void setImageData(Bitmap imageData) {
		}

		public void setSite(String site) {
		}

		public void setSiteUrl(String siteUrl) {
		}

		public void setUrl(String url) {
		}
	}
}
