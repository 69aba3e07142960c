/*
 * Wraps an Android Intent as a key-value store that subclasses fill through extras. It renders
 * each public getter's result as text by reflection, giving one {Name=[value]} entry per getter.
 */
package com.daldelin.ypos.usdk.para;

import android.content.Intent;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BaseDecoration {
	protected Intent intent = null;

	public BaseDecoration() {
		intent = new Intent();
	}

	public BaseDecoration(Intent intent) {
		// A null argument is replaced with an empty Intent, so the intent field is never null
		// after construction.
		if (intent == null) {
			intent = new Intent();
		}
		this.intent = intent;
	}

	public Intent getIntent() {
		return this.intent;
	}

	/** Lists the values returned by all public get/is methods. */
	@Override
	public String toString() {
		int start = 0;
		StringBuilder sb = new StringBuilder();
		Method[] methods = getClass().getMethods();
		try
		{
			for (Method method : methods) {
				String name = method.getName();
				// Prefix length to strip: "getAmount" becomes "Amount" and "isDebug" becomes
				// "Debug"; other names get 0 and are skipped.
				if (name.startsWith("get")) {
					start = 3;
				} else if (name.startsWith("is")) {
					start = 2;
				} else {
					start = 0;
				}
				// getIntent and getClass are skipped because they return the carrier and the
				// runtime class, not stored values.
				if ((start == 0) || (name.equals("getIntent")) || (name.equals("getClass"))) {
					continue;
				}
				Object value = method.invoke(this);
				sb.append('{').append(name.substring(start)).append('=');
				toString(value, sb);
				sb.append('}');
			}
		}
		catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		catch (InvocationTargetException e)
		{
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * Wraps each value in brackets and recurses into arrays, so a String[] {"a","b"} prints as
	 * [[0=[a]][1=[b]]].
	 */
	private void toString(Object obj, StringBuilder sb) {
		sb.append('[');
		if (obj == null) {
			sb.append("null");
		} else if (obj.getClass().isArray()) {
			int length = Array.getLength(obj);
			for (int k = 0; k < length; k++) {
				sb.append('[');
				sb.append(k).append('=');
				Object element = Array.get(obj, k);
				toString(element, sb);

				sb.append(']');
			}
		} else {
			sb.append(obj);
		}
		sb.append(']');
	}
}
