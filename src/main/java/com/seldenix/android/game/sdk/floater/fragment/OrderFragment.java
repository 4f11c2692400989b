/*
 * A support-library Fragment that shows the user center order screen from a layout resolved by
 * name at runtime.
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
 * <h1>用户中心订单</h1>
 * <p>
 * 内容：用户中心订单的 UI
 */

public class OrderFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // The view is inflated without attaching it, since the Fragment framework adds the
        // returned view to the container.
        return inflater.inflate(DynamicResource.layout(getContext(), "xsdk_fragment_floater_user_center_order"), container,
                false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

}
