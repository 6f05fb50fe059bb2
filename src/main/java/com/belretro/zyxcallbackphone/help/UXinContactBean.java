/*
 * Mutable holder for one address book entry; the contacts list reads its name, number and sort key
 * for each row and its head index for the picture.
 */
package com.belretro.zyxcallbackphone.help;

/**
 * One contact entry as SmApplication reads it from the address book.
 */
public class UXinContactBean {
	private String displayName;
	private String phoneNum;
	/**
	 * Passed to SmContactsFragment.getAlpha to get the row's letter header, so entries are grouped
	 * by it.
	 */
	private String sortKey;
	private String lookUpKey;
	private long photoId;
	/**
	 * Used directly as an index into UXinContactListAdapter's four head drawables.
	 */
	private int uxinHead; // 头像序号 0 ~ 3

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getSortKey() {
		return sortKey;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	public void setLookUpKey(String lookUpKey) {
		this.lookUpKey = lookUpKey;
	}

	public void setPhotoId(long photoId) {
		this.photoId = photoId;
	}

	public int getUxinHead() {
		return uxinHead;
	}

	public void setUxinHead(int uxinHead) {
		this.uxinHead = uxinHead;
	}
}
