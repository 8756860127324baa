/*
 * Reads the whole stream as UTF-8 text and parses it as one JSON object. A null stream yields
 * empty text, and JSONObject rejects that with a JSONException.
 */
package com.cyvotia.app347272.util;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {

	public static final JSONObject readJson(InputStream is) throws IOException, JSONException {
		String res = StreamUtils.readString(is, "UTF-8");
		return new JSONObject(res);
	}

}
