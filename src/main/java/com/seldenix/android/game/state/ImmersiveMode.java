/*
 * Hides the system bars on API 19 (KitKat) and later. It reads View's SYSTEM_UI_FLAG constants
 * through reflection and calls setSystemUiVisibility on the given view the same way.
 * getNavigationHideFlag returns one of those constants by the same lookup.
 */
package com.seldenix.android.game.state;

import android.os.Build;
import android.util.Log;
import android.view.View;

public class ImmersiveMode {

	private static final String TAG = "ImmersiveMode";
	
	public static int getNavigationHideFlag() {
		// The reflected value is cast and unboxed without a null check, so a null would throw
		// NullPointerException to the caller. Nothing here catches it.
		return (Integer) ReflectUtil.getFieldValue(View.class, "SYSTEM_UI_FLAG_HIDE_NAVIGATION");
	}

	public static void hideVirtualButtons(View view) {
		
		// The combined set includes IMMERSIVE_STICKY, which the platform added in API 19.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			
			try {
				// flags are looked up by reflection; a missing one unboxes null and throws NullPointerException
				int flags = 0;
				flags |= (Integer) ReflectUtil.getFieldValue(View.class, "SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION");
				flags |= (Integer) ReflectUtil.getFieldValue(View.class, "SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN");
				flags |= (Integer) ReflectUtil.getFieldValue(View.class, "SYSTEM_UI_FLAG_HIDE_NAVIGATION");
				flags |= (Integer) ReflectUtil.getFieldValue(View.class, "SYSTEM_UI_FLAG_FULLSCREEN");
				flags |= (Integer) ReflectUtil.getFieldValue(View.class, "SYSTEM_UI_FLAG_IMMERSIVE_STICKY");
				flags |= (Integer) ReflectUtil.getFieldValue(View.class, "SYSTEM_UI_FLAG_LAYOUT_STABLE");
				// flags is boxed into the argument array, and int.class selects the
				// setSystemUiVisibility(int) overload.
				ReflectUtil.invokeMethod(view, "setSystemUiVisibility", new Class[] {int.class}, new Object[] { flags });
				
			} catch (NullPointerException npe) {
				Log.e(TAG, "#* EE: HideVirtualButton", npe);
			}
		}
	}
}
