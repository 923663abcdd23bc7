/*
 * Holds the start-up info payload: logo info, version strings, whether to show a notice, the
 * notice text and the notice's target URL. It has only plain fields with accessors and no logic.
 */
package com.seltaro.crafter4Android.bean.receive;

/**
 * 
 * 描述：app启动初始化提示信息  data数据<br>
 */
public class AppStartInfoData {
	/**
	 * Read and written through getLogoInfo and setLogoInfo, whose names differ from the field
	 * name.
	 */
	private AppStartInfoDataLogoInfo appStartInfoDataLogoInfo;//登录界面Logo是否显示
	private Versions versions;//版本信息
	/**
	 * The accessors are isShowApp and setShowApp.
	 */
	private boolean isShowApp;//是否在当前页面显示提示信息
	private String suspense;//提示信息内容
	private String notice_url;//提示信息跳转地址
	public String getSuspense() {
		return suspense;
	}
	public void setSuspense(String suspense) {
		this.suspense = suspense;
	}
	public String getNotice_url() {
		return notice_url;
	}
	public void setNotice_url(String notice_url) {
		this.notice_url = notice_url;
	}
	public boolean isShowApp() {
		return isShowApp;
	}
	public void setShowApp(boolean isShowApp) {
		this.isShowApp = isShowApp;
	}
	public AppStartInfoDataLogoInfo getLogoInfo() {
		return appStartInfoDataLogoInfo;
	}
	public void setLogoInfo(AppStartInfoDataLogoInfo appStartInfoDataLogoInfo) {
		this.appStartInfoDataLogoInfo = appStartInfoDataLogoInfo;
	}
	
	public Versions getVersions() {
		return versions;
	}
	public void setVersions(Versions versions) {
		this.versions = versions;
	}
	/**
	 * Versions is a private non-static inner class holding three version strings, so code outside
	 * AppStartInfoData cannot declare a variable of the type that getVersions returns.
	 */
	private class Versions{
		private String android;		
		private String iosBreak;	
		private String ios;
		public String getAndroid() {
			return android;
		}
		public void setAndroid(String android) {
			this.android = android;
		}
		public String getIosBreak() {
			return iosBreak;
		}
		public void setIosBreak(String iosBreak) {
			this.iosBreak = iosBreak;
		}
		public String getIos() {
			return ios;
		}
		public void setIos(String ios) {
			this.ios = ios;
		}
	}
}
