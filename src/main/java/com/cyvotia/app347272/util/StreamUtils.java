/*
 * Reads a whole stream as text in the given encoding, either as one string or as an array of
 * lines. Both methods add "\n" after every line, including the last, so "a\r\nb" comes back as
 * "a\nb\n" or as ["a\n", "b\n"]. A null stream gives "" from readString but null from readLines.
 * Neither method closes the stream.
 */
package com.cyvotia.app347272.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

public final class StreamUtils {
	
	public static final String readString(InputStream in, String encoding) throws IOException {
		if (in != null) {
			StringBuilder sb = new StringBuilder();
			BufferedReader br = new BufferedReader(new InputStreamReader(in, encoding));
			String line = null;
			while ((line = br.readLine()) != null) {
				sb.append(line).append("\n");
			}
			return sb.toString();
		} else {
			return "";
		}
	}

	public static final String[] readLines(InputStream in, String encoding) throws IOException {
		if (in != null) {
			List<String> lines = new LinkedList<String>();
			BufferedReader br = new BufferedReader(new InputStreamReader(in, encoding));
			String line = null;
			while ((line = br.readLine()) != null) {
				lines.add(line + "\n");
			}
			return lines.toArray(new String[lines.size()]);
		}
		return null;
	}
	
}
