/*
 * Splash screen on the channel SDK's base class: white background, and when the splash stops it
 * loads the main activity by class name, starts it and finishes itself, printing any failure.
 */
package com.common.gamesdk.channel;

import android.content.Intent;
import android.graphics.Color;

import com.cxsc001huawei.GameSplashActivity;

public class SplashActivity extends GameSplashActivity {
    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }

    @Override
    public void onSplashStop() {
        try {
            Class mainActivityClass = Class.forName("com.seldenix.android.game.h5.MainActivity");
            Intent intent = new Intent(this, mainActivityClass);
            startActivity(intent);
            SplashActivity.this.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
