/*
 * Shows the forgot-password verification step, where the user types an account and an identity
 * value. The next button passes both, unchecked, to the listener's onNextClick, and the back icon
 * calls onBack. getView inflates the layout and wires the handlers on its first call, and reset
 * clears both fields once they exist.
 */
package com.seldenix.android.game.sdk.account.retrieve;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.seldenix.android.game.util.DynamicResource;

/**
 * 忘记密码-验证页面
 */
public class RetrieveVerify {
    private static final String TAG = RetrieveVerify.class.getSimpleName();
    private Context mContext;
    private View mView;
    private ImageView mIvBack;
    private EditText mEtAccount;
    private EditText mEtIdentity;
    private Button mBtnNext;
    private OnRetrieveVerifyListener mListener;

    public interface OnRetrieveVerifyListener {
        /**
         * 忘记密码-验证下一步
         */
        void onNextClick(String account, String identity);

        /**
         * 忘记密码-返回上一页
         */
        void onBack();
    }

    public RetrieveVerify(Context context) {
        mContext = context;
    }

    private String getAccount() {
        return mEtAccount.getText().toString();
    }

    private String getIdentity() {
        return mEtIdentity.getText().toString();
    }

    private void inflater() {
        // The layout and view ids are resolved by name through DynamicResource, so these names
        // must match existing resources.
        mView = LayoutInflater.from(mContext).inflate(DynamicResource.layout(mContext, "xsdk_fragment_retrieve_verify"), null);
        mIvBack = mView.findViewById(DynamicResource.id(mContext, "ivBack"));
        mEtAccount = mView.findViewById(DynamicResource.id(mContext, "etAccount"));
        mEtIdentity = mView.findViewById(DynamicResource.id(mContext, "etIdentity"));
        mBtnNext = mView.findViewById(DynamicResource.id(mContext, "btnNext"));
        initEvents();
    }

    private void initEvents() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back taps are ignored until a listener is set; mListener is read at click time,
                // not when the handler is wired.
                if (mListener != null) {
                    mListener.onBack();
                }
            }
        });

        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Both values are read when the button is tapped and sent exactly as typed,
                    // possibly empty, so any checking is left to the listener.
                    String account = getAccount();
                    String identity = getIdentity();
                    mListener.onNextClick(account, identity);
                }
            }
        });
    }

    public View getView() {
        // Inflation and handler wiring happen only on the first call; later calls reuse the same
        // view.
        if (mView == null) {
            inflater();
        }
        return mView;
    }

    public void reset() {
        // Skipped before inflation, while the fields are still null.
        if(mEtAccount != null){
            mEtAccount.setText("");
        }
        if(mEtIdentity != null){
            mEtIdentity.setText("");
        }
    }

    public void setOnRetrieveVerifyListener(OnRetrieveVerifyListener listener) {
        mListener = listener;
    }
}
