/*
 * Passes a string-to-string map to the single most recently registered observer by reference, so
 * the observer sees the caller's own map.
 */
package com.melviren.j2_palmplesdk.api.notifier;

import java.util.HashMap;

public class WebGameNoticeNotifier {
		
	public interface WebGameNoticeObserver {
		public void update(HashMap<String, String> secretMemberInfo);
	}
	
	private static WebGameNoticeObserver webGameNoticeObservers = null;
	
	public static synchronized void addWebGameNoticeObserver(WebGameNoticeObserver observer) {
		webGameNoticeObservers = observer;
	}
	
	public static synchronized void notifyWebGameNoticeObservers(HashMap<String, String> secretMemberInfo) {
		webGameNoticeObservers.update(secretMemberInfo);
	}
	
}
