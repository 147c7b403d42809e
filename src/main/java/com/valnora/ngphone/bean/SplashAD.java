/*
 * Carries one splash advert as mutable string fields: a title, four image URLs, a jump URL, a
 * validity value, a description and two more strings. It is Serializable so SplashThread can put
 * it into a Bundle with putSerializable. That thread sets only the four images, the URL and the
 * timeout, and leaves the rest null.
 */
package com.valnora.ngphone.bean;

import java.io.Serializable;

public class SplashAD implements Serializable{
	
	private String id;
	/*AD标题*/
	private String adtitle;
	/*AD图片url*/
	private String adimg;
	/*AD图片url*/
	private String adimg2;
	/*AD图片url*/
	private String adimg3;
	/*AD图片url*/
	private String adimg4;
	/*AD跳转url*/
	private String adurl;
	/*AD有效时间*/
	private String timeout;
	/*AD描述*/
	private String adintroduce;
	private String publish;
	private String datetime;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getAdtitle() {
		return adtitle;
	}
	public void setAdtitle(String adtitle) {
		this.adtitle = adtitle;
	}
	public String getAdimg() {
		return adimg;
	}
	public void setAdimg(String adimg) {
		this.adimg = adimg;
	}
	public String getAdimg2() {
		return adimg2;
	}
	public void setAdimg2(String adimg2) {
		this.adimg2 = adimg2;
	}
	public String getAdimg3() {
		return adimg3;
	}
	public void setAdimg3(String adimg3) {
		this.adimg3 = adimg3;
	}
	public String getAdimg4() {
		return adimg4;
	}
	public void setAdimg4(String adimg4) {
		this.adimg4 = adimg4;
	}
	public String getAdurl() {
		return adurl;
	}
	public void setAdurl(String adurl) {
		this.adurl = adurl;
	}
	/**
	 * Keeps the raw string from the JSON "TimeOut" key; no parsing or unit conversion happens
	 * here.
	 */
	public String getTimeout() {
		return timeout;
	}
	public void setTimeout(String timeout) {
		this.timeout = timeout;
	}
	public String getAdintroduce() {
		return adintroduce;
	}
	public void setAdintroduce(String adintroduce) {
		this.adintroduce = adintroduce;
	}
	public String getPublish() {
		return publish;
	}
	public void setPublish(String publish) {
		this.publish = publish;
	}
	public String getDatetime() {
		return datetime;
	}
	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}
	
}
