/*
 * Pairs a category code and name with the VspecialBean entries in it; compareTo lets
 * Collections.sort order a list of groups.
 */
package com.ixnonix.bean;

import java.util.List;

/**
 * A group of video specials. Groups sort by category: 小班 "1", 中班 "2", 大班 "3", then those with none.
 */
public class VcategoryBean implements Comparable<VcategoryBean> {
	private String category;
	private String categoryname;
	private List<VspecialBean> vspecialBeans;

	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getCategoryname() {
		return categoryname;
	}
	public void setCategoryname(String categoryname) {
		this.categoryname = categoryname;
	}
	public List<VspecialBean> getVspecialBeans() {
		return vspecialBeans;
	}
	public void setVspecialBeans(List<VspecialBean> vspecialBeans) {
		this.vspecialBeans = vspecialBeans;
	}
	@Override
	public int compareTo(VcategoryBean another) {
		if (category == null || another.category == null) {
			// Either code null: this one null gives 1 (after), the other null gives -1, both null
			// give 0.
			return category == null ? (another.category == null ? 0 : 1) : -1;
		}
		// Plain String order, so "1" < "2" < "3"; a two-character code such as "10" would sort
		// between "1" and "2".
		return category.compareTo(another.category);
	}
}
