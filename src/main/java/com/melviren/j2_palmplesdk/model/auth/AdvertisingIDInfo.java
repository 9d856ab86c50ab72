/*
 * Binds to the advertising ID service, waits up to ten seconds for the connection, makes one
 * binder transaction to read the ID, and then unbinds. The private Connection callback passes the
 * binder to the waiting thread through a latch and a volatile field, because the callback and the
 * caller run on different threads. Once bindService has been called, unbinding happens in a
 * finally block, whether the ID was read or an exception was thrown.
 */
package com.melviren.j2_palmplesdk.model.auth;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The device's advertising ID, asked of the Google Play services advertising ID service. It
 * blocks until the service answers, so it must not run on the main thread, and it throws when the
 * service is missing or gives no ID.
 */
public class AdvertisingIDInfo {

	private static final String SERVICE_ACTION = "com.google.android.gms.ads.identifier.service.START";
	private static final String SERVICE_PACKAGE = "com.google.android.gms";
	private static final String SERVICE_INTERFACE = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
	private static final int TRANSACTION_GET_ID = 1;

	private final String id;

	private AdvertisingIDInfo(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public static AdvertisingIDInfo getAdvertisingIdInfo(Context context) throws Exception {
		// The application context is used for both bind and unbind, so the binding is not tied to
		// a short-lived activity.
		Context appContext = context.getApplicationContext();
		Connection connection = new Connection();
		Intent intent = new Intent(SERVICE_ACTION);
		intent.setPackage(SERVICE_PACKAGE);

		boolean bound = appContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
		try {
			// Three failures end in the same IOException: bindService refused, no connection
			// within 10 seconds, or a connection that delivered a null binder.
			if (!bound || !connection.connected.await(10, TimeUnit.SECONDS) || connection.binder == null)
				throw new IOException("Advertising ID service is not available");

			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			try {
				// The interface token has to be written first so the service can check which
				// interface the parcel is meant for.
				data.writeInterfaceToken(SERVICE_INTERFACE);
				connection.binder.transact(TRANSACTION_GET_ID, data, reply, 0);
				// readException rethrows any exception the service wrote into the reply before the
				// ID string is read.
				reply.readException();
				String id = reply.readString();
				if (id == null)
					throw new IOException("Advertising ID service gave no ID");
				return new AdvertisingIDInfo(id);
			} finally {
				// Parcels taken from obtain are returned to the pool on both the success and the
				// failure path.
				reply.recycle();
				data.recycle();
			}
		} finally {
			appContext.unbindService(connection);
		}
	}

	private static class Connection implements ServiceConnection {
		final CountDownLatch connected = new CountDownLatch(1);
		volatile IBinder binder;

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			binder = service;
			connected.countDown();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	}
}
