/*
 * Tracks one list's load-more footer as a status code plus the address being loaded, and the
 * address stays null until it is set.
 */
package com.seltaro.crafter4Android.baichuan.beans;

/**
 * 列表底部加载更多的状态: 0 可加载, 1 加载中, 2 加载失败, 3 已全部加载; load_url 为正在加载的地址
 */
public class LoadMoreInfo {

	private int load_status;
	private String load_url;

	public LoadMoreInfo(int load_status) {
		this.load_status = load_status;
	}

	public int getLoad_status() {
		return load_status;
	}

	public void setLoad_status(int load_status) {
		this.load_status = load_status;
	}

	public String getLoad_url() {
		return load_url;
	}

	public void setLoad_url(String load_url) {
		this.load_url = load_url;
	}

	/** 只有空闲 (0) 时可以再加载下一页 */
	public boolean isEnableLoadMore() {
		// Status 1, 2 or 3 all return false, so after a failure the status must be set back to 0
		// before another page can load.
		return load_status == 0;
	}
}
