/*
 * One circle post, used both as a list entry and as a detail: author, subject, category, pictures,
 * comments, likes, votes, source, linked item, price and share data. Every scalar is a string,
 * flags and counts included, and each new object starts with all fields null. Nothing here derives
 * one field from another. The list getters return the stored lists themselves, so a caller that
 * adds a comment or a like to them changes this object.
 */
package com.seltaro.crafter4Android.sgq.bean;

import com.seltaro.crafter4Android.homepage.bean.vip.VipInfo;
import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import java.util.ArrayList;

/**
 * 手工圈列表的一条内容
 */
public class SgqListItemInfo extends BaseSerializableBean {

	/**
	 * Fixed at 1, so Java serialization still reads older data after fields are added. Renaming a
	 * field drops its value from that data, and changing a field's type makes reading it fail.
	 */
	private static final long serialVersionUID = 1L;

	private String item_id;
	private String uid;
	private String uname;
	private String avatar;
	/**
	 * is_daren, identity and if_vip are plain strings; if_vip is separate from vip_info, and
	 * nothing here keeps the two consistent.
	 */
	private String is_daren;
	private String identity;
	private String if_vip;
	private VipInfo vip_info;
	private String subject;
	private String add_time;
	private String collect_time;
	private String sort;
	/**
	 * c_id/c_name and cate_id/cate_name are two separate id and name pairs; this class does not
	 * relate them.
	 */
	private String c_id;
	private String c_name;
	private String cate_id;
	private String cate_name;
	/**
	 * Free text; this class does not restrict it to any set of values.
	 */
	private String content_type;
	/**
	 * Picture list, null until set; the getter hands out this same instance.
	 */
	private ArrayList<SgqPicInfo> pic;
	/**
	 * Comments as SgqCommentInfo entries; comment_num is kept separately as text, and nothing
	 * updates it when this list changes.
	 */
	private ArrayList<SgqCommentInfo> comment;
	private String comment_num;
	/**
	 * Likes follow the same pattern as comments: laud_num is a separate string count and is_laud a
	 * separate string flag, so changing one does not change the others.
	 */
	private ArrayList<SgqUserInfo> laud_list;
	private String laud_num;
	private String is_laud;
	private String is_collect;
	private String is_top;
	private String is_jingxuan;
	private String is_free;
	private String is_vote;
	private String votes;
	private String event_status;
	private String source;
	/**
	 * Nested source details; setting it does not update source, event_status or is_vote here, and
	 * setting those does not update it.
	 */
	private SgqDetailSourceInfo sgqSourceInfo;
	private String hand_id;
	private String hand_subject;
	private String has_taobao;
	private String opus_id;
	/**
	 * Stored as given; no URL check is made here.
	 */
	private String mob_h5_url;
	/**
	 * price, sum and yh_price are strings holding whatever text was set, so parse them before any
	 * arithmetic and expect null.
	 */
	private String price;
	private String sum;
	private String template;
	/**
	 * The share_ fields form one group of plain string values, each possibly null, and none is
	 * filled in from the others.
	 */
	private String share_type;
	private String share_val;
	private String share_url;
	private String share_title;
	private String share_price;
	private String share_host_pic;
	private String yh_price;

	public String getItem_id() {
		return item_id;
	}

	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getIs_daren() {
		return is_daren;
	}

	public void setIs_daren(String is_daren) {
		this.is_daren = is_daren;
	}

	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public String getIf_vip() {
		return if_vip;
	}

	public void setIf_vip(String if_vip) {
		this.if_vip = if_vip;
	}

	public VipInfo getVip_info() {
		return vip_info;
	}

	public void setVip_info(VipInfo vip_info) {
		this.vip_info = vip_info;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getCollect_time() {
		return collect_time;
	}

	public void setCollect_time(String collect_time) {
		this.collect_time = collect_time;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getC_id() {
		return c_id;
	}

	public void setC_id(String c_id) {
		this.c_id = c_id;
	}

	public String getC_name() {
		return c_name;
	}

	public void setC_name(String c_name) {
		this.c_name = c_name;
	}

	public String getCate_id() {
		return cate_id;
	}

	public void setCate_id(String cate_id) {
		this.cate_id = cate_id;
	}

	public String getCate_name() {
		return cate_name;
	}

	public void setCate_name(String cate_name) {
		this.cate_name = cate_name;
	}

	public String getContent_type() {
		return content_type;
	}

	public void setContent_type(String content_type) {
		this.content_type = content_type;
	}

	public ArrayList<SgqPicInfo> getPic() {
		return pic;
	}

	public void setPic(ArrayList<SgqPicInfo> pic) {
		this.pic = pic;
	}

	public ArrayList<SgqCommentInfo> getComment() {
		return comment;
	}

	public void setComment(ArrayList<SgqCommentInfo> comment) {
		this.comment = comment;
	}

	public String getComment_num() {
		return comment_num;
	}

	public void setComment_num(String comment_num) {
		this.comment_num = comment_num;
	}

	public ArrayList<SgqUserInfo> getLaud_list() {
		return laud_list;
	}

	public void setLaud_list(ArrayList<SgqUserInfo> laud_list) {
		this.laud_list = laud_list;
	}

	public String getLaud_num() {
		return laud_num;
	}

	public void setLaud_num(String laud_num) {
		this.laud_num = laud_num;
	}

	public String getIs_laud() {
		return is_laud;
	}

	public void setIs_laud(String is_laud) {
		this.is_laud = is_laud;
	}

	public String getIs_collect() {
		return is_collect;
	}

	public void setIs_collect(String is_collect) {
		this.is_collect = is_collect;
	}

	public String getIs_top() {
		return is_top;
	}

	public void setIs_top(String is_top) {
		this.is_top = is_top;
	}

	public String getIs_jingxuan() {
		return is_jingxuan;
	}

	public void setIs_jingxuan(String is_jingxuan) {
		this.is_jingxuan = is_jingxuan;
	}

	public String getIs_free() {
		return is_free;
	}

	public void setIs_free(String is_free) {
		this.is_free = is_free;
	}

	public String getIs_vote() {
		return is_vote;
	}

	public void setIs_vote(String is_vote) {
		this.is_vote = is_vote;
	}

	public String getVotes() {
		return votes;
	}

	public void setVotes(String votes) {
		this.votes = votes;
	}

	public String getEvent_status() {
		return event_status;
	}

	public void setEvent_status(String event_status) {
		this.event_status = event_status;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public SgqDetailSourceInfo getSgqSourceInfo() {
		return sgqSourceInfo;
	}

	public void setSgqSourceInfo(SgqDetailSourceInfo sgqSourceInfo) {
		this.sgqSourceInfo = sgqSourceInfo;
	}

	public String getHand_id() {
		return hand_id;
	}

	public void setHand_id(String hand_id) {
		this.hand_id = hand_id;
	}

	public String getHand_subject() {
		return hand_subject;
	}

	public void setHand_subject(String hand_subject) {
		this.hand_subject = hand_subject;
	}

	public String getHas_taobao() {
		return has_taobao;
	}

	public void setHas_taobao(String has_taobao) {
		this.has_taobao = has_taobao;
	}

	public String getOpus_id() {
		return opus_id;
	}

	public void setOpus_id(String opus_id) {
		this.opus_id = opus_id;
	}

	public String getMob_h5_url() {
		return mob_h5_url;
	}

	public void setMob_h5_url(String mob_h5_url) {
		this.mob_h5_url = mob_h5_url;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSum() {
		return sum;
	}

	public void setSum(String sum) {
		this.sum = sum;
	}

	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	public String getShare_type() {
		return share_type;
	}

	public void setShare_type(String share_type) {
		this.share_type = share_type;
	}

	public String getShare_val() {
		return share_val;
	}

	public void setShare_val(String share_val) {
		this.share_val = share_val;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getShare_title() {
		return share_title;
	}

	public void setShare_title(String share_title) {
		this.share_title = share_title;
	}

	public String getShare_price() {
		return share_price;
	}

	public void setShare_price(String share_price) {
		this.share_price = share_price;
	}

	public String getShare_host_pic() {
		return share_host_pic;
	}

	public void setShare_host_pic(String share_host_pic) {
		this.share_host_pic = share_host_pic;
	}

	public String getYh_price() {
		return yh_price;
	}

	public void setYh_price(String yh_price) {
		this.yh_price = yh_price;
	}
}
