/*
 * Builds a toast whose view is made in code, and sets fields on any object by reflection.
 * makeToast returns the toast with its text already in a TextView; setField walks up the class
 * chain, so fields inherited from Toast can be reached.
 */
package com.seldenix.android.game.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * A toast with its own view: a LinearLayout whose first child is the TextView holding the text,
 * so that ToastUtil can style it.
 */
public class CustomToast extends Toast {

	public CustomToast(Context context) {
		super(context);
	}

	public static Toast makeToast(Context context, String text, int duration) {
		CustomToast toast = new CustomToast(context);
		LinearLayout layout = new LinearLayout(context);
		TextView textView = new TextView(context);
		// With android.R.id.message as its id, code that finds the message view by that id reaches
		// this TextView.
		textView.setId(android.R.id.message);
		textView.setText(text);
		layout.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		toast.setView(layout);
		toast.setDuration(duration);
		return toast;
	}

	/**
	 * Sets a field by name, looking in the object's class and its super classes. Errors are
	 * ignored.
	 */
	public static void setField(Object object, String fieldName, Object value) {
		if (object == null || fieldName == null) {
			return;
		}
		// Starts at the object's own class and climbs: a field declared on Toast is found after
		// CustomToast throws NoSuchFieldException. Any other error, such as a value of the wrong
		// type, stops the search.
		for (Class<?> clazz = object.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
			try {
				Field field = clazz.getDeclaredField(fieldName);
				field.setAccessible(true);
				field.set(object, value);
				return;
			} catch (NoSuchFieldException e) {
				// look in the super class
			} catch (Throwable e) {
				return;
			}
		}
	}
}
