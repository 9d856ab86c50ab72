/*
 * Hands an unregister return code and message to the single observer stored most recently;
 * registration and delivery are synchronized on the class.
 */
package com.melviren.j2_palmplesdk.api.notifier;

public class UnregisterNotifier {
		
	public interface UnregisterObserver {
		public void update(int returnCode, String returnMessage);
	}
	
	private static UnregisterObserver unregisterObservers = null;
	
	public static synchronized void addUnregisterObserver(UnregisterObserver observer) {
		unregisterObservers = observer;
	}
	
	public static synchronized void notifyUnregisterObservers(int returnCode, String returnMessage) {
		unregisterObservers.update(returnCode, returnMessage);
	}
	
}
