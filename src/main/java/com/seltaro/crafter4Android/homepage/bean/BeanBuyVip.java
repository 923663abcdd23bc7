/*
 * Aggregates seven nested values (two rule objects, two picture holders, a title holder, a user
 * and a list of packages) behind plain getters and setters. It is the payload that BuyVip carries
 * in its data field. Nothing here validates or defaults a field, so any of them can be null when
 * never set.
 */
package com.seltaro.crafter4Android.homepage.bean;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import com.seltaro.crafter4Android.homepage.bean.vip.AnnualMemberRulesBean;
import com.seltaro.crafter4Android.homepage.bean.vip.MemberRulesBean;
import com.seltaro.crafter4Android.homepage.bean.vip.ShopPicBean;
import com.seltaro.crafter4Android.homepage.bean.vip.TitleBackBean;
import com.seltaro.crafter4Android.homepage.bean.vip.TopPicBean;
import com.seltaro.crafter4Android.homepage.bean.vip.UserBean;
import com.seltaro.crafter4Android.homepage.bean.vip.VipPackageBean;

import java.util.List;

public class BeanBuyVip extends BaseSerializableBean {
	private AnnualMemberRulesBean annualMemberRules;
	private MemberRulesBean memberRules;
	private ShopPicBean shopPic;
	private TitleBackBean titleBack;
	private TopPicBean topPic;
	private UserBean user;
	/**
	 * Null until set; an empty list and a null list are different states that callers must handle
	 * apart.
	 */
	private List<VipPackageBean> vipPackage;
	public AnnualMemberRulesBean getAnnualMemberRules() {
		return annualMemberRules;
	}
	public void setAnnualMemberRules(AnnualMemberRulesBean annualMemberRules) {
		this.annualMemberRules = annualMemberRules;
	}
	public MemberRulesBean getMemberRules() {
		return memberRules;
	}
	public void setMemberRules(MemberRulesBean memberRules) {
		this.memberRules = memberRules;
	}
	public ShopPicBean getShopPic() {
		return shopPic;
	}
	public void setShopPic(ShopPicBean shopPic) {
		this.shopPic = shopPic;
	}
	public TitleBackBean getTitleBack() {
		return titleBack;
	}
	public void setTitleBack(TitleBackBean titleBack) {
		this.titleBack = titleBack;
	}
	public TopPicBean getTopPic() {
		return topPic;
	}
	public void setTopPic(TopPicBean topPic) {
		this.topPic = topPic;
	}
	public UserBean getUser() {
		return user;
	}
	public void setUser(UserBean user) {
		this.user = user;
	}
	/**
	 * Returns the stored list itself rather than a copy, so changes made through the result are
	 * visible to every other holder of this bean.
	 */
	public List<VipPackageBean> getVipPackage() {
		return vipPackage;
	}
	public void setVipPackage(List<VipPackageBean> vipPackage) {
		this.vipPackage = vipPackage;
	}
}
