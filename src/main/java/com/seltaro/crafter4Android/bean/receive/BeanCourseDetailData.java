/*
 * Holds the full payload of one course detail: category, author, pictures, prices, flags and
 * counts, plus nested lists of comments, materials, tools, steps, opus entries and MarketItemInfo
 * suggestions. Values are stored as given, mostly as Strings, with a getter and setter per field.
 * Read-only helpers at the end turn the "1"-valued string flags into booleans and test whether
 * tips has text, so display code can branch without repeating the string comparisons.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.baichuan.beans.MarketItemInfo;
import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import com.seltaro.crafter4Android.homepage.bean.vip.VipInfo;

import java.util.List;

public class BeanCourseDetailData extends BaseSerializableBean {

	/**
	 * Fixed version id for Java serialization; changing it breaks deserializing instances written
	 * under the old id.
	 */
	private static final long serialVersionUID = 1L;

	private String cate_id;
	private String cate_name;
	private String cate_pic;
	/**
	 * An int count, separate from the is_collect string flag; isCollect reads the flag and never
	 * this number, so setting one does not change the other.
	 */
	private int collect;
	/**
	 * Read by isCollect: only the exact string "1" counts as collected; null, "0", "true" or " 1"
	 * all give false.
	 */
	private String is_collect;
	/**
	 * Same "1" rule, read by isPraise; independent of the int laud field.
	 */
	private String is_laud;
	/**
	 * Null until set, so a null check is needed before iterating.
	 */
	private List<BeanCourseDetailComment> comment_list;
	private String comment_num;
	private String difficulty;
	private String face_pic;
	private BeanCourseDetailCates gcates;
	private String hand_daren;
	private String hand_id;
	private String host_pic;
	private String host_pic_m;
	private int is_guan;
	/**
	 * Both sale flags are read by isSaleMaterial and isSalePro with the same exact "1" comparison.
	 */
	private String is_sale_material;
	private String is_sale_pro;
	private int laud;
	private String made_time;
	/**
	 * material and tools share the element type BeanCourseDetailTools, each entry a name and num
	 * pair.
	 */
	private List<BeanCourseDetailTools> material;
	private List<MarketItemInfo> maybe_like;
	/**
	 * Opus entries; BeanCourseDetailOpusRefresh carries a list of the same type.
	 */
	private List<BeanCourseDetailOpus> opus;
	private String opus_num;
	private String price_material;
	private String price_pro;
	private String share_url;
	private List<BeanCourseDetailStep> step;
	private String subject;
	private String summary;
	private String tb_url;
	/**
	 * Checked by hasTips: null and "" count as no tips, but whitespace such as " " counts as
	 * having tips because only length is tested.
	 */
	private String tips;
	private List<BeanCourseDetailTools> tools;
	private String user_id;
	private String user_name;
	private String view;
	private VipInfo vip_info;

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

	public String getCate_pic() {
		return cate_pic;
	}

	public void setCate_pic(String cate_pic) {
		this.cate_pic = cate_pic;
	}

	public int getCollect() {
		return collect;
	}

	public void setCollect(int collect) {
		this.collect = collect;
	}

	public String getIs_collect() {
		return is_collect;
	}

	public void setIs_collect(String is_collect) {
		this.is_collect = is_collect;
	}

	public String getIs_laud() {
		return is_laud;
	}

	public void setIs_laud(String is_laud) {
		this.is_laud = is_laud;
	}

	public List<BeanCourseDetailComment> getComment_list() {
		return comment_list;
	}

	public void setComment_list(List<BeanCourseDetailComment> comment_list) {
		this.comment_list = comment_list;
	}

	public String getComment_num() {
		return comment_num;
	}

	public void setComment_num(String comment_num) {
		this.comment_num = comment_num;
	}

	public String getDifficulty() {
		return difficulty;
	}

	public void setDifficulty(String difficulty) {
		this.difficulty = difficulty;
	}

	public String getFace_pic() {
		return face_pic;
	}

	public void setFace_pic(String face_pic) {
		this.face_pic = face_pic;
	}

	public BeanCourseDetailCates getGcates() {
		return gcates;
	}

	public void setGcates(BeanCourseDetailCates gcates) {
		this.gcates = gcates;
	}

	public String getHand_daren() {
		return hand_daren;
	}

	public void setHand_daren(String hand_daren) {
		this.hand_daren = hand_daren;
	}

	public String getHand_id() {
		return hand_id;
	}

	public void setHand_id(String hand_id) {
		this.hand_id = hand_id;
	}

	public String getHost_pic() {
		return host_pic;
	}

	public void setHost_pic(String host_pic) {
		this.host_pic = host_pic;
	}

	public String getHost_pic_m() {
		return host_pic_m;
	}

	public void setHost_pic_m(String host_pic_m) {
		this.host_pic_m = host_pic_m;
	}

	public int getIs_guan() {
		return is_guan;
	}

	public void setIs_guan(int is_guan) {
		this.is_guan = is_guan;
	}

	public String getIs_sale_material() {
		return is_sale_material;
	}

	public void setIs_sale_material(String is_sale_material) {
		this.is_sale_material = is_sale_material;
	}

	public String getIs_sale_pro() {
		return is_sale_pro;
	}

	public void setIs_sale_pro(String is_sale_pro) {
		this.is_sale_pro = is_sale_pro;
	}

	public int getLaud() {
		return laud;
	}

	public void setLaud(int laud) {
		this.laud = laud;
	}

	public String getMade_time() {
		return made_time;
	}

	public void setMade_time(String made_time) {
		this.made_time = made_time;
	}

	public List<BeanCourseDetailTools> getMaterial() {
		return material;
	}

	public void setMaterial(List<BeanCourseDetailTools> material) {
		this.material = material;
	}

	public List<MarketItemInfo> getMaybe_like() {
		return maybe_like;
	}

	public void setMaybe_like(List<MarketItemInfo> maybe_like) {
		this.maybe_like = maybe_like;
	}

	public List<BeanCourseDetailOpus> getOpus() {
		return opus;
	}

	public void setOpus(List<BeanCourseDetailOpus> opus) {
		this.opus = opus;
	}

	public String getOpus_num() {
		return opus_num;
	}

	public void setOpus_num(String opus_num) {
		this.opus_num = opus_num;
	}

	public String getPrice_material() {
		return price_material;
	}

	public void setPrice_material(String price_material) {
		this.price_material = price_material;
	}

	public String getPrice_pro() {
		return price_pro;
	}

	public void setPrice_pro(String price_pro) {
		this.price_pro = price_pro;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public List<BeanCourseDetailStep> getStep() {
		return step;
	}

	public void setStep(List<BeanCourseDetailStep> step) {
		this.step = step;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getTb_url() {
		return tb_url;
	}

	public void setTb_url(String tb_url) {
		this.tb_url = tb_url;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public List<BeanCourseDetailTools> getTools() {
		return tools;
	}

	public void setTools(List<BeanCourseDetailTools> tools) {
		this.tools = tools;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getView() {
		return view;
	}

	public void setView(String view) {
		this.view = view;
	}

	public VipInfo getVip_info() {
		return vip_info;
	}

	public void setVip_info(VipInfo vip_info) {
		this.vip_info = vip_info;
	}

	/** 当前用户是否已收藏 */
	public boolean isCollect() {
		// equals is called on the literal, so a null is_collect gives false instead of throwing.
		return "1".equals(is_collect);
	}

	/** 当前用户是否已赞 */
	public boolean isPraise() {
		// Same literal-first comparison against is_laud; e.g. "1" gives true, while "0" or null
		// gives false.
		return "1".equals(is_laud);
	}

	/**
	 * True only when is_sale_material is exactly "1"; null gives false.
	 */
	public boolean isSaleMaterial() {
		return "1".equals(is_sale_material);
	}

	/**
	 * True only when is_sale_pro is exactly "1"; any other value, including null, gives false.
	 */
	public boolean isSalePro() {
		return "1".equals(is_sale_pro);
	}

	public boolean hasTips() {
		// The null test runs first so length is never called on null; e.g. "glue" gives true and
		// "" gives false.
		return tips != null && tips.length() > 0;
	}
}
