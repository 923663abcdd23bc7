package com.seltaro.crafter4Android.make.bean;

/**
 * 封面图的主色 (图片服务 @imageAve 的返回), 形如 0xRRGGBB
 */
public class CourseCoverColor {

	public String RGB;
}
