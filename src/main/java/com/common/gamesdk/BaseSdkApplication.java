package com.common.gamesdk;

import com.common.gamesdk.project.ProjectApplication;

/**
 * The SDK's Application base. The flavour applications extend it and supply their config through
 * createModuleConfig().
 */
public class BaseSdkApplication extends ProjectApplication {
}
