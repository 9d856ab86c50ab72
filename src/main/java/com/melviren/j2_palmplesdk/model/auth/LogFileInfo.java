package com.melviren.j2_palmplesdk.model.auth;

/**
 * Content of the log file. LogOn is false when the file does not set it.
 */
public class LogFileInfo {

	private boolean LogOn;

	public boolean isLogOn() {
		return LogOn;
	}
}
