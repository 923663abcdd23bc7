/*
 * Groups the Alipay constants: a public key plus seller, partner and private values, as fixed
 * strings.
 */
package com.seltaro.crafter4Android.shop;

public interface ConstantsPayKeys {

	/**
	 * 支付宝
	 */
	public interface AlipayKeys{
		public static final String ALIPAY_PUBLIC = "0000";
		
		public static final String CRAFTER_SELLER = "0000";
		public static final String CRAFTER_PARTNER = "0000";
		public static final String CRAFTER_PRIVATE = "0000";	}

}
