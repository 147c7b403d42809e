/*
 * Holds one picture entry, with getters and setters and Parcelable support. The eleven string
 * fields are written by writeToParcel and read back by the private Parcel constructor in the same
 * order. CREATOR uses that constructor when the receiving side unpacks the data.
 */
package com.valnora.ngphone.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture of an album as PagerActivity parses it from the album JSON; Parcelable so the parsed
 * list can travel in the loader thread's message Bundle.
 */
public class Pager implements Parcelable {
	private String id;
	private String title;
	private String image_downurl;//原图下载地址 (JSON "url")
	private String imageurl;//显示和分享的图片 (JSON "thumb")
	private String content;
	private String addtime;
	private String author;
	private String type;//"pic" 或 "web"
	private String weburl;
	private String yourshortlink;
	private String copyright;

	public Pager() {
	}

	/**
	 * The order has to match writeToParcel field for field. Since every field is a string, a
	 * mismatch raises no error; it just puts values in the wrong fields, for example swapping
	 * title and content.
	 */
	private Pager(Parcel in) {
		id = in.readString();
		title = in.readString();
		image_downurl = in.readString();
		imageurl = in.readString();
		content = in.readString();
		addtime = in.readString();
		author = in.readString();
		type = in.readString();
		weburl = in.readString();
		yourshortlink = in.readString();
		copyright = in.readString();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage_downurl() {
		return image_downurl;
	}

	public void setImage_downurl(String image_downurl) {
		this.image_downurl = image_downurl;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getWeburl() {
		return weburl;
	}

	public void setWeburl(String weburl) {
		this.weburl = weburl;
	}

	public String getYourshortlink() {
		return yourshortlink;
	}

	public void setYourshortlink(String yourshortlink) {
		this.yourshortlink = yourshortlink;
	}

	public String getCopyright() {
		return copyright;
	}

	public void setCopyright(String copyright) {
		this.copyright = copyright;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Null fields are allowed: writeString records a null, and readString on the other side
		// returns null.
		dest.writeString(id);
		dest.writeString(title);
		dest.writeString(image_downurl);
		dest.writeString(imageurl);
		dest.writeString(content);
		dest.writeString(addtime);
		dest.writeString(author);
		dest.writeString(type);
		dest.writeString(weburl);
		dest.writeString(yourshortlink);
		dest.writeString(copyright);
	}

	/**
	 * This unmarshals through the private constructor. newArray returns an array of the requested
	 * size with every slot set to null.
	 */
	public static final Parcelable.Creator<Pager> CREATOR = new Parcelable.Creator<Pager>() {
		public Pager createFromParcel(Parcel in) {
			return new Pager(in);
		}

		public Pager[] newArray(int size) {
			return new Pager[size];
		}
	};
}
