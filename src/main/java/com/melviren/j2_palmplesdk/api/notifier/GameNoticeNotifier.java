/*
 * Unpacks a notice message into separate fields and hands them to the one registered observer,
 * under the class lock shared with registration.
 */
package com.melviren.j2_palmplesdk.api.notifier;

import com.melviren.j2_palmplesdk.model.auth.GameNoticeMessage;

public class GameNoticeNotifier {
		
	public interface GameNoticeObserver {
		public void update(int noticeCode, long noticeSeqNo, String noticeMessage, int noticeCount, int noticeTerm);
	}
	
	private static GameNoticeObserver gameNoticeObservers = null;

	public static synchronized void addGameNoticeObserver(GameNoticeObserver observer) {
		// Overwrites the previous observer.
		gameNoticeObservers = observer;
	}
	
	public static synchronized void notifyGameNoticeObservers(GameNoticeMessage gameNoticeMessage) {
		// When the message is null the observer gets these defaults: code, sequence number and
		// count of -1, null text, and a term of 0.
		int noticeCode = -1;
		long noticeSeqNo = -1;
		String noticeMessage = null;
		int noticeCount = -1;
		int noticeTerm = 0;

		if (gameNoticeMessage != null) {
			noticeCode = gameNoticeMessage.getNoticeCode();
			noticeSeqNo = gameNoticeMessage.getNoticeSeqNo();
			noticeMessage = gameNoticeMessage.getNoticeMessage();
			noticeCount = gameNoticeMessage.getNoticeCount();
			noticeTerm = gameNoticeMessage.getNoticeTerm();
		}

		gameNoticeObservers.update(noticeCode, noticeSeqNo, noticeMessage, noticeCount, noticeTerm);
	}
	
}
