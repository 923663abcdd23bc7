package com.seltaro.crafter4Android.homepage.interf;

/**
 * Callback that submits a VIP order for a vip type and payment type.
 */
public interface SubmitVipOrderListener {
	/**
	 * 提交vip订单
	 * 
	 * @param vip_type 哪种vip
	 * @param wxy 支付类型
	 */
	public void onSubmitVipOrder(String vip_type, String wxy);

}
