package cn.sharesdk.framework;

/**
 * Stand-in for ShareSDK's store of a platform's signed-in account. No sign-in ever completes here,
 * so it holds the platform's name and no account.
 */
public class PlatformDb {
	private final Platform platform;

	PlatformDb(Platform platform) {
		this.platform = platform;
	}

	public String getPlatformNname() {
		return platform.getName();
	}

	public String getUserId() {
		return null;
	}

	public String getUserName() {
		return null;
	}

	public String getUserIcon() {
		return null;
	}

	public String getUserGender() {
		return null;
	}

	public String getToken() {
		return null;
	}
}
