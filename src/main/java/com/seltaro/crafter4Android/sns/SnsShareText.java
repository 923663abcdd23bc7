/*
 * Builds the text posted when content is shared to a social platform, all through the static
 * getAdvertisement method. If the share type equals PLATFORM_TYPE_APP, the method returns a fixed
 * app description. Otherwise content1 is first cut to a per-platform length. The share type then
 * picks a template from the arrays below, sometimes at random, and the platform decides which app
 * name and trailing mention are added. Share types with no branch, such as SHARE_QA, produce an
 * empty string.
 */
package com.seltaro.crafter4Android.sns;

import android.text.TextUtils;

import java.util.Random;

public class SnsShareText {
	public static final int PLATFORM_TYPE_COMMON = 0, PLATFORM_TYPE_SINA = 1,
			PLATFORM_TYPE_QQ = 2, PLATFORM_TYPE_WX = 3,
			PLATFORM_TYPE_DOUBAN = 4, PLATFORM_TYPE_RENREN = 5,
			PLATFORM_TYPE_QZONE = 6, PLATFORM_TYPE_APP = 7,
			PLATFORM_TYPE_WXF = 8;

	public static final String SGQ_COURSE = "course", SGQ_COURSETOPIC = "courseTopic",
			SGQ_VIP_COURSE = "vipClass", SGQ_SHIJITOPIC = "shijiTopic",
			SGQ_TBITEMDETAIL = "tbItemDetail", SGQ_CLASS = "class";

	/**
	 * Share type codes for the SHARE_TYPE argument of getAdvertisement; the values 2 to 6 each
	 * have their own branch there.
	 */
	public static final int SHARE_QA = 1;
	public static final int SHARE_COURSE = 2;
	public static final int SHARE_CLASS = 3;
	public static final int SHARE_SGQ = 4;
	public static final int SHARE_SPECIAL = 5;
	public static final int SHARE_TOPIC_GOODS = 6;

	/**
	 * App name placed inside course templates: the first form only when the platform is Sina, the
	 * second for every other platform.
	 */
	private static final String APP_SHARE_NAME_SINA = "＃手工客Android版＃";
	private static final String APP_SHARE_NAME_NORMAL = "【手工客Android版】";

	public static final String SHARE_FROM = "&sgkfrom=share";

	/**
	 * Template arrays are split where inserted text goes: course ones as piece 0, app name, piece
	 * 1, content1, piece 2; class ones wrap content1 in two pieces; the circle one wraps content1,
	 * optionally after a name taken from content2.
	 */
	private static final String[] showCourseContent1 = { "我正在跟",
			"学习《", "》自己动手好有成就感!" };
	private static final String[] showCourseContent2 = { "重大发现!我在", "发现了超棒的手工教程《",
			"》!赶快去膜拜吧！" };
	private static final String[] showCourseContent3 = { "\u56af！我喜欢", "的《", "》教程！你也快来看看!" };
	private static final String[] showClassContent1 = { "我在手工客报名课程了，快来和我做同桌吧！《",
			"》" };
	private static final String[] showClassContent2 = { "一门令我睡意全无的好课程，忍不住分享给你！《",
			"》" };
	private static final String[] showSGQContent1 = { "《分享自", "的手工圈》" };

	public static String getAdvertisement(int platformType, String content1,
			int SHARE_TYPE, String content2, String content3) {
		StringBuffer mBuffer = new StringBuffer();
		if (SHARE_TYPE == PLATFORM_TYPE_APP) {
			mBuffer.setLength(0);
			mBuffer.append("手工客是一款手工学习神器，手工爱好者必备应用，手工客网(crafts.example)倾力打造。聚集了国内众多的手工艺人和手工爱好者，是一个学习手工和分享手工作品的互动社区");
		} else {
			switch (platformType) {
			case PLATFORM_TYPE_SINA:
				// Class shares skip the cut. On Sina a title longer than 70 characters keeps its
				// first 70 plus "..."; on QQ the limit is 20, so a 25-character title becomes 23
				// characters. Other share types, special and topic-goods included, are cut too.
				if (SHARE_TYPE != SHARE_CLASS && !TextUtils.isEmpty(content1)
						&& content1.length() > 70) {
					content1 = content1.substring(0, 70) + "...";
				}
				break;

			case PLATFORM_TYPE_QQ:
				if (SHARE_TYPE != SHARE_CLASS && !TextUtils.isEmpty(content1)
						&& content1.length() > 20) {
					content1 = content1.substring(0, 20) + "...";
				}
				break;

			default:
				break;
			}
			if (SHARE_TYPE == SHARE_COURSE) {
				Random mRandom = new Random();
				// nextInt(3) gives 0, 1 or 2 with equal chance; 0 selects the third array, 1 the
				// first and 2 the second.
				int index = mRandom.nextInt(3);
				switch (index) {
				case 0:
					mBuffer.append(showCourseContent3[0]);
					if (platformType == PLATFORM_TYPE_SINA) {
						mBuffer.append(APP_SHARE_NAME_SINA);
					} else {
						mBuffer.append(APP_SHARE_NAME_NORMAL);
					}
					mBuffer.append(showCourseContent3[1]);
					mBuffer.append(content1);
					mBuffer.append(showCourseContent3[2]);
					break;

				case 1:
					mBuffer.append(showCourseContent1[0]);
					if (platformType == PLATFORM_TYPE_SINA) {
						mBuffer.append(APP_SHARE_NAME_SINA);
					} else {
						mBuffer.append(APP_SHARE_NAME_NORMAL);
					}
					mBuffer.append(showCourseContent1[1]);
					mBuffer.append(content1);
					mBuffer.append(showCourseContent1[2]);
					break;

				case 2:
					mBuffer.append(showCourseContent2[0]);
					if (platformType == PLATFORM_TYPE_SINA) {
						mBuffer.append(APP_SHARE_NAME_SINA);
					} else {
						mBuffer.append(APP_SHARE_NAME_NORMAL);
					}
					mBuffer.append(showCourseContent2[1]);
					mBuffer.append(content1);
					mBuffer.append(showCourseContent2[2]);
					break;

				default:
					break;
				}
				// The mention goes at the very end, after the template: Sina gets the official
				// account, WX and WXF get the other account, and other platforms get nothing.
				switch (platformType) {
				case PLATFORM_TYPE_SINA:
					mBuffer.append("@example_official ");
					break;

				case PLATFORM_TYPE_WX:
					mBuffer.append("@example_weixin");
					break;

				case PLATFORM_TYPE_WXF:
					mBuffer.append("@example_weixin");
					break;

				default:
					break;
				}
			} else if (SHARE_TYPE == SHARE_CLASS) {
				Random mRandom = new Random();
				// nextInt(2) picks one of the two class templates with equal chance; content1 was
				// not shortened for this share type.
				int index = mRandom.nextInt(2);
				switch (index) {
				case 0:
					mBuffer.append(showClassContent1[0]);
					mBuffer.append(content1);
					mBuffer.append(showClassContent1[1]);
					break;

				case 1:
					mBuffer.append(showClassContent2[0]);
					mBuffer.append(content1);
					mBuffer.append(showClassContent2[1]);
					break;

				default:
					break;
				}
				switch (platformType) {
				case PLATFORM_TYPE_SINA:
					mBuffer.append("@example_official ");
					break;

				case PLATFORM_TYPE_WX:
					mBuffer.append("@example_weixin");
					break;

				case PLATFORM_TYPE_WXF:
					mBuffer.append("@example_weixin");
					break;

				default:
					break;
				}
			} else if (SHARE_TYPE == SHARE_SGQ) {
				Random mRandom = new Random();
				// nextInt(1) always returns 0, so the single circle template is always used.
				int index = mRandom.nextInt(1);
				switch (index) {
				case 0:
					// The literal "isNull" in content2 means there is no name to show; otherwise a
					// 12-character name keeps its first 10 characters plus "..." before the
					// template.
					if (!content2.equals("isNull")) {
						if (content2.length() > 10) {
							mBuffer.append(content2.substring(0, 10) + "...");
						} else {
							mBuffer.append(content2);
						}
						mBuffer.append(showSGQContent1[0]);
						mBuffer.append(content1);
						mBuffer.append(showSGQContent1[1]);
					} else {
						mBuffer.append(showSGQContent1[0]);
						mBuffer.append(content1);
						mBuffer.append(showSGQContent1[1]);
					}
					break;
				default:
					break;
				}

				switch (platformType) {
				case PLATFORM_TYPE_SINA:
					mBuffer.append("@example_official ");
					break;

				default:
					break;
				}
			} else if (SHARE_TYPE == SHARE_SPECIAL) {
				// Plain concatenation; StringBuffer writes a null argument as the text "null".
				mBuffer.append(content1);
				mBuffer.append(content2);
			} else if (SHARE_TYPE == SHARE_TOPIC_GOODS) {
				// Sina gets content1 with an attribution suffix, WXF gets content1 alone, and any
				// other platform ignores content1 and uses content3, falling back to a fixed
				// phrase when content3 is null or empty.
				if (platformType == PLATFORM_TYPE_SINA) {
					mBuffer.append(content1).append(" (").append("来自");
					mBuffer.append("@example_official ");
					mBuffer.append("- 是动手的实践,也是心灵的修行 ) ");
				} else if (platformType == PLATFORM_TYPE_WXF) {
					mBuffer.append(content1);
				} else {
					mBuffer.append(TextUtils.isEmpty(content3) ? "来自手工客"
							: content3);
				}
			}
		}

		return mBuffer.toString();
	}
}
