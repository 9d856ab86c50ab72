/*
 * Forwards a UI type, return code and message to the single registered observer.
 */
package com.melviren.j2_palmplesdk.api.notifier;

public class CloseLaunchUINotifier {
		
	public interface CloseLaunchUIObserver {
		public void update(int uiType, int returnCode, String returnMessage);
	}
	
	private static CloseLaunchUIObserver closeLaunchUIObservers = null;
	
	public static synchronized void addCloseLaunchUIObserver(CloseLaunchUIObserver observer) {
		// Replaces any earlier observer, so only the most recent registration receives updates.
		closeLaunchUIObservers = observer;
	}
	
	public static synchronized void notifyCloseLaunchUIObservers(int uiType, int returnCode, String returnMessage) {
		closeLaunchUIObservers.update(uiType, returnCode, returnMessage);
	}
	
}
