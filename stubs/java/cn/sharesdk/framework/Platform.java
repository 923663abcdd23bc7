/*
 * Authorize and share never open a third-party client and only report a cancel to any listener,
 * where ShareSDK's platform would sign in or share and report complete or error.
 */
package cn.sharesdk.framework;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's platform (sign-in and share through a third-party client). No such client
 * or account is on this device: authorize and share answer as when the user cancels.
 */
public abstract class Platform {
	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;
	public static final int SHARE_WEBPAGE = 4;

	protected PlatformActionListener listener;
	private final PlatformDb db = new PlatformDb(this);

	public abstract String getName();

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void authorize() {
		if (listener != null) {
			listener.onCancel(this, ACTION_AUTHORIZING);
		}
	}

	public void share(ShareParams params) {
		doShare(params);
	}

	protected void doShare(ShareParams params) {
		if (listener != null) {
			listener.onCancel(this, ACTION_SHARE);
		}
	}

	/** What is shared: the caller's title, text, links and picture. */
	public static class ShareParams {
		private final HashMap<String, Object> values = new HashMap<String, Object>();

		public String getTitle() {
			return (String) values.get("title");
		}

		public String getText() {
			return (String) values.get("text");
		}

		public String getImageUrl() {
			return (String) values.get("imageUrl");
		}

		public String getUrl() {
			return (String) values.get("url");
		}

		public void setTitle(String title) {
			values.put("title", title);
		}

		public void setText(String text) {
			values.put("text", text);
		}

		public void setTitleUrl(String titleUrl) {
			values.put("titleUrl", titleUrl);
		}

		public void setImageUrl(String imageUrl) {
			values.put("imageUrl", imageUrl);
		}

		public void setUrl(String url) {
			values.put("url", url);
		}

		public void setShareType(int shareType) {
			values.put("shareType", shareType);
		}

		public void setSite(String site) {
			values.put("site", site);
		}

		public void setImageData(Bitmap imageData) {
			values.put("imageData", imageData);
		}
	}
}
