/*
 * Builds the real-name verification form lazily: the first getView call inflates a layout looked
 * up by name through DynamicResource, finds the name field, the ID field, the submit button and
 * the skip text, and makes this object their click listener. Clicks are routed by comparing view
 * IDs. Submit passes the raw field text to OnIdentityListener.onAuthentication, and the skip text
 * calls onSkip. The listener can be set before or after inflation, since it is read only when a
 * click arrives.
 */
package com.seldenix.android.game.sdk.identity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.seldenix.android.game.util.DynamicResource;

/**
 *
 *     ClassName: Identity
 *     Description: 实名认证页面(布局)类
 */
public class Identity implements View.OnClickListener {

    private Context mContext;
    private View mView;
    private EditText mEtName;
    private EditText mEtIdentity;
    private Button mBtnSubmit;
    private TextView mTvNextTime; //暂不实名认证，TextView形式模拟

    /**
     * Read only inside onClick; while it is null, both clicks are ignored.
     */
    private OnIdentityListener mListener;

    public Identity(Context context) {
        this.mContext = context;
    }

    // 获取输入的身份id
    private String getInputIdentity() {
        // Returns the text as typed, with no trimming or validation.
        return mEtIdentity.getText().toString();
    }

    private String getInputName() {
        return mEtName.getText().toString();
    }

    private void inflater() {
        // Inflated with a null parent, so whoever calls getView must attach the returned view.
        mView = LayoutInflater.from(mContext).inflate(DynamicResource.layout(mContext, "xsdk_fragment_identity"), null);
        mEtName = (EditText) mView.findViewById(DynamicResource.id(mContext,"etName"));
        mEtIdentity = (EditText) mView.findViewById(DynamicResource.id(mContext, "etIdentity"));
        mBtnSubmit = (Button) mView.findViewById(DynamicResource.id(mContext, "btnSubmit"));
        mTvNextTime = (TextView) mView.findViewById(DynamicResource.id(mContext, "tvNextTime"));
        initEvents();
    }

    // 初始化事件
    private void initEvents() {
        mBtnSubmit.setOnClickListener(this);
        mTvNextTime.setOnClickListener(this);
    }

    // 获取view
    public View getView() {
        // Inflation happens once; later calls return the same view and its existing field
        // contents.
        if (mView == null) {
            inflater();
        }
        return mView;
    }

    @Override
    public void onClick(View v) {
        // Resource IDs are looked up by name on every click rather than cached.
        if (v.getId() == DynamicResource.id(mContext, "btnSubmit")) {
            if (mListener != null) {
                String username = getInputName();
                String identityId = getInputIdentity();
                // Both values are passed on unvalidated, so any format checks belong to the
                // listener.
                mListener.onAuthentication(username, identityId);
            }
        } else if (v.getId() == DynamicResource.id(mContext, "tvNextTime")) {
            if (mListener != null) {
                mListener.onSkip();
            }
        }
    }

    public void reset() {

    }

    public void setOnIdentityListener(OnIdentityListener listener) {
        this.mListener = listener;
    }

    /**
     * Takes effect only after getView has inflated the layout; if called earlier, mTvNextTime is
     * still null, the call is dropped, and the skip text keeps the visibility set in the layout.
     */
    public void setSkip(boolean isSkip) {
        if (mTvNextTime != null) {
            mTvNextTime.setVisibility(isSkip ? View.VISIBLE : View.GONE);
        }
    }

    /*** 提交认证信息的接口回调 */
    public interface OnIdentityListener {
        /*** 实名认证 */
        void onAuthentication(String username, String identityId);

        /*** 暂时不实名 */
        void onSkip();
    }
}
