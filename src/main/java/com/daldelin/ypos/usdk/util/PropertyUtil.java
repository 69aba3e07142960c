/*
 * Loads config.properties from the classpath root once, on the first lookup, and answers later
 * lookups from memory. Synchronization keeps two first callers from loading it twice.
 */
package com.daldelin.ypos.usdk.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** Reads config.properties, which ships with the app's code. */
public class PropertyUtil {
	private static Properties properties;

	public static synchronized String getProperty(String key) {
		if (properties == null) {
			properties = new Properties();
			try (InputStream in = PropertyUtil.class.getResourceAsStream("/config.properties")) {
				properties.load(in);
			} catch (IOException e) {
				throw new IllegalStateException("config.properties unreadable", e);
			}
		}
		return properties.getProperty(key);
	}

	public static int getPropertyInt(String key) {
		// A missing key makes getProperty return null, so trim throws NullPointerException;
		// non-numeric text throws NumberFormatException.
		return Integer.parseInt(getProperty(key).trim());
	}
}
