// Stand-in for the platform's release notes formatter, which lives in a bundle that can't be had.
package com.pelnelio.ide.internal.api.installer.core.releasenotes;

import java.io.IOException;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.util.Date;
import java.util.Map;

public class ReleaseNotesFormatter {
	/** One HTML page: a heading, the profile's date, and each component's name and notes. */
	public String createReleaseNotesHTML(InstallationReleaseNotesReader reader, long profileDate) throws IOException {
		StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"")
				.append(Charset.defaultCharset().name()).append("\"><title>Release Notes</title></head><body>\n<h1>Release Notes</h1>\n<p>Installed: ")
				.append(profileDate == 0 ? "unknown" : DateFormat.getDateInstance(DateFormat.LONG).format(new Date(profileDate))).append("</p>\n");
		for (Map.Entry<String, String> component : reader.read().entrySet()) {
			html.append("<h2>").append(escape(component.getKey())).append("</h2>\n<pre>").append(escape(component.getValue())).append("</pre>\n");
		}
		return html.append("</body></html>\n").toString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
