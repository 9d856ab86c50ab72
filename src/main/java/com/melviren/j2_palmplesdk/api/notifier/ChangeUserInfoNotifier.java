/*
 * Holds one static observer and forwards nickname and profile image URL updates to it. Both
 * methods synchronize on the class, so registration and delivery never interleave.
 */
package com.melviren.j2_palmplesdk.api.notifier;

public class ChangeUserInfoNotifier {
		
	public interface ChangeUserInfoObserver {
		public void update(String nickName, String profileImgUrl);
	}
	
	private static ChangeUserInfoObserver changeUserInfoObservers = null;
	
	public static synchronized void addChangeUserInfoObserver(ChangeUserInfoObserver observer) {
		changeUserInfoObservers = observer;
	}
	
	public static synchronized void notifyChangeUserInfoObservers(String nickName, String profileImgUrl) {
		changeUserInfoObservers.update(nickName, profileImgUrl);
	}
	
}
