/*
 * Signs an Alipay order string with RSA over SHA-1, using a Base64-encoded PKCS#8 private key, and
 * returns the signature as one-line Base64.
 */
package com.seltaro.crafter4Android.shop.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝订单签名: 用 PKCS8 (Base64) 私钥对订单串做 SHA1withRSA 签名, 结果为 Base64
 */
public class AlipayRsa {

	public static String sign(String content, String privateKey) throws Exception {
		// A malformed key makes decode or generatePrivate throw, and sign passes that up through
		// its throws Exception.
		PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
		PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initSign(key);
		signature.update(content.getBytes("UTF-8"));
		// NO_WRAP keeps the Base64 signature on a single line with no line breaks.
		return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
	}
}
