/*
 * Carries one search response: BaseSerializableBean supplies the status and info accessors, and
 * data holds the SearchResultItem payload.
 */
package com.seltaro.crafter4Android.search.bean;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

public class SearchResultBean extends BaseSerializableBean{
	private SearchResultItem data;

	public SearchResultItem getData() {
		return data;
	}

	public void setData(SearchResultItem data) {
		this.data = data;
	}

}
