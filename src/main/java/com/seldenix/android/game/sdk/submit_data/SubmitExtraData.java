/*
 * Sends extra data for the logged-in user to the network layer and logs the outcome. The
 * constructor makes sure the work starts from the main thread, either directly or by posting to
 * the module's UI handler. submitExtraData then moves the network call onto a new background
 * thread. Each request is tagged with a fresh sequence number, which is registered under the
 * submit group and removed again in both callbacks. Results go as messages to a handler on the
 * main looper, which only logs them.
 */
package com.seldenix.android.game.sdk.submit_data;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.seldenix.android.game.network.UiDataListener;
import com.seldenix.android.game.sdk.manager.ModuleManager;
import com.seldenix.android.game.sdk.network.NetworkAPI;
import com.seldenix.android.game.sdk.network.NetworkGroupRequest;
import com.seldenix.android.game.sdk.network.SequenceNumber;
import com.seldenix.android.game.sdk.network.bean.SubmitExtraDataBean;
import com.seldenix.android.game.sdk.network.parameter.SubmitExtraDataParameters;
import com.seldenix.android.game.sdk.open.parameters.ExtraDataParameters;
import com.seldenix.android.game.sdk.runtime.CurrentLoginedUser;

public class SubmitExtraData {
    private static final String TAG = "SubmitExtraData";
    /**
     * Bound to the main looper, so messages sent from the network callbacks are handled there no
     * matter which thread sends them.
     */
    private UIHandler mUiHandler = null;
    /**
     * Message codes for the handler; a failure message carries the error code in arg1 and the
     * error text in obj.
     */
    private static final int FLAG_SUBMIT_FAILED = 1;
    private static final int FLAG_SUBMIT_SUCCESS = 2;

    public SubmitExtraData(final Context context, final ExtraDataParameters parameters) {
        mUiHandler = new UIHandler(this);

        // Compares the current thread with the main looper's thread; any other caller has the
        // submission posted as a runnable instead of run inline.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            submitExtraData(context, parameters);
        } else {
            ModuleManager.getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    submitExtraData(context, parameters);
                }
            });
        }
    }

    /**
     * Only logs: a failure prints the code and text packed by onError, success prints a fixed
     * line, and unknown codes are ignored.
     */
    private void handleUIMessage(Message message) {
        switch (message.what) {
            case FLAG_SUBMIT_FAILED:
                int code = message.arg1;
                String msg = (String) message.obj;
                Log.e(TAG, "#* submit failed code:" + code + "  msg:" + msg);
                break;

            case FLAG_SUBMIT_SUCCESS:
                Log.d(TAG, "#* submit success");
                break;

            default:
                break;
        }
    }

    private void submitExtraData(final Context context, final ExtraDataParameters args) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The number is fetched and registered under GROUP_SUBMIT_REQUEST before the
                // request goes out, so each callback can remove it again by sn.
                int sequenceNumber = SequenceNumber.getInstance().getSequenceNumber();
                SequenceNumber.getInstance().addSequenceNumber(sequenceNumber, NetworkGroupRequest.GROUP_SUBMIT_REQUEST);
                Bundle bundle = new Bundle();

                // Token and cpId are read from the current user when the background thread runs,
                // not when the constructor is called.
                SubmitExtraDataParameters params = new SubmitExtraDataParameters(CurrentLoginedUser.getInstance().getToken(), CurrentLoginedUser.getInstance().getCpId(), args, bundle);
                NetworkAPI.submitExtraData(context, sequenceNumber, params, new UiDataListener<SubmitExtraDataBean>() {
                    @Override
                    public void onError(int sn, int code, String msg, Bundle bundle) {
                        Log.e(TAG, "#* II submit_extra_data code:" + code + "    msg:" + msg);
                        SequenceNumber.getInstance().removeSequenceNumber(sn);
                        mUiHandler.obtainMessage(FLAG_SUBMIT_FAILED, code, 0, msg).sendToTarget();
                    }

                    @Override
                    public void onFinish(int sn, SubmitExtraDataBean resp, Bundle bundle) {
                        Log.i(TAG, "#* II submit_extra_data code:" + resp.getCode());
                        SequenceNumber.getInstance().removeSequenceNumber(sn);
                        mUiHandler.sendEmptyMessage(FLAG_SUBMIT_SUCCESS);
                    }
                });
            }
        };

        Thread thread = new Thread(runnable);
        thread.start();
    }

    private static class UIHandler extends Handler {
        private SubmitExtraData mOwner = null;

        public UIHandler(SubmitExtraData owner) {
            super(Looper.getMainLooper());
            mOwner = owner;
        }
        @Override
        public void handleMessage(Message message) {
            if (null != mOwner) {
                mOwner.handleUIMessage(message);
            }
        }
    }
}
