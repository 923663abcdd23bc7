/*
 * encrypt and desEncrypt each build a fresh Cipher through cipher() on every call, so calls share
 * no mutable state. encryptDef only wraps the key before handing off to encrypt. Every exception,
 * including a null data or key, is caught, its stack trace printed, and null returned.
 */
package com.seltaro.crafter4Android.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密, 服务端用同样的算法读回.
 * 算法: AES/CBC/NoPadding, 明文按UTF-8编码后在末尾补0字节到16的整数倍;
 * 密钥和IV都是传入的key按UTF-8取的前16字节, 不足16字节时末尾补0 (AES-128; "saiwai" + 4位随机key + "saiwai" 正好16字节);
 * 密文用Base64(NO_WRAP, 标准字母表)编码. 解密后的补位0由调用者trim()去掉.
 * encryptDef(text, key) 与 encrypt(text, "saiwai" + key + "saiwai") 相同.
 */
public class AESUtils4 {
	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final String WRAP = "saiwai";

	/** 加密, 失败返回null */
	public static String encrypt(String data, String key) {
		try {
			byte[] plain = data.getBytes(UTF8);
			// Rounds the byte length up to the next multiple of 16 with zero fill, because
			// NoPadding rejects a partial block: 20 bytes become 32, and 16 stay 16.
			plain = Arrays.copyOf(plain, (plain.length + 15) / 16 * 16);
			return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 用默认的前后缀包装随机key后加密 */
	public static String encryptDef(String data, String key) {
		return encrypt(data, WRAP + key + WRAP);
	}

	/** 解密, 失败返回null */
	public static String desEncrypt(String data, String key) {
		try {
			// The decoded ciphertext length must be a multiple of 16; otherwise doFinal throws and
			// the caller gets null.
			return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data, Base64.NO_WRAP)), UTF8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static Cipher cipher(int mode, String key) throws Exception {
		// The cut is on raw bytes, so a multi-byte UTF-8 character that spans byte 16 is split and
		// only its leading bytes enter the key.
		byte[] k = Arrays.copyOf(key.getBytes(UTF8), 16);
		Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
		cipher.init(mode, new SecretKeySpec(k, "AES"), new IvParameterSpec(k));
		return cipher;
	}
}
