/*
 * Holds the intent extra keys that the album and photo screens share, plus the pic_use values they
 * compare against.
 */
package com.seltaro.photoaibum;

public interface PAParameter {

	static String PIC_NUMBER_ONE = "isSingle";
	static String PIC_NUMBER_MAX = "chooseMaxNum";
	static String PIC_USE = "pic_use";

	public static interface PicUserValue {
		static int PIC_USE_COURSE_STEP = 0;
		static int PIC_USE_SGQ = 1;
	}
}
