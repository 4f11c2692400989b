/*
 * Application subclass that, when its base context is attached, passes that context on to the one
 * Project instance.
 */
package com.common.gamesdk.channel.application;

import android.app.Application;
import android.content.Context;

import com.common.gamesdk.common.utils_base.parse.project.ProjectLoader;

/**
 * Channel-level Application. ProjectApplication has initialised the SDK before this runs, so the
 * base context is handed on to the project (and from there to its channel).
 */
public class ChannelApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This runs after super, so the context is already attached when the project gets it.
        // getProject() builds the project if it does not exist yet.
        ProjectLoader.getProject().attachBaseContext(base);
    }
}
