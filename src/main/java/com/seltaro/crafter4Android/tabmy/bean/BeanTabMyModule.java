/*
 * Describes one entry in the personal tab: an icon drawable id, a display name and a message count
 * kept as text. The static constants hold the drawable resource id for each known entry, covering
 * settings, help, messages, records and the several order kinds. The same int therefore serves as
 * both the icon to draw and the value that identifies which entry it is.
 */
package com.seltaro.crafter4Android.tabmy.bean;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.bean.BaseSerializableBean;

/**
 * Tab_my 模块信息
 *
 */
public class BeanTabMyModule extends BaseSerializableBean {
	
	/**
	 * Values come from the generated R class, so they are fixed at build time rather than chosen
	 * here.
	 */
	public static final int SETTING = R.drawable.sgk_tab_my_setting;
	public static final int HELPCENTER = R.drawable.sgk_tab_my_helpcenter;
	public static final int COMMENT = R.drawable.sgk_tab_my_comment;
	public static final int AT_ME = R.drawable.sgk_tab_my_at_me;
	public static final int I_AM_SELLER = R.drawable.sgk_tab_my_i_am_seller;
	public static final int REPLY = R.drawable.sgk_tab_my_reply;
	public static final int HANDCRAFT_CIRCLE = R.drawable.sgk_tab_my_handcraft_circle;
	public static final int PERSONAL_LETTER = R.drawable.sgk_tab_my_personal_letter;
	public static final int PLAY_RECORDS = R.drawable.sgk_tab_my_play_records;
	public static final int DRAFT_BOX = R.drawable.sgk_tab_my_draft_box;
	
	public static final int ORDER_MARKET = R.drawable.sgk_tab_my_order_market;
	public static final int ORDER_CROWD_FUNDING = R.drawable.sgk_tab_my_order_crowd_funding;
	public static final int ORDER_COURSE = R.drawable.sgk_tab_my_order_course;
	public static final int ORDER_OFFLINE_COURSE = R.drawable.sgk_tab_my_order_offline_course;
	public static final int MY_COUPON = R.drawable.sgk_tab_my_my_coupon;
			
	// 图片id
	public int imageId;
	
	// 模块名
	public String module_name;
	/**
	 * Kept as a string and never parsed here, so any format, or null, passes through unchanged.
	 */
	public String msg_num;
	
	
	/**
	 * Stores the three values exactly as given, with no checks.
	 */
	public BeanTabMyModule(int imageId,String module_name,String msg_num){
		this.imageId = imageId;
		this.module_name = module_name;
		this.msg_num = msg_num;
	}
	
	
}
