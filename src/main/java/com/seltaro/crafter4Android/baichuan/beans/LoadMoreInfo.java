package com.seltaro.crafter4Android.baichuan.beans;

/**
 * 加载更多的状态 (0 可加载, 1 加载中, 2 没有更多) 与下一页地址
 */
public class LoadMoreInfo {

	private int load_status;
	private String load_url;
	private boolean enableLoadMore;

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

	public boolean isEnableLoadMore() {
		return enableLoadMore;
	}

	public void setEnableLoadMore(boolean enableLoadMore) {
		this.enableLoadMore = enableLoadMore;
	}
}
