/*
 * Carries the fields one order can have, whether for goods, a tutorial or a course: ids, status,
 * item details, delivery and contact data, class and chat group ids, and payment data. It extends
 * CommonResp, so one object also holds the response's status and msg. Every field except
 * contact_way is a String with a plain getter and setter. No method checks or links the fields, so
 * nothing here says which fields a given order fills.
 */
package com.seltaro.crafter4Android.shop.bean;

/**
 * 订单: 商品, 教程/课程, 收货与联系信息, 状态与支付信息
 */
public class OrderInfo extends CommonResp {

	/**
	 * No serialVersionUID is declared here, so Java serialization computes one from the class
	 * shape. Adding or dropping a field changes that value and stops older serialized copies from
	 * reading back. order_id and order_sn are separate strings, and nothing keeps them in step.
	 */
	private String order_id;
	private String order_sn;
	/**
	 * There are two status fields, order_status and order_status_code. Neither is derived from the
	 * other, so both must be set if both are read.
	 */
	private String order_status;
	private String order_status_code;
	private String add_time;
	private String subject;
	private String description;
	/**
	 * price is text, so totals or comparisons need a parse first, and a malformed value only shows
	 * up at that parse.
	 */
	private String price;
	private String host_pic;
	private String spec_name;
	/**
	 * type, gtype and class_type are three independent strings, and no method here chooses between
	 * them.
	 */
	private String type;
	private String gtype;
	private String class_type;
	/**
	 * is_free, is_dissolution and if_sale_material are strings rather than booleans, so any check
	 * on them compares text.
	 */
	private String is_free;
	private String from;
	/**
	 * delivery and the consignee, mobile and address fields after it are each held on their own,
	 * so an order may carry any mix of them or none.
	 */
	private String delivery;
	private String consignee;
	private String mobile;
	private String address;
	private String email;
	private String qq;
	private String weixin;
	private String user_remarks;
	/**
	 * contact_way is the only array field. Its getter returns the stored array, so writing into
	 * the result changes this order.
	 */
	private String[] contact_way;
	/**
	 * Field names are part of the Java serialized form, so renaming one, orider_uid included,
	 * changes what gets written and read back.
	 */
	private String orider_uid;
	private String orider_uname;
	private String seller_id;
	private String hand_id;
	private String class_id;
	/**
	 * class_id, classAddress, class_hx_gid, group_id and openIm_id are separate strings, and
	 * nothing here ties a class to its group ids.
	 */
	private String classAddress;
	private String class_hx_gid;
	private String group_id;
	private String openIm_id;
	private String is_dissolution;
	private String if_sale_material;
	private String shijiTopicId;
	/**
	 * pay_type, buy_type and alipay are plain strings, and alipay is stored and returned as is,
	 * with no parsing in this class.
	 */
	private String pay_type;
	private String buy_type;
	private String alipay;

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public String getOrder_status() {
		return order_status;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

	public String getOrder_status_code() {
		return order_status_code;
	}

	public void setOrder_status_code(String order_status_code) {
		this.order_status_code = order_status_code;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getHost_pic() {
		return host_pic;
	}

	public void setHost_pic(String host_pic) {
		this.host_pic = host_pic;
	}

	public String getSpec_name() {
		return spec_name;
	}

	public void setSpec_name(String spec_name) {
		this.spec_name = spec_name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getGtype() {
		return gtype;
	}

	public void setGtype(String gtype) {
		this.gtype = gtype;
	}

	public String getClass_type() {
		return class_type;
	}

	public void setClass_type(String class_type) {
		this.class_type = class_type;
	}

	public String getIs_free() {
		return is_free;
	}

	public void setIs_free(String is_free) {
		this.is_free = is_free;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getDelivery() {
		return delivery;
	}

	public void setDelivery(String delivery) {
		this.delivery = delivery;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getWeixin() {
		return weixin;
	}

	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}

	public String getUser_remarks() {
		return user_remarks;
	}

	public void setUser_remarks(String user_remarks) {
		this.user_remarks = user_remarks;
	}

	public String[] getContact_way() {
		return contact_way;
	}

	public void setContact_way(String[] contact_way) {
		this.contact_way = contact_way;
	}

	public String getOrider_uid() {
		return orider_uid;
	}

	public void setOrider_uid(String orider_uid) {
		this.orider_uid = orider_uid;
	}

	public String getOrider_uname() {
		return orider_uname;
	}

	public void setOrider_uname(String orider_uname) {
		this.orider_uname = orider_uname;
	}

	public String getSeller_id() {
		return seller_id;
	}

	public void setSeller_id(String seller_id) {
		this.seller_id = seller_id;
	}

	public String getHand_id() {
		return hand_id;
	}

	public void setHand_id(String hand_id) {
		this.hand_id = hand_id;
	}

	public String getClass_id() {
		return class_id;
	}

	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}

	public String getClassAddress() {
		return classAddress;
	}

	public void setClassAddress(String classAddress) {
		this.classAddress = classAddress;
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

	public String getIs_dissolution() {
		return is_dissolution;
	}

	public void setIs_dissolution(String is_dissolution) {
		this.is_dissolution = is_dissolution;
	}

	public String getIf_sale_material() {
		return if_sale_material;
	}

	public void setIf_sale_material(String if_sale_material) {
		this.if_sale_material = if_sale_material;
	}

	public String getShijiTopicId() {
		return shijiTopicId;
	}

	public void setShijiTopicId(String shijiTopicId) {
		this.shijiTopicId = shijiTopicId;
	}

	public String getPay_type() {
		return pay_type;
	}

	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}

	public String getBuy_type() {
		return buy_type;
	}

	public void setBuy_type(String buy_type) {
		this.buy_type = buy_type;
	}

	public String getAlipay() {
		return alipay;
	}

	public void setAlipay(String alipay) {
		this.alipay = alipay;
	}
}
