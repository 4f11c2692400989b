/*
 * Process-wide singleton that stores a Context. When that Context is an Application, it also keeps
 * it as the Application. Both fields stay null until setContext runs.
 */
package com.seldenix.android.game.state;

import android.app.Application;
import android.content.Context;

public class AppContext {
	private Application application;
	private Context context;

	private AppContext() {
		application = null;
		context = null;
	}

	public static AppContext getInstance() {
		return InstanceHolder.INSTANCE;
	}

	public void setContext(Context context) {
		this.context = context;
		// A non-Application context replaces only the context field. Any earlier application
		// stays, so the two fields can then refer to different objects.
		if (this.context instanceof Application) {
			this.application = (Application) this.context;
		}
	}

	public Application getApplication() {
		return application;
	}

	public Context getContext() {
		return context;
	}

	private static class InstanceHolder {
		private static final AppContext INSTANCE = new AppContext();
	}
}
