/*
 * Holds the one Project instance in a static field. load() or getProject() creates it lazily with
 * double-checked locking. The instance is always a ConvergeProject, and its initProject() hook
 * runs before any caller can see it.
 */
package com.common.gamesdk.common.utils_base.parse.project;

import android.content.Context;

import com.common.gamesdk.project.ConvergeProject;

/**
 * Builds the one Project (a ConvergeProject) and calls its initProject() hook.
 */
public class ProjectLoader {
    private static volatile ProjectLoader instance;
    /**
     * The field is static and volatile, so every loader instance and every thread sees the same
     * project once it is published.
     */
    private static volatile Project project;

    private ProjectLoader() {
    }

    public static ProjectLoader getInstance() {
        if (instance == null) {
            synchronized (ProjectLoader.class) {
                if (instance == null) {
                    instance = new ProjectLoader();
                }
            }
        }
        return instance;
    }

    /**
     * The project needs no context of its own (it reads SdkCache), so this is getInstance().
     */
    public static ProjectLoader getInstance(Context context) {
        // The context is ignored and the call goes straight to getInstance().
        return getInstance();
    }

    /**
     * Builds the project once; later calls keep it.
     */
    public void load() {
        if (project == null) {
            synchronized (ProjectLoader.class) {
                if (project == null) {
                    // The project is built and initProject() runs before the volatile field is
                    // assigned, so another thread never sees a project whose hook has not run.
                    Project p = new ConvergeProject();
                    p.initProject();
                    project = p;
                }
            }
        }
    }

    /**
     * The project, built on first use if load() has not run yet.
     */
    public static Project getProject() {
        // Any thread can trigger the build here, including ChannelApplication while the base
        // context is being attached.
        if (project == null) {
            getInstance().load();
        }
        return project;
    }
}
