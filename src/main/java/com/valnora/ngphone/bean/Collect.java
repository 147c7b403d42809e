/*
 * Holds one saved favourite, with getters and setters and Parcelable support. writeToParcel and
 * the private Parcel constructor handle the same nine fields in the same order: the int id first,
 * then eight strings. CREATOR calls that constructor to rebuild the object on the receiving side.
 */
package com.valnora.ngphone.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the collect table in ngphone_collect.db; Parcelable because CollectListActivity hands
 * the list to CollectPagerActivity in an Intent.
 */
public class Collect implements Parcelable {
	private int id;//collect_id，本地自增编号
	private String imageid;//图片id，查找和删除收藏用
	private String title;
	private String content;
	private String url;//原图下载地址
	private String author;
	private String thumb;//显示和分享的图片
	private String yourshortlink;
	private String copyright;

	public Collect() {
	}

	/**
	 * This reads in exactly the order writeToParcel writes. Adding or moving a field in only one
	 * of them shifts every later value into the wrong field.
	 */
	private Collect(Parcel in) {
		id = in.readInt();
		imageid = in.readString();
		title = in.readString();
		content = in.readString();
		url = in.readString();
		author = in.readString();
		thumb = in.readString();
		yourshortlink = in.readString();
		copyright = in.readString();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getImageid() {
		return imageid;
	}

	public void setImageid(String imageid) {
		this.imageid = imageid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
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
		// No file descriptors are written, so no special content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The id is written first, as an int. The string fields after it may be null, and
		// readString gives them back as null.
		dest.writeInt(id);
		dest.writeString(imageid);
		dest.writeString(title);
		dest.writeString(content);
		dest.writeString(url);
		dest.writeString(author);
		dest.writeString(thumb);
		dest.writeString(yourshortlink);
		dest.writeString(copyright);
	}

	/**
	 * Parcelable requires this static field to be named CREATOR. newArray only allocates an array,
	 * with every slot set to null.
	 */
	public static final Parcelable.Creator<Collect> CREATOR = new Parcelable.Creator<Collect>() {
		public Collect createFromParcel(Parcel in) {
			return new Collect(in);
		}

		public Collect[] newArray(int size) {
			return new Collect[size];
		}
	};
}
