/*
 * Holds one advert list entry as plain mutable fields with getters and setters; AdListThread fills
 * the id, image URL and target URL from JSON, starts the show count at 0 and stamps the parse
 * time.
 */
package com.valnora.ngphone.bean;

public class Advert {
	private String advert_id;
	private String advert_imgurl;
	private String advert_url;
	private String advert_time;
	private int advert_shownum;//广告显示次数

	public String getAdvert_imgurl() {
		return advert_imgurl;
	}

	public void setAdvert_imgurl(String advert_imgurl) {
		this.advert_imgurl = advert_imgurl;
	}

	public String getAdvert_url() {
		return advert_url;
	}

	public void setAdvert_url(String advert_url) {
		this.advert_url = advert_url;
	}

	public String getAdvert_id() {
		return advert_id;
	}

	public void setAdvert_id(String advert_id) {
		this.advert_id = advert_id;
	}

	/**
	 * Holds what AdListThread writes here: the current epoch milliseconds as a decimal string, so
	 * 1500 ms becomes "1500".
	 */
	public String getAdvert_time() {
		return advert_time;
	}

	public void setAdvert_time(String advert_time) {
		this.advert_time = advert_time;
	}

	public int getAdvert_shownum() {
		return advert_shownum;
	}

	public void setAdvert_shownum(int advert_shownum) {
		this.advert_shownum = advert_shownum;
	}
	
}
