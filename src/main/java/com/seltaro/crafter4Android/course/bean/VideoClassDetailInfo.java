/*
 * Holds the whole detail of one video course as flat String and int fields plus six lists, five of
 * them typed with the ClassDetailInfo beans. Each accessor reads or writes exactly one field with
 * no checks or derived values. Ints read 0, and Strings and lists read null, when never set, so a
 * caller must itself tell missing from zero or empty. List getters return the stored reference, so
 * edits through it change this bean.
 */
package com.seltaro.crafter4Android.course.bean;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import com.seltaro.crafter4Android.course.bean.ClassDetailInfo.AppraiseBean;
import com.seltaro.crafter4Android.course.bean.ClassDetailInfo.CommentBean;
import com.seltaro.crafter4Android.course.bean.ClassDetailInfo.OtherClassBean;
import com.seltaro.crafter4Android.course.bean.ClassDetailInfo.RecommendToolsBean;
import com.seltaro.crafter4Android.course.bean.ClassDetailInfo.VideoBean;

import java.util.List;

/**
 * 视频课程详情: 课程, 讲师, 材料, 评价, 评论与视频; buy_state 与 user_level 给出购买与会员状态.
 */
public class VideoClassDetailInfo extends BaseSerializableBean {
	private String id;
	private String uid;
	private String uname;
	private String face_pic;
	private String is_daren;
	/**
	 * is_guan is an int while is_daren just above is a String, so one is tested with == against a
	 * number and the other with equals against text.
	 */
	private int is_guan;
	private String subject;
	private String content;
	/**
	 * pic is a List of Strings, unlike host_pic_s and host_pic_ss, which are single Strings; a
	 * null pic is distinct from an empty list.
	 */
	private List<String> pic;
	private String host_pic_s;
	private String host_pic_ss;
	private String cate_name;
	private String new_cate_id;
	private String price;
	/**
	 * price and original_price are both text; comparing or subtracting them needs parsing first,
	 * and with Double.parseDouble a non-numeric value throws NumberFormatException.
	 */
	private String original_price;
	private String view;
	private String buyer_num;
	private String sentiment_number;
	private String new_praise;
	/**
	 * Each counter pairs an int count with an int is_ flag, like_num with is_like and collect_num
	 * with is_collect; no setter changes one when the other changes.
	 */
	private int like_num;
	private int is_like;
	private int collect_num;
	private int is_collect;
	/**
	 * comment_num is set on its own and is not the size of the comment list, so the two can
	 * disagree; CommentBean carries a separate comment_num of its own.
	 */
	private int comment_num;
	private String share_url;
	private String group_id;
	private String order_id;
	/**
	 * buy_state and user_level are Strings, so tests use equals; an unset value is null, and
	 * calling equals on it throws NullPointerException.
	 */
	private String buy_state;
	private String user_level;
	private String video_key;
	private String material;
	private String tools;
	private String material_tools;
	private String material_price;
	private String material_sale_state;
	/**
	 * if_sale_material is an int while material_sale_state beside it is a String; nothing here
	 * keeps the two consistent.
	 */
	private int if_sale_material;
	private String tbk;
	private String teacher_des;
	private String teacher_vip_type;
	private String teacher_circle_count;
	private String teacher_course_count;
	private String teacher_video_count;
	/**
	 * comment uses the same CommentBean type as ClassComment's list, so entries from that reply
	 * can be added here without conversion.
	 */
	private List<VideoBean> video;
	private List<AppraiseBean> appraise;
	private List<CommentBean> comment;
	private List<OtherClassBean> other_class;
	private List<RecommendToolsBean> recommend_tools;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getFace_pic() {
		return face_pic;
	}

	public void setFace_pic(String face_pic) {
		this.face_pic = face_pic;
	}

	public String getIs_daren() {
		return is_daren;
	}

	public void setIs_daren(String is_daren) {
		this.is_daren = is_daren;
	}

	public int getIs_guan() {
		return is_guan;
	}

	public void setIs_guan(int is_guan) {
		this.is_guan = is_guan;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Returns the stored list itself, possibly null; adding to it changes this bean.
	 */
	public List<String> getPic() {
		return pic;
	}

	public void setPic(List<String> pic) {
		this.pic = pic;
	}

	public String getHost_pic_s() {
		return host_pic_s;
	}

	public void setHost_pic_s(String host_pic_s) {
		this.host_pic_s = host_pic_s;
	}

	public String getHost_pic_ss() {
		return host_pic_ss;
	}

	public void setHost_pic_ss(String host_pic_ss) {
		this.host_pic_ss = host_pic_ss;
	}

	public String getCate_name() {
		return cate_name;
	}

	public void setCate_name(String cate_name) {
		this.cate_name = cate_name;
	}

	public String getNew_cate_id() {
		return new_cate_id;
	}

	public void setNew_cate_id(String new_cate_id) {
		this.new_cate_id = new_cate_id;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getOriginal_price() {
		return original_price;
	}

	public void setOriginal_price(String original_price) {
		this.original_price = original_price;
	}

	public String getView() {
		return view;
	}

	public void setView(String view) {
		this.view = view;
	}

	public String getBuyer_num() {
		return buyer_num;
	}

	public void setBuyer_num(String buyer_num) {
		this.buyer_num = buyer_num;
	}

	public String getSentiment_number() {
		return sentiment_number;
	}

	public void setSentiment_number(String sentiment_number) {
		this.sentiment_number = sentiment_number;
	}

	public String getNew_praise() {
		return new_praise;
	}

	public void setNew_praise(String new_praise) {
		this.new_praise = new_praise;
	}

	public int getLike_num() {
		return like_num;
	}

	public void setLike_num(int like_num) {
		this.like_num = like_num;
	}

	public int getIs_like() {
		return is_like;
	}

	/**
	 * Changes only the flag; like_num keeps its old value unless it is set too.
	 */
	public void setIs_like(int is_like) {
		this.is_like = is_like;
	}

	public int getCollect_num() {
		return collect_num;
	}

	public void setCollect_num(int collect_num) {
		this.collect_num = collect_num;
	}

	public int getIs_collect() {
		return is_collect;
	}

	/**
	 * Changes only the flag; collect_num keeps its old value unless it is set too.
	 */
	public void setIs_collect(int is_collect) {
		this.is_collect = is_collect;
	}

	public int getComment_num() {
		return comment_num;
	}

	/**
	 * Overwrites the count alone; the comment list is left as it was.
	 */
	public void setComment_num(int comment_num) {
		this.comment_num = comment_num;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getGroup_id() {
		return group_id;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	/**
	 * Returns the raw text, or null when never set.
	 */
	public String getBuy_state() {
		return buy_state;
	}

	public void setBuy_state(String buy_state) {
		this.buy_state = buy_state;
	}

	public String getUser_level() {
		return user_level;
	}

	public void setUser_level(String user_level) {
		this.user_level = user_level;
	}

	public String getVideo_key() {
		return video_key;
	}

	public void setVideo_key(String video_key) {
		this.video_key = video_key;
	}

	public String getMaterial() {
		return material;
	}

	public void setMaterial(String material) {
		this.material = material;
	}

	public String getTools() {
		return tools;
	}

	public void setTools(String tools) {
		this.tools = tools;
	}

	public String getMaterial_tools() {
		return material_tools;
	}

	public void setMaterial_tools(String material_tools) {
		this.material_tools = material_tools;
	}

	public String getMaterial_price() {
		return material_price;
	}

	public void setMaterial_price(String material_price) {
		this.material_price = material_price;
	}

	/**
	 * Text state, null when never set; compare it with equals.
	 */
	public String getMaterial_sale_state() {
		return material_sale_state;
	}

	public void setMaterial_sale_state(String material_sale_state) {
		this.material_sale_state = material_sale_state;
	}

	/**
	 * Returns 0 when never set, the same as an explicit 0.
	 */
	public int getIf_sale_material() {
		return if_sale_material;
	}

	public void setIf_sale_material(int if_sale_material) {
		this.if_sale_material = if_sale_material;
	}

	public String getTbk() {
		return tbk;
	}

	public void setTbk(String tbk) {
		this.tbk = tbk;
	}

	public String getTeacher_des() {
		return teacher_des;
	}

	public void setTeacher_des(String teacher_des) {
		this.teacher_des = teacher_des;
	}

	public String getTeacher_vip_type() {
		return teacher_vip_type;
	}

	public void setTeacher_vip_type(String teacher_vip_type) {
		this.teacher_vip_type = teacher_vip_type;
	}

	public String getTeacher_circle_count() {
		return teacher_circle_count;
	}

	public void setTeacher_circle_count(String teacher_circle_count) {
		this.teacher_circle_count = teacher_circle_count;
	}

	public String getTeacher_course_count() {
		return teacher_course_count;
	}

	public void setTeacher_course_count(String teacher_course_count) {
		this.teacher_course_count = teacher_course_count;
	}

	public String getTeacher_video_count() {
		return teacher_video_count;
	}

	public void setTeacher_video_count(String teacher_video_count) {
		this.teacher_video_count = teacher_video_count;
	}

	public List<VideoBean> getVideo() {
		return video;
	}

	/**
	 * Stores the given list reference as is; null is accepted and later read back as null.
	 */
	public void setVideo(List<VideoBean> video) {
		this.video = video;
	}

	public List<AppraiseBean> getAppraise() {
		return appraise;
	}

	public void setAppraise(List<AppraiseBean> appraise) {
		this.appraise = appraise;
	}

	/**
	 * Returns the stored list, null rather than empty when never set; iterate only after a null
	 * check.
	 */
	public List<CommentBean> getComment() {
		return comment;
	}

	public void setComment(List<CommentBean> comment) {
		this.comment = comment;
	}

	public List<OtherClassBean> getOther_class() {
		return other_class;
	}

	public void setOther_class(List<OtherClassBean> other_class) {
		this.other_class = other_class;
	}

	/**
	 * Like the other list getters, returns null rather than an empty list when never set.
	 */
	public List<RecommendToolsBean> getRecommend_tools() {
		return recommend_tools;
	}

	public void setRecommend_tools(List<RecommendToolsBean> recommend_tools) {
		this.recommend_tools = recommend_tools;
	}
}
