/*
 * Holds sale flags and prices for materials and for the finished product, all as strings with no
 * checks. Flag values and price formats are whatever the caller sets.
 */
package com.seltaro.crafter4Android.make.bean;

/**
 * 教程的售卖信息 (以 JSON 提交)
 */
public class CoursemakeBusiness {

	/**
	 * A flag stored as text. It is independent of price_material, and setting one does not change
	 * the other.
	 */
	private String is_sale_material;
	private String is_sale_pro;
	/**
	 * The price is kept as text, so "12.5" has to be parsed before any calculation.
	 */
	private String price_material;
	private String price_pro;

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
}
