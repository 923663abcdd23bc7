/*
 * Forms a category tree: each node carries an id, a name and an icon plus a child list of the same
 * type, so nesting can go to any depth. The expanded and parent flags are primitives that read
 * false when never set. child stays null until set, so walking the tree needs a null check at each
 * level.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

import java.util.List;

public class BeanCourseClassify extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private List<BeanCourseClassify> child;
	private boolean expanded;
	private String ico;
	private String id;
	private String name;
	private boolean parent;

	public List<BeanCourseClassify> getChild() {
		return child;
	}

	public void setChild(List<BeanCourseClassify> child) {
		this.child = child;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public String getIco() {
		return ico;
	}

	public void setIco(String ico) {
		this.ico = ico;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isParent() {
		return parent;
	}

	public void setParent(boolean parent) {
		this.parent = parent;
	}
}
