/*
 * Renders a throwable's full printed stack trace as a string. result starts as the message and is
 * replaced by the trace text once the writers are flushed.
 */
package com.cyvotia.app347272.util;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public final class ThrowableUtils {

	public static final String stackTraceToString(Throwable throwable) {
		String result = throwable.getMessage();
		Writer writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer, true);
		throwable.printStackTrace(printWriter);
		try {
			printWriter.flush();
			writer.flush();
			result = writer.toString();
		} catch (IOException ex) {
			//ignore
		}
		return result;
	}

}
