/*
 * Shows short toasts and a one-button alert dialog for the SDK's screens.
 */
package com.melviren.j2_palmplesdk.util;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * Toasts and plain alerts.
 */
public class PAlert {

	public static void showToast(Context context, String msg) {
		// Both toast forms use LENGTH_SHORT; the int form takes a string resource id.
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Alert with the common title and a confirm button that only closes it.
	 */
	public static void showAlert(Context context, String msg) {
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		// The title and button text are looked up by resource name at run time through
		// getIdentifier in the context's own package; a missing name gives id 0, and getString
		// then throws.
		alert.setTitle(context.getString(context.getResources().getIdentifier("pp_common_ui_pagetitle_alert", "string", context.getPackageName())));
		alert.setMessage(msg);
		// A null listener is passed because the dialog closes itself when the positive button is
		// pressed.
		alert.setPositiveButton(context.getString(context.getResources().getIdentifier("pp_common_ui_button_alertconfirm", "string", context.getPackageName())), null);
		alert.show();
	}
}
