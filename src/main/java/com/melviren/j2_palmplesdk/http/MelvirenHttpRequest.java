/*
 * Sends POST and GET requests over HttpURLConnection and turns each answer into a String. Both
 * send methods open a connection, pass it to readBody, and disconnect in a finally block, so the
 * connection is released whether reading succeeds or throws. readBody looks at the status before
 * touching any stream, which decides the outcome for the caller.
 */
package com.melviren.j2_palmplesdk.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP calls to the servers. A 404 answer comes back as the literal body "404", which the callers
 * check for; any other status of 400 or above throws IOException. Bodies are UTF-8.
 */
public class MelvirenHttpRequest {

	private static final String CONTENT_TYPE_JSON = "application/json; charset=UTF-8";

	public String sendPost(String url, String json) throws IOException {
		return sendPost(url, json, CONTENT_TYPE_JSON);
	}

	public String sendPost(String url, String json, String contentType) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", contentType);
			// The output stream is closed before readBody runs, so the whole request body has been
			// sent when getResponseCode waits for the answer.
			OutputStream out = conn.getOutputStream();
			out.write(json.getBytes("UTF-8"));
			out.close();
			return readBody(conn);
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * No request method is set, so HttpURLConnection's default of GET is used.
	 */
	public String sendGet(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			return readBody(conn);
		} finally {
			conn.disconnect();
		}
	}

	private String readBody(HttpURLConnection conn) throws IOException {
		// The status is read before getInputStream, because getInputStream throws for error
		// statuses; checking first lets 404 become a plain string.
		int code = conn.getResponseCode();
		if (code == HttpURLConnection.HTTP_NOT_FOUND)
			return "404";
		if (code >= 400)
			throw new IOException("HTTP " + code + " from " + conn.getURL());

		InputStream in = conn.getInputStream();
		try {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			// The body is read in 4096-byte chunks until read returns -1, and all of it is held in
			// memory.
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1)
				body.write(buffer, 0, read);
			// The bytes are decoded only once all chunks are collected, so a multi-byte UTF-8
			// character split across two chunks still decodes correctly.
			return body.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
