// Stand-in for ShareSDK's account record: a stand-in account of the platform.
package cn.sharesdk.framework;

public class PlatformDb {
	private final String mPlatform;

	PlatformDb(String platform) {
		mPlatform = platform;
	}

	public String getUserId() {
		return mPlatform + "-standin";
	}

	public String getUserName() {
		return mPlatform + "用户";
	}

	public String getUserIcon() {
		return "";
	}
}
