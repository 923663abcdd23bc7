package com.seltaro.crafter4Android.curriculum;

/**
 * 地图相关的显示工具
 */
public class AMapUtil {

	/** 距离 (米) 的友好显示: 不足 1 千米显示米, 否则显示千米 (一位小数) */
	public static String getFriendlyLength(int lenMeter) {
		if (lenMeter < 1000) {
			return lenMeter + "m";
		}
		return String.format("%.1fkm", lenMeter / 1000.0);
	}
}
