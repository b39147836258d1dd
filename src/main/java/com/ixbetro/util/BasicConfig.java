/*
 * Loads a flat key-value table from an XML resource named by file and folder. It parses the
 * resource once in the constructor and serves lookups with a default.
 */
package com.ixbetro.util;

import android.content.Context;
import android.util.Xml;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * 读取 res/&lt;folder&gt;/&lt;file&gt;.xml 中的配置：根元素下每个子元素是一项，元素名为键，文本为值
 */
public class BasicConfig {
	private final Map<String, String> values = new HashMap<String, String>();

	public BasicConfig(Context context, String file, String folder) {
		// getIdentifier returns 0 when no such resource exists; opening id 0 throws, which ends in
		// the RuntimeException below.
		int id = context.getResources().getIdentifier(file, folder, context.getPackageName());
		try {
			InputStream in = context.getResources().openRawResource(id);
			try {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(in, "UTF-8");
				for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
					// Depth 2 means direct children of the root. A repeated element name keeps its
					// last value.
					if (type == XmlPullParser.START_TAG && parser.getDepth() == 2) {
						values.put(parser.getName(), parser.nextText().trim());
					}
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			throw new RuntimeException("cannot read " + folder + "/" + file, e);
		}
	}

	public String getString(String key, String defaultValue) {
		String value = values.get(key);
		// Only a missing key gets the default, so an empty element returns "".
		return value == null ? defaultValue : value;
	}
}
