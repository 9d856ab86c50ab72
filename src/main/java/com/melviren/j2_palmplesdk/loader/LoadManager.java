package com.melviren.j2_palmplesdk.loader;

/**
 * Starts the loaders. Every task runs on AsyncTask's default (serial) executor.
 */
public class LoadManager {

	public static void startLoad(LoadTask<?> task) {
		task.execute();
	}
}
