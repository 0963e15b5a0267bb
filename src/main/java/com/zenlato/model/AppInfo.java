package com.zenlato.model;

import java.io.Serializable;

public final class AppInfo implements Serializable {

	private String appId;
	private String packageName;
	private String url;
	private String versionName;
	private String note;
	private String name;
	private String description;
	private String size;
	private int minSdk;
	private String fileName;

	public final String getAppId() {
		return appId;
	}

	public final void setAppId(String appId) {
		this.appId = appId;
	}

	public final String getPackageName() {
		return packageName;
	}

	public final void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getVersionName() {
		return versionName;
	}

	public final void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public final void setNote(String note) {
		this.note = note;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getDescription() {
		return description;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final String getSize() {
		return size;
	}

	public final void setSize(String size) {
		this.size = size;
	}

	public final int getMinSdk() {
		return minSdk;
	}

	public final void setMinSdk(int minSdk) {
		this.minSdk = minSdk;
	}

	public final String getFileName() {
		return fileName;
	}

	public final void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
