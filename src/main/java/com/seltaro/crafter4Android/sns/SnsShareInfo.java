/*
 * Bundles what one share needs: title, picture and web url, a name, the share type, subject, text,
 * and the type, value and price sent to sgq. The constructors each fill a different subset and
 * leave the rest null, or 0 for shareType. Most fields can only be set through a constructor.
 */
package com.seltaro.crafter4Android.sns;

import java.io.Serializable;

/**
 * 分享的内容, 经Intent传给 SnsShareActivity
 */
public class SnsShareInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String shareTitle;
	private String sharePicUrl;
	private String shareWebUrl;
	private String courseQaName;
	private int shareType;
	private String subject;
	private String content;
	private String type;
	private String share_val;
	private String price;

	public SnsShareInfo(String shareTitle, String sharePicUrl, String shareWebUrl, String courseQaName, int shareType,
			String content, String share_val, String type, String price) {
		// Delegates with subject null, so Circle falls back to courseQaName for its title. The
		// parameters come in the order content, share_val, type, price, which differs from the
		// field order.
		this(shareTitle, sharePicUrl, shareWebUrl, courseQaName, shareType, null);
		this.content = content;
		this.share_val = share_val;
		this.type = type;
		this.price = price;
	}

	public SnsShareInfo(String shareTitle, String sharePicUrl, String shareWebUrl, String courseQaName, int shareType,
			String subject) {
		this.shareTitle = shareTitle;
		this.sharePicUrl = sharePicUrl;
		this.shareWebUrl = shareWebUrl;
		this.courseQaName = courseQaName;
		this.shareType = shareType;
		this.subject = subject;
	}

	/** 默认分享内容 */
	public SnsShareInfo(String shareTitle, String shareWebUrl, String subject, String courseQaName, int shareType) {
		// The parameters arrive as title, url, subject, name, type and are reordered for the
		// six-argument constructor, which leaves sharePicUrl null.
		this(shareTitle, null, shareWebUrl, courseQaName, shareType, subject);
	}

	public SnsShareInfo(String sharePicUrl, String subject, String content, String price, String share_val, String type) {
		// All six parameters are strings, with price before share_val, while the five-argument
		// call takes share_val and then type, so a swapped argument still compiles.
		this(sharePicUrl, subject, content, share_val, type);
		this.price = price;
	}

	/**
	 * Leaves shareTitle, shareWebUrl, courseQaName and price null, and shareType 0.
	 */
	public SnsShareInfo(String sharePicUrl, String subject, String content, String share_val, String type) {
		this.sharePicUrl = sharePicUrl;
		this.subject = subject;
		this.content = content;
		this.share_val = share_val;
		this.type = type;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getSharePicUrl() {
		return sharePicUrl;
	}

	public String getShareWebUrl() {
		return shareWebUrl;
	}

	public void setShareWebUrl(String shareWebUrl) {
		this.shareWebUrl = shareWebUrl;
	}

	public String getCourseQaName() {
		return courseQaName;
	}

	public void setCourseQaName(String courseQaName) {
		this.courseQaName = courseQaName;
	}

	public int getShareType() {
		return shareType;
	}

	public String getSubject() {
		return subject;
	}

	public String getContent() {
		return content;
	}

	public String getType() {
		return type;
	}

	public String getShare_val() {
		return share_val;
	}

	public String getPrice() {
		return price;
	}
}
