/*
 * Represents one notice-list item (a sequence string, an order number and a URL) that Android
 * components can pass as a Parcelable. writeToParcel writes the three fields, and readFromParcel
 * reads them back in the same order. CREATOR uses that reader to rebuild instances and to size
 * arrays.
 */
package com.melviren.j2_palmplesdk.model.auth;

import android.os.Parcel;
import android.os.Parcelable;

public class NoticeListInfo implements Parcelable{

	private String NoticeSeq;
	private int NoticeOrd;
	private String NoticeUrl;
	
	public NoticeListInfo(Parcel in) {
		readFromParcel(in);
	}

	public NoticeListInfo(String NoticeSeq, int NoticeOrd, String NoticeUrl) {
		this.NoticeSeq = NoticeSeq;
		this.NoticeOrd = NoticeOrd;
		this.NoticeUrl = NoticeUrl;
	}

	public NoticeListInfo() {
	}

	public String getNoticeSeq() {
		return NoticeSeq;
	}

	public void setNoticeSeq(String noticeSeq) {
		NoticeSeq = noticeSeq;
	}

	public int getNoticeOrd() {
		return NoticeOrd;
	}

	public void setNoticeOrd(int noticeOrd) {
		NoticeOrd = noticeOrd;
	}

	public String getNoticeUrl() {
		return NoticeUrl;
	}

	public void setNoticeUrl(String noticeUrl) {
		NoticeUrl = noticeUrl;
	}

	@Override
	public int describeContents() {
		// Returns 0 because only strings and an int are written, with no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order must match readFromParcel: string, int, string. A change to one needs the
		// same change to the other, or the fields are misread.
		dest.writeString(NoticeSeq);
		dest.writeInt(NoticeOrd);
		dest.writeString(NoticeUrl);
	}
	
	private void readFromParcel(Parcel in){
		NoticeSeq = in.readString();
		NoticeOrd = in.readInt();
		NoticeUrl = in.readString();
	}
	
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

		@Override
		public NoticeListInfo createFromParcel(Parcel source) {
			return new NoticeListInfo(source);
		}

		@Override
		public NoticeListInfo[] newArray(int size) {
			return new NoticeListInfo[size];
		}

	};

}
