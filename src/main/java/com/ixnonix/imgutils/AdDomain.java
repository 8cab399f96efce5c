/*
 * Describes one banner ad: the photo to show, the url it opens, a title, a target and a module;
 * MainActivity hands a list of these to NewBannerAdapter.
 */
package com.ixnonix.imgutils;

public class AdDomain {
	private String module;
	private String photoname;
	private String target;
	private String title;
	private String url;

	public String getModule() {
		return module;
	}
	public void setModule(String module) {
		this.module = module;
	}
	public String getPhotoname() {
		return photoname;
	}
	public void setPhotoname(String photoname) {
		this.photoname = photoname;
	}
	public void setTarget(String target) {
		this.target = target;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
