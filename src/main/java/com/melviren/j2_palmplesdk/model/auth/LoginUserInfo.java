/*
 * Holds the login type, member number, nickname and profile image URL of a signed-in user. The
 * only constructor sets all four together, and the setters can change them later.
 */
package com.melviren.j2_palmplesdk.model.auth;

public class LoginUserInfo {
	private int m_LoginType;
	private long m_MemberNo = -1;
	private String m_NickName;
	private String m_ProfileImgUrl;
	
	/**
	 * The parameters are assigned in a different order than they are declared, but each one lands
	 * in its matching field. This always overwrites the -1 default.
	 */
	public LoginUserInfo(final int LoginType, final long MemberNo, final String NickName, final String ProfileImgUrl) {
		m_MemberNo = MemberNo;
		m_NickName = NickName;
		m_ProfileImgUrl = ProfileImgUrl;
		m_LoginType = LoginType;
	}

	public long getMemberNo() {
		return m_MemberNo;
	}

	public void setMemberNo(long m_MemberNo) {
		this.m_MemberNo = m_MemberNo;
	}

	public String getNickName() {
		return m_NickName;
	}

	public void setNickName(String m_NickName) {
		this.m_NickName = m_NickName;
	}

	public String getProfileImgUrl() {
		return m_ProfileImgUrl;
	}

	public void setProfileImgUrl(String m_ProfileImgUrl) {
		this.m_ProfileImgUrl = m_ProfileImgUrl;
	}

	public int getLoginType() {
		return m_LoginType;
	}

	public void setLoginType(int m_LoginType) {
		this.m_LoginType = m_LoginType;
	}

	@Override
	public String toString() {
		// Prints every field by name, and null text fields appear as the word null.
		return "LoginUserInfo [m_LoginType=" + m_LoginType + ", m_MemberNo=" + m_MemberNo + ", m_NickName="
				+ m_NickName + ", m_ProfileImgUrl=" + m_ProfileImgUrl + "]";
	}
}
