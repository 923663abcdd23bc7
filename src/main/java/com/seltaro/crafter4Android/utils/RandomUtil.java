/*
 * Draws 4 chars from a 62-symbol alphabet with one shared SecureRandom, giving 62^4 = 14,776,336
 * possible seeds.
 */
package com.seltaro.crafter4Android.utils;

import java.security.SecureRandom;
import java.util.Random;

/**
 * 随机数工具
 */
public class RandomUtil {
	private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private static final Random RANDOM = new SecureRandom();

	/** 4位随机字母数字, 用作加密的key */
	public static String getRawSeed4() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			// nextInt(62) is uniform over 0..61, so each symbol is equally likely.
			sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
		}
		return sb.toString();
	}
}
