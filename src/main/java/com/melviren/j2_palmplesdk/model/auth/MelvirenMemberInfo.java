/*
 * Holds one member's number, nickname, id and profile image URL, with plain getters and setters
 * and a one-line text form for logging.
 */
package com.melviren.j2_palmplesdk.model.auth;

public class MelvirenMemberInfo {
	/**
	 * Starts at -1, which a fresh instance returns until setMemberNo is called; the three strings
	 * start null.
	 */
	private long MemberNo=-1;        //회원번호
	private String NickName=null;           //회원닉네임
	private String MemberID=null;           //회원아이디
	private String ProfileImgUrl=null;
	
	public long getMemberNo() {
		return MemberNo;
	}
	public void setMemberNo(long memberNo) {
		MemberNo = memberNo;
	}
	public String getNickName() {
		return NickName;
	}
	public void setNickName(String nickName) {
		NickName = nickName;
	}
	public String getMemberID() {
		return MemberID;
	}
	public void setMemberID(String memberID) {
		MemberID = memberID;
	}
	public String getProfileImgUrl() {
		return ProfileImgUrl;
	}
	public void setProfileImgUrl(String profileImageUrl) {
		ProfileImgUrl = profileImageUrl;
	}
	@Override
	public String toString() {
		// The printed prefix is the literal "MelvirenFriendInfo", so logs from this class show
		// that label, followed by all four fields including any nulls.
		return "MelvirenFriendInfo [MemberNo=" + MemberNo + ", NickName="
				+ NickName + ", MemberID=" + MemberID + ", ProfileImgUrl="
				+ ProfileImgUrl + "]";
	}

}
