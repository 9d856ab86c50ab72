/*
 * Holds the SDK's shared static state and fixed values: login, initialize and update-cancel flags,
 * the index of the UI that launchUI opened, the PurchaseForm numbering, and every server and web
 * address. Each address is a static final concatenation on SERVER_URL, computed once when the
 * class first loads, so the "melviren.server" property must be set before then and has no effect
 * afterwards. MelvirenSdk reads and writes these flags directly: initialize and destroy drive
 * MELVIREN_INIT_FLAG, and a successful login sets isLogin.
 */
package com.melviren.j2_palmplesdk;

import android.os.Environment;

/**
 * Shared flags, purchase forms and URLs. Every server and web URL is built from SERVER_URL, which
 * the system property "melviren.server" sets (runs and tests point it at this machine).
 */
public class Define {

	/**
	 * Set to true by MelvirenSdk.loginSucceeded; loginState and checkLoginState read it to allow
	 * or refuse member-only calls and new logins.
	 */
	public static boolean isLogin = false;
	/**
	 * While true, the check-notice handling skips an update whose code is 1; each successful login
	 * resets it to false.
	 */
	public static boolean isUpdateCancel = false;
	/**
	 * Becomes true only after initialize's server call returns code 0, and destroy clears it; most
	 * MelvirenSdk calls report NO_INITIALIZED while it is false.
	 */
	public static boolean MELVIREN_INIT_FLAG = false;
	/** Index of the UI opened by launchUI; above 0 its close is reported once. */
	public static int CURRENT_LAUNCHUI_INDEX = 0;

	/** Kind of a purchase. The number travels in intents, saved state and the order-confirm list. */
	public enum PurchaseForm {
		/**
		 * Unknown (-1) is the fallback that get returns, not a form that the purchase calls send.
		 */
		Unknown(-1), Normal(0), NickName(1), Gift(2), GiftNick(3);

		private final int number;

		PurchaseForm(int number) {
			this.number = number;
		}

		public int getNumber() {
			return number;
		}

		/**
		 * Linear scan of values(), so an unmatched number yields Unknown rather than null: get(2)
		 * gives Gift, get(7) gives Unknown.
		 */
		public static PurchaseForm get(int number) {
			for (PurchaseForm form : values())
				if (form.number == number)
					return form;
			return Unknown;
		}
	}

	/**
	 * Evaluated once, when the class loads.
	 */
	public static final String SDCARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();

	/**
	 * Read once at class initialization; the second argument is used only when the property is
	 * absent.
	 */
	public static final String SERVER_URL = System.getProperty("melviren.server", "https://down-game.sdk-vendor.example");

	/** Set by MelvirenSdkInternal.setSettingUrl. */
	public static String SERVER_URL_SETTING_INFO = null;

	/**
	 * The auth, billing and log endpoints below all share SERVER_URL as their prefix.
	 */
	public static final String SERVER_URL_INITIALIZE = SERVER_URL + "/auth/initialize";
	public static final String SERVER_URL_CHECK_NOTICE = SERVER_URL + "/auth/checknotice";
	public static final String SERVER_URL_HEART_BEAT = SERVER_URL + "/auth/heartbeat";
	public static final String SERVER_URL_LOGIN = SERVER_URL + "/auth/login";
	public static final String SERVER_URL_GET_SESSION_TICKET = SERVER_URL + "/auth/getsessionticket";
	public static final String SERVER_URL_LOGOUT = SERVER_URL + "/auth/logout";
	public static final String SERVER_URL_JOIN = SERVER_URL + "/auth/join";
	public static final String SERVER_URL_REGISTER = SERVER_URL + "/auth/register";
	public static final String SERVER_URL_UNREGISTER = SERVER_URL + "/auth/unregister";
	public static final String SERVER_URL_GET_USER_DETAIL_INFO = SERVER_URL + "/auth/getuserdetailinfo";
	public static final String SERVER_URL_SET_USER_INFO = SERVER_URL + "/auth/setuserinfo";
	public static final String SERVER_URL_GET_SECURE_SESSION_TICKET = SERVER_URL + "/auth/getsecuresessionticket";
	public static final String SERVER_URL_GET_CHECK_PASSWORD = SERVER_URL + "/auth/checkpassword";
	public static final String SERVER_URL_SEND_EMAIL = SERVER_URL + "/auth/sendemail/";
	public static final String SERVER_URL_GET_USER_INFO_BY_MEMBERID = SERVER_URL + "/auth/getuserinfobymemberid";
	public static final String SERVER_URL_REST_CHECK = SERVER_URL + "/auth/rest/check";
	public static final String SERVER_URL_REST_CONFIRM = SERVER_URL + "/auth/rest/confirm";
	public static final String SERVER_URL_REST_CANCLE = SERVER_URL + "/auth/rest/cancel";
	public static final String SERVER_URL_ITEM_INFO = SERVER_URL + "/billing/iteminfo";
	public static final String SERVER_URL_ISSUE_ORDER = SERVER_URL + "/billing/issueorder";
	public static final String SERVER_URL_CONFIRM_ORDER = SERVER_URL + "/billing/confirmorder";
	public static final String SERVER_URL_CONFIRM_ORDER_GIFT = SERVER_URL + "/billing/confirmordergift";
	public static final String SERVER_URL_LOG = SERVER_URL + "/log/debug";

	public static final String EXIT_POPUP = SERVER_URL + "/sdk-web/exitpopup/exitpopup.html";
	/**
	 * The four terms addresses end in a bare prefix; launchUI appends
	 * PUtils.getTermsLanguage(activity) to complete the page name.
	 */
	public static final String URL_TERMSOFUSE = SERVER_URL + "/sdk-web/terms/new/service_";
	public static final String URL_PRIVACYPOLICY = SERVER_URL + "/sdk-web/terms/new/personal_";
	public static final String URL_LOCATIONSERVICE = SERVER_URL + "/sdk-web/terms/new/location_";
	public static final String URL_PALMPLEMANAGE = SERVER_URL + "/sdk-web/terms/new/manage_";
	public static final String URL_CUSTOMERQUESTION = SERVER_URL + "/sdk-web/inquiry/";
	public static final String URL_EVENT = SERVER_URL + "/sdk-web/event/event.html";

	/**
	 * PROFILE_PHOTO_URL_RESIZE carries no host, only a path piece.
	 */
	public static final String PROFILE_PHOTO_URL = SERVER_URL + "/profile/";
	public static final String PROFILE_PHOTO_URL_RESIZE = "resize/";
	/** A Facebook user's picture is FACEBOOK_PROFILE_PICTURE1 + id + FACEBOOK_PROFILE_PICTURE2. */
	public static final String FACEBOOK_PROFILE_PICTURE1 = SERVER_URL + "/facebook/";
	public static final String FACEBOOK_PROFILE_PICTURE2 = "/picture";
}
