/*
 * Carries the full detail of one course as parsed from the server, and is the object each detail
 * tab receives through initBaseInfo. Scalar values, including prices, counts and yes/no flags, are
 * all strings; the nested parts are a VIP block, a tree of notice items, flat string lists for the
 * table of contents and pictures, price specs and related classes. Every list getter hands back
 * the stored list itself and every setter keeps the caller's list, so a change made through either
 * side is seen by all holders.
 */
package com.seltaro.crafter4Android.curriculum.bean;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import com.seltaro.crafter4Android.bean.receive.BeanClassItem;
import com.seltaro.crafter4Android.homepage.bean.vip.VipInfo;
import java.util.ArrayList;

/**
 * 课程详情: 课程, 讲师, 报名与购买状态, 须知, 目录, 图片, 规格, 相关课程
 */
public class BeanCurriculumDetailData extends BaseSerializableBean {

	/**
	 * Fixed at 1 so serialized details written earlier still read back after compatible changes.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String uid;
	private String uname;
	private String face_pic;
	/**
	 * Nested VIP block; null when not set, so read its fields only after a null check.
	 */
	private VipInfo vip_info;
	private String subject;
	private String content;
	private String type;
	/**
	 * Flags such as is_free, allow_coupon, buy_state, if_sale_material and material_sale_state are
	 * strings; compare them with equals on the exact value, since == on strings compares
	 * references.
	 */
	private String is_free;
	/**
	 * Prices stay strings to keep the server's exact text; parse them only when arithmetic is
	 * needed, and guard against empty or non-numeric values.
	 */
	private String price;
	private String original_price;
	private String allow_coupon;
	private String buy_state;
	private String order_id;
	/**
	 * Counts for buyers, classes and orders are strings too, so sorting or adding them needs
	 * parsing first.
	 */
	private String buyer_num;
	private String buyer_all_num;
	private String class_count;
	private String order_count;
	private String new_praise;
	private String teacher_cate;
	private String teacher_des;
	private String position;
	private String host_pic_ss;
	private String share_url;
	/**
	 * Three separate group identifiers sit side by side; each is stored and returned untouched, so
	 * a caller must pick the one its chat service expects.
	 */
	private String class_hx_gid;
	private String group_id;
	private String openIm_id;
	private String if_sale_material;
	private String material_sale_state;
	/**
	 * Notice items can nest through their own children lists, so showing them fully needs a walk
	 * down the tree.
	 */
	private ArrayList<BeanCurriculumDetailInfoItem> allInfoNew;
	/**
	 * Table of contents as plain strings, one per entry, in the order received.
	 */
	private ArrayList<String> catelog;
	private ArrayList<String> pic;
	/**
	 * Each spec pairs a name with a price string; null if never set.
	 */
	private ArrayList<BeanCurriculumDetailSpecData> spec_list_new;
	/**
	 * Related classes; like every list here it is null until set, so iterate only after a null
	 * check.
	 */
	private ArrayList<BeanClassItem> other_class;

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIs_free() {
		return is_free;
	}

	public void setIs_free(String is_free) {
		this.is_free = is_free;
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

	public String getAllow_coupon() {
		return allow_coupon;
	}

	public void setAllow_coupon(String allow_coupon) {
		this.allow_coupon = allow_coupon;
	}

	public String getBuy_state() {
		return buy_state;
	}

	public void setBuy_state(String buy_state) {
		this.buy_state = buy_state;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getBuyer_num() {
		return buyer_num;
	}

	public void setBuyer_num(String buyer_num) {
		this.buyer_num = buyer_num;
	}

	public String getBuyer_all_num() {
		return buyer_all_num;
	}

	public void setBuyer_all_num(String buyer_all_num) {
		this.buyer_all_num = buyer_all_num;
	}

	public String getClass_count() {
		return class_count;
	}

	public void setClass_count(String class_count) {
		this.class_count = class_count;
	}

	public String getOrder_count() {
		return order_count;
	}

	public void setOrder_count(String order_count) {
		this.order_count = order_count;
	}

	public String getNew_praise() {
		return new_praise;
	}

	public void setNew_praise(String new_praise) {
		this.new_praise = new_praise;
	}

	public String getTeacher_cate() {
		return teacher_cate;
	}

	public void setTeacher_cate(String teacher_cate) {
		this.teacher_cate = teacher_cate;
	}

	public String getTeacher_des() {
		return teacher_des;
	}

	public void setTeacher_des(String teacher_des) {
		this.teacher_des = teacher_des;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getHost_pic_ss() {
		return host_pic_ss;
	}

	public void setHost_pic_ss(String host_pic_ss) {
		this.host_pic_ss = host_pic_ss;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getClass_hx_gid() {
		return class_hx_gid;
	}

	public void setClass_hx_gid(String class_hx_gid) {
		this.class_hx_gid = class_hx_gid;
	}

	public String getGroup_id() {
		return group_id;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	public String getOpenIm_id() {
		return openIm_id;
	}

	public void setOpenIm_id(String openIm_id) {
		this.openIm_id = openIm_id;
	}

	public String getIf_sale_material() {
		return if_sale_material;
	}

	public void setIf_sale_material(String if_sale_material) {
		this.if_sale_material = if_sale_material;
	}

	public String getMaterial_sale_state() {
		return material_sale_state;
	}

	public void setMaterial_sale_state(String material_sale_state) {
		this.material_sale_state = material_sale_state;
	}

	/**
	 * Returns the stored list, not a copy; adding or removing through it alters this object.
	 */
	public ArrayList<BeanCurriculumDetailInfoItem> getAllInfoNew() {
		return allInfoNew;
	}

	public void setAllInfoNew(ArrayList<BeanCurriculumDetailInfoItem> allInfoNew) {
		this.allInfoNew = allInfoNew;
	}

	public ArrayList<String> getCatelog() {
		return catelog;
	}

	public void setCatelog(ArrayList<String> catelog) {
		this.catelog = catelog;
	}

	public ArrayList<String> getPic() {
		return pic;
	}

	public void setPic(ArrayList<String> pic) {
		this.pic = pic;
	}

	public ArrayList<BeanCurriculumDetailSpecData> getSpec_list_new() {
		return spec_list_new;
	}

	public void setSpec_list_new(ArrayList<BeanCurriculumDetailSpecData> spec_list_new) {
		this.spec_list_new = spec_list_new;
	}

	public ArrayList<BeanClassItem> getOther_class() {
		return other_class;
	}

	public void setOther_class(ArrayList<BeanClassItem> other_class) {
		this.other_class = other_class;
	}
}
