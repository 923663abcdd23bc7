/*
 * Holds one page of the live room list as parsed from the server. The top level carries the
 * category name, a paging offset with a more flag, the current user's host account and the feeds;
 * each feed nests an author, the live or replay item, its stream relay details and a block of the
 * app's own author, VIP and count data. Every value is stored as received, and every list or
 * nested object is null until set.
 */
package com.seltaro.crafter4Android.homepage.bean;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import com.seltaro.crafter4Android.homepage.bean.vip.BeanVipInfo;

import java.util.List;

/**
 * 直播间列表的一页: 分类名, 当前用户的主播账号 (status 为开播状态), 直播与回放, 翻页位置.
 */
public class HJLiveData extends BaseSerializableBean {
	private String name;
	/**
	 * The paging position as text; nothing here parses or changes it.
	 */
	private String offset;
	/**
	 * false when unset, so a page parsed without the flag reads as the last one.
	 */
	private boolean more;
	private UserBean user;
	/**
	 * Null or empty when the page has no rooms; check both before reading entries.
	 */
	private List<FeedsBean> feeds;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOffset() {
		return offset;
	}

	public void setOffset(String offset) {
		this.offset = offset;
	}

	public boolean isMore() {
		return more;
	}

	public void setMore(boolean more) {
		this.more = more;
	}

	public UserBean getUser() {
		return user;
	}

	public void setUser(UserBean user) {
		this.user = user;
	}

	public List<FeedsBean> getFeeds() {
		return feeds;
	}

	public void setFeeds(List<FeedsBean> feeds) {
		this.feeds = feeds;
	}

	/**
	 * Current user's host account: a uid and a token, both carried only as text here.
	 */
	public static class UserBean extends BaseSerializableBean {
		private String uid;
		private String token;

		public String getUid() {
			return uid;
		}

		public void setUid(String uid) {
			this.uid = uid;
		}

		public String getToken() {
			return token;
		}

		public void setToken(String token) {
			this.token = token;
		}
	}

	public static class FeedsBean extends BaseSerializableBean {
		/**
		 * type is a raw string; nothing here ties it to which nested parts are filled, so each of
		 * author, feed, relay and sgk may be null.
		 */
		private String type;
		private AuthorBean author;
		private FeedBean feed;
		private RelayBean relay;
		private SgkBean sgk;

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public AuthorBean getAuthor() {
			return author;
		}

		public void setAuthor(AuthorBean author) {
			this.author = author;
		}

		public FeedBean getFeed() {
			return feed;
		}

		public void setFeed(FeedBean feed) {
			this.feed = feed;
		}

		public RelayBean getRelay() {
			return relay;
		}

		public void setRelay(RelayBean relay) {
			this.relay = relay;
		}

		public SgkBean getSgk() {
			return sgk;
		}

		public void setSgk(SgkBean sgk) {
			this.sgk = sgk;
		}
	}

	public static class AuthorBean extends BaseSerializableBean {
		private String uid;
		private String nickname;

		public String getUid() {
			return uid;
		}

		public void setUid(String uid) {
			this.uid = uid;
		}

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}
	}

	/**
	 * One room entry: serial, cover image, related id, title and watch count, all strings.
	 */
	public static class FeedBean extends BaseSerializableBean {
		private String sn;
		private String image;
		private String relateid;
		private String title;
		/**
		 * Watch count as text; parse it before comparing rooms.
		 */
		private String watches;

		public String getSn() {
			return sn;
		}

		public void setSn(String sn) {
			this.sn = sn;
		}

		public String getImage() {
			return image;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public String getRelateid() {
			return relateid;
		}

		public void setRelateid(String relateid) {
			this.relateid = relateid;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getWatches() {
			return watches;
		}

		public void setWatches(String watches) {
			this.watches = watches;
		}
	}

	/**
	 * Stream channel and the user signature that goes with it, both kept as received.
	 */
	public static class RelayBean extends BaseSerializableBean {
		private String channel;
		private String usign;

		public String getChannel() {
			return channel;
		}

		public void setChannel(String channel) {
			this.channel = channel;
		}

		public String getUsign() {
			return usign;
		}

		public void setUsign(String usign) {
			this.usign = usign;
		}
	}

	/**
	 * App-side data for the feed's author: profile, VIP info and counts; any part may be null.
	 */
	public static class SgkBean extends BaseSerializableBean {
		private SgkAuthorBean author;
		private BeanVipInfo vip;
		private CountBean count;

		public SgkAuthorBean getAuthor() {
			return author;
		}

		public void setAuthor(SgkAuthorBean author) {
			this.author = author;
		}

		public BeanVipInfo getVip() {
			return vip;
		}

		public void setVip(BeanVipInfo vip) {
			this.vip = vip;
		}

		public CountBean getCount() {
			return count;
		}

		public void setCount(CountBean count) {
			this.count = count;
		}
	}

	public static class SgkAuthorBean extends BaseSerializableBean {
		private String uid;
		private String avatar;
		/**
		 * Marker string, compared by exact text.
		 */
		private String daren;
		private String uname;
		private String title;
		/**
		 * A link kept as text; no format check is made here.
		 */
		private String tb_url;

		public String getUid() {
			return uid;
		}

		public void setUid(String uid) {
			this.uid = uid;
		}

		public String getAvatar() {
			return avatar;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public String getDaren() {
			return daren;
		}

		public void setDaren(String daren) {
			this.daren = daren;
		}

		public String getUname() {
			return uname;
		}

		public void setUname(String uname) {
			this.uname = uname;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getTb_url() {
			return tb_url;
		}

		public void setTb_url(String tb_url) {
			this.tb_url = tb_url;
		}
	}

	/**
	 * Counts as strings for fans, follows, circles, courses and videos; parse them before
	 * arithmetic.
	 */
	public static class CountBean extends BaseSerializableBean {
		private String fans;
		private String follow;
		private String circle;
		private String course;
		private String video;

		public String getFans() {
			return fans;
		}

		public void setFans(String fans) {
			this.fans = fans;
		}

		public String getFollow() {
			return follow;
		}

		public void setFollow(String follow) {
			this.follow = follow;
		}

		public String getCircle() {
			return circle;
		}

		public void setCircle(String circle) {
			this.circle = circle;
		}

		public String getCourse() {
			return course;
		}

		public void setCourse(String course) {
			this.course = course;
		}

		public String getVideo() {
			return video;
		}

		public void setVideo(String video) {
			this.video = video;
		}
	}
}
