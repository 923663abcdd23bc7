/*
 * Holds one node of a region tree: a region_name and a child list of the same type, nested to any
 * depth. The parent flag is stored separately, and nothing here ties it to whether child is empty
 * or null.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

import java.util.List;

public class BeanEditUserRegion extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private List<BeanEditUserRegion> child;
	private boolean parent;
	private String region_name;

	public List<BeanEditUserRegion> getChild() {
		return child;
	}

	public void setChild(List<BeanEditUserRegion> child) {
		this.child = child;
	}

	public boolean isParent() {
		return parent;
	}

	public void setParent(boolean parent) {
		this.parent = parent;
	}

	public String getRegion_name() {
		return region_name;
	}

	public void setRegion_name(String region_name) {
		this.region_name = region_name;
	}
}
