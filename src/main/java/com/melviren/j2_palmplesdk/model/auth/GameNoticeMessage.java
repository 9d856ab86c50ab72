/*
 * Holds one notice entry: code, sequence number, text, count and term. NoticeCode starts at -1 so
 * that a notice without an assigned code can be told apart from code 0, while NoticeCount and
 * NoticeTerm start at 0. NoticeSeqNo has no initializer, so it also starts at 0.
 */
package com.melviren.j2_palmplesdk.model.auth;

public class GameNoticeMessage
{
	private int NoticeCode = -1;
	private int NoticeSeqNo;
	private String NoticeMessage;
	private int NoticeCount = 0;
	private int NoticeTerm = 0;
	
	public int getNoticeCode() {
		return NoticeCode;
	}
	public void setNoticeCode(int noticeCode) {
		NoticeCode = noticeCode;
	}
	public int getNoticeSeqNo() {
		return NoticeSeqNo;
	}
	public void setNoticeSeqNo(int noticeSeqNo) {
		NoticeSeqNo = noticeSeqNo;
	}
	public String getNoticeMessage() {
		return NoticeMessage;
	}
	public void setNoticeMessage(String noticeMessage) {
		NoticeMessage = noticeMessage;
	}
	public int getNoticeCount() {
		return NoticeCount;
	}
	public void setNoticeCount(int noticeCount) {
		NoticeCount = noticeCount;
	}
	public int getNoticeTerm() {
		return NoticeTerm;
	}
	public void setNoticeTerm(int noticeTerm) {
		NoticeTerm = noticeTerm;
	}
}
