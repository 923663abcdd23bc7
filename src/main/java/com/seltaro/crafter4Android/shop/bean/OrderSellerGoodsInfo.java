/*
 * Plain record of one goods service a seller publishes. It pairs a material price and a product
 * price, each with its own is_sale text flag. It also keeps two editing flags that start false and
 * are not filled from any field shown here.
 */
package com.seltaro.crafter4Android.shop.bean;

/**@tag 作者所发布的全部要货服务*/
public class OrderSellerGoodsInfo {

	private static final long serialVersionUID = 8031849821879577046L;
	private String _id;
	private String hand_id;
	private String host_pic;
	private String subject;
	/**
	 * Both sale flags and both prices are text; each is_sale value goes with the price that has
	 * the same suffix.
	 */
	private String is_sale_material;
	private String is_sale_pro;
	private String price_material;
	private String price_pro;
	
	/**
	 * Both flags start false, so a newly built item reads as not being edited until a setter
	 * changes it.
	 */
	private boolean layoutMaterialEditing = false;
	private boolean layoutProductEditing = false;

	public String get_id() {
		return _id;
	}
	public void set_id(String _id) {
		this._id = _id;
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
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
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
	public boolean isLayoutMaterialEditing() {
		return layoutMaterialEditing;
	}
	public void setLayoutMaterialEditing(boolean layoutMaterialEditing) {
		this.layoutMaterialEditing = layoutMaterialEditing;
	}
	public boolean isLayoutProductEditing() {
		return layoutProductEditing;
	}
	public void setLayoutProductEditing(boolean layoutProductEditing) {
		this.layoutProductEditing = layoutProductEditing;
	}
	@Override
	public String toString() {
		// Lists subject last and leaves out both editing flags, so logged output never shows edit
		// state.
		return "OrderSellerGoodsInfo [_id=" + _id + ", hand_id=" + hand_id
				+ ", host_pic=" + host_pic + ", is_sale_material="
				+ is_sale_material + ", is_sale_pro=" + is_sale_pro
				+ ", price_material=" + price_material + ", price_pro="
				+ price_pro + ", subject=" + subject + "]";
	}

}
