/*
 * Shows the user center gifts screen: onCreateView inflates a layout looked up by name through
 * DynamicResource and returns it unattached, so the Fragment framework places it in the container.
 */
package com.seldenix.android.game.sdk.floater.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seldenix.android.game.util.DynamicResource;

/**
 * <h1>用户中心礼包</h1>
 * <p>
 * 内容：用户中心礼包的 UI
 */

public class GiftsFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(DynamicResource.layout(getContext(), "xsdk_fragment_floater_gifts"), container, false);
    }



}
