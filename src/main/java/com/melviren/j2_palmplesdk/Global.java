package com.melviren.j2_palmplesdk;

import com.google.gson.Gson;

public class Global {
	/** The models' field names are already the JSON names. */
	public static final Gson gson = new Gson();
}
