/*
 * An ImageButton for the floating assistant that loads its icon drawables by resource name when it
 * is built and shows the normal icon as its background. The constructor resets the shared docking
 * place, loads the normal and expanded icons named in the given parameters, and then applies the
 * normal one. setNormalBackgroundDrawable(String) can later load and apply a different normal
 * icon.
 */
package com.seldenix.android.game.sdk.floater.ctrl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageButton;

import com.seldenix.android.game.sdk.floater.parameters.AssistorViewParameters;
import com.seldenix.android.game.sdk.manager.ModuleManager;
import com.seldenix.android.game.util.DynamicResource;

/**
 * <p/>
 * 类描述：小助手ImageButton，设置背景图标，并记录布局的停靠位置
 */
public class AssistorView extends ImageButton {
    public enum Place {NONE, LEFT, RIGHT}
    /**
     * Static, so one value is shared by every AssistorView, and each constructor call sets it back
     * to NONE.
     */
    public static AssistorView.Place mPlace = Place.NONE;

    private Drawable mNormalIconDrawable = null;
    private Drawable mExpandedIconDrawable = null;

    public AssistorView(Context context, AssistorViewParameters parameters) {
        super(context);

        mPlace = Place.NONE;

        initNormalIconDrawable(parameters.getNormalIcon(), parameters.getSelectedIcon());
        initExpendedIconDrawable(parameters.getExpandedIcon(), parameters.getSelectedExpandedIcon());

        setNormalBackgroundDrawable();
    }


    private void initExpendedIconDrawable(String expandedIcon, String selectedExpandedIcon) {
        mExpandedIconDrawable = DynamicResource.getDrawable(ModuleManager.getApplicationContext(), expandedIcon);
    }

    private void initNormalIconDrawable(String normalIcon, String selectedIcon) {
        // Uses the application context from ModuleManager rather than the view's own context, and
        // replaces any drawable loaded before.
        mNormalIconDrawable = DynamicResource.getDrawable(ModuleManager.getApplicationContext(), normalIcon);
    }

    public void setNormalBackgroundDrawable() {
        setBackgroundDrawable(mNormalIconDrawable);
    }

    public void setNormalBackgroundDrawable(String normalIcon) {

        initNormalIconDrawable(normalIcon, "");
        setNormalBackgroundDrawable();
    }


}
