/*
 * Shows the user center screen. onCreateView inflates a layout looked up by name, and
 * onViewCreated then finds the title TextView in that view by its id name. The nested interface
 * declares a single showOrderFragment callback.
 */
package com.seldenix.android.game.sdk.floater.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldenix.android.game.util.DynamicResource;

/**
 * <h1>用户中心</h1>
 * <p>
 * 内容：用户中心的 UI（包括 标题）
 */

public class UserCenterFragment extends Fragment {
    private TextView mTvTitle;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(DynamicResource.layout(getContext(), "xsdk_fragment_floater_user_center"), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // onViewCreated runs after onCreateView, so the layout is already inflated here; the cast
        // relies on the view with id name tvTitle being a TextView.
        mTvTitle = (TextView) view.findViewById(DynamicResource.id(getContext(), "tvTitle"));

    }

    public interface IUserCenterFragment {
        void showOrderFragment();
    }
}
