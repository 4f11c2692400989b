/*
 * A support-library Fragment that shows the customer service screen by inflating a layout looked
 * up by name through DynamicResource.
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
 * <h1>客服中心</h1>
 * <p>
 * 内容：客服中心的 UI
 */

public class CustomerServiceFragment extends Fragment{
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Passing false leaves the view unattached, so the Fragment framework adds it to the
        // container itself.
        return inflater.inflate(DynamicResource.layout(getContext(), "xsdk_fragment_floater_customer_service"), container,
                false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }
}
