/*
 * Drives a three-step OAuth sign-in: a background request-token fetch, an authorization page in a
 * dialog whose redirect is intercepted, and a background access-token exchange that also saves the
 * account. Each step starts only from the previous step's success, and each failure the code
 * checks for ends in one onError call, so setListener must be called before authorize. The
 * SharedPreferences file is the only state kept between runs; the Twitter instance and the request
 * token live for one authorize call only.
 */
package com.melviren.j2_palmplesdk.sns.twitter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melviren.j2_palmplesdk.util.Logger;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * Twitter sign-in over OAuth with twitter4j's default configuration. authorize() gets a request token
 * off the UI thread, shows the authorization page in a Dialog with a WebView, catches the redirect
 * to CALLBACK_URL there, then gets the access token and the user off the UI thread. The token pair
 * and the user's id, screen name and image URL are kept in SharedPreferences, and the listener hears
 * the outcome on the UI thread.
 */
public class TwitterApp {
	private static final String TAG = "TwitterApp";
	/**
	 * This is the redirect target sent with the request token; shouldOverrideUrlLoading matches it
	 * by prefix, so query parameters after it still match.
	 */
	private static final String CALLBACK_URL = "twitterapp://connect";
	private static final String PREFS_NAME = "twitter_app";
	private static final String KEY_TOKEN = "access_token";
	private static final String KEY_TOKEN_SECRET = "access_token_secret";
	private static final String KEY_USER_ID = "user_id";
	private static final String KEY_USER_NAME = "user_name";
	private static final String KEY_PROFILE_IMAGE_URL = "profile_image_url";

	private final Activity mActivity;
	private final String mConsumerKey;
	private final String mConsumerSecret;
	private final SharedPreferences mPrefs;
	private TwDialogListener mListener;

	public interface TwDialogListener {
		void onComplete(String value);

		void onError(String value);
	}

	public TwitterApp(Activity activity, String consumerKey, String consumerSecret) {
		mActivity = activity;
		mConsumerKey = consumerKey;
		mConsumerSecret = consumerSecret;
		mPrefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public void setListener(TwDialogListener listener) {
		mListener = listener;
	}

	/**
	 * Only the token key is checked; the secret and the user fields are written in the same
	 * commit, so they are present together with it.
	 */
	public boolean hasAccessToken() {
		return mPrefs.getString(KEY_TOKEN, null) != null;
	}

	public void resetAccessToken() {
		// clear() empties the whole preferences file, which removes the user fields along with the
		// token pair; commit writes synchronously.
		mPrefs.edit().clear().commit();
	}

	public String getUserId() {
		return mPrefs.getString(KEY_USER_ID, null);
	}

	public String getUsername() {
		// Unlike the other getters, this one returns "" instead of null when no user is saved.
		return mPrefs.getString(KEY_USER_NAME, "");
	}

	public String getProfileImageURL() {
		return mPrefs.getString(KEY_PROFILE_IMAGE_URL, null);
	}

	public AccessToken getAccessToken() {
		String token = mPrefs.getString(KEY_TOKEN, null);
		return token == null ? null : new AccessToken(token, mPrefs.getString(KEY_TOKEN_SECRET, null));
	}

	public void authorize() {
		// A new Twitter instance is made for each authorize call and carries the consumer pair
		// into both token exchanges, so the same instance is passed on to the later steps.
		final Twitter twitter = new TwitterFactory().getInstance();
		twitter.setOAuthConsumer(mConsumerKey, mConsumerSecret);
		new AsyncTask<Void, Void, RequestToken>() {
			@Override
			protected RequestToken doInBackground(Void... params) {
				try {
					// Passing CALLBACK_URL makes the authorization page redirect there, and the
					// dialog's WebViewClient intercepts that redirect.
					return twitter.getOAuthRequestToken(CALLBACK_URL);
				} catch (TwitterException e) {
					Logger.e(TAG, "request token: " + e.getMessage());
					return null;
				}
			}

			@Override
			protected void onPostExecute(RequestToken requestToken) {
				// onPostExecute runs on the UI thread, so the dialog can be created here.
				if (requestToken == null) {
					mListener.onError("Failed to get the request token");
				} else {
					showAuthorizeDialog(twitter, requestToken);
				}
			}
		}.execute();
	}

	/** Cancelling the dialog (back key) reports an error; the callback URL dismisses it instead. */
	private void showAuthorizeDialog(final Twitter twitter, final RequestToken requestToken) {
		final Dialog dialog = new Dialog(mActivity);
		WebView webView = new WebView(mActivity);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Any other URL, such as the login form and its own redirects, loads normally in
				// the WebView.
				if (!url.startsWith(CALLBACK_URL)) {
					return false;
				}
				// The dialog is dismissed rather than cancelled, so the OnCancelListener does not
				// report an error as well.
				dialog.dismiss();
				String verifier = Uri.parse(url).getQueryParameter("oauth_verifier");
				if (verifier == null) {
					mListener.onError("Authorization denied");
				} else {
					getAccessToken(twitter, requestToken, verifier);
				}
				return true;
			}
		});
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				mListener.onError("Authorization cancelled");
			}
		});
		dialog.setContentView(webView);
		dialog.show();
		webView.loadUrl(requestToken.getAuthorizationURL());
	}

	private void getAccessToken(final Twitter twitter, final RequestToken requestToken, final String verifier) {
		new AsyncTask<Void, Void, User>() {
			@Override
			protected User doInBackground(Void... params) {
				try {
					AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, verifier);
					// verifyCredentials uses the access token just obtained, which
					// getOAuthAccessToken sets on the same Twitter instance.
					User user = twitter.verifyCredentials();
					// All five values go into one commit, so hasAccessToken never finds a token
					// without its user fields; commit blocks, which is acceptable here off the UI
					// thread.
					mPrefs.edit().putString(KEY_TOKEN, accessToken.getToken())
							.putString(KEY_TOKEN_SECRET, accessToken.getTokenSecret())
							.putString(KEY_USER_ID, String.valueOf(user.getId()))
							.putString(KEY_USER_NAME, user.getScreenName())
							.putString(KEY_PROFILE_IMAGE_URL, user.getProfileImageURL())
							.commit();
					return user;
				} catch (TwitterException e) {
					Logger.e(TAG, "access token: " + e.getMessage());
					return null;
				}
			}

			@Override
			protected void onPostExecute(User user) {
				// null covers both a failed exchange and a failed verifyCredentials, since
				// doInBackground catches both.
				if (user == null) {
					mListener.onError("Failed to get the access token");
				} else {
					// The listener receives the screen name, the same value saved under
					// KEY_USER_NAME.
					mListener.onComplete(user.getScreenName());
				}
			}
		}.execute();
	}
}
