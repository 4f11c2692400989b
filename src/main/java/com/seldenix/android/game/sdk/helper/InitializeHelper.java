/*
 * Runs the SDK initialize request for a user, blocks the calling thread until it ends, then
 * reports the result to one listener. requestInitializeWithListener stores the user and listener,
 * opens a one-count latch and posts a retry message; the main-looper handler calls retry, which
 * sends the request through NetworkAPI. A failure posts another retry until the attempt budget is
 * spent and the error is reported, while success stores the bean and releases the latch. All
 * callers share one lazily built instance.
 */
package com.seldenix.android.game.sdk.helper;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.seldenix.android.game.network.UiDataListener;
import com.seldenix.android.game.sdk.account.UserEntity;
import com.seldenix.android.game.sdk.network.NetworkAPI;
import com.seldenix.android.game.sdk.network.SequenceNumber;
import com.seldenix.android.game.sdk.network.bean.InitializeBean;
import com.seldenix.android.game.sdk.network.parameter.InitializeParameters;
import com.seldenix.android.game.state.ActivityHolder;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class InitializeHelper {
    private static final String TAG = "InitializeHelper";

    public interface IInitializeHelperListener {

        void onInitializeFinish(InitializeBean bean);

        void onInitializeError(int code, String message);

    }

    /**
     * Set on each accepted call; requestInitialize reads its login token for every attempt of the
     * round.
     */
    private UserEntity mUser;
    private IInitializeHelperListener mListener;

    /**
     * True while a round is running; getAndSet lets only a caller that finds it false start a
     * round.
     */
    private AtomicBoolean mRequesting = new AtomicBoolean(false);
    private AtomicInteger mRetryCounter = new AtomicInteger(0);
    private CountDownLatch mDoneSignal;
    private InitializeBean mBean;
    /**
     * Code and message of the latest failure, never reset, so a round that ends without sending
     * any request reports values left from an earlier round, or 0 and null.
     */
    private int mCode;
    private String mMessage;

    private static final int MESSAGE_RETRY = 1;
    private UIHandler mHandler;


    private static class InitializeHelperHolder {
        private static final InitializeHelper instance_ = new InitializeHelper();
    }

    /**
     * The counter starts at 0, and retry sends when it reads 0 or 1, so one round makes at most
     * two requests.
     */
    private static final int MAX_RETRY_COUNT = 2;

    public static InitializeHelper getInstance() {
        return InitializeHelperHolder.instance_;
    }

    private static class UIHandler extends Handler {

        UIHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
            case MESSAGE_RETRY:
                getInstance().retry();
                break;

            default:
                break;
            }
        }

    }

    private InitializeHelper() {
        // Binding to the main looper makes every retry and every request start run on the main
        // thread, whichever thread calls in.
        mHandler = new UIHandler(Looper.getMainLooper());
    }

    private void requestInitialize(Activity activity) {
        int sequence = SequenceNumber.getInstance().getSequenceNumber();
        SequenceNumber.getInstance().addSequenceNumber(sequence, 1);

        InitializeParameters parameters = new InitializeParameters(mUser.getLoginToken(), "", null);

        NetworkAPI.initialize(activity, sequence, parameters, new UiDataListener<InitializeBean>() {
            @Override
            public void onError(int sequenceNumber, int code, String message, Bundle extras) {
                SequenceNumber.getInstance().removeSequenceNumber(sequenceNumber);
                mCode = code;
                mMessage = message;
                // The retry is posted to the handler rather than run inline, keeping retry on the
                // main looper.
                mHandler.sendEmptyMessage(MESSAGE_RETRY);

            }

            @Override
            public void onFinish(int sequenceNumber, InitializeBean bean, Bundle extras) {
                SequenceNumber.getInstance().removeSequenceNumber(sequenceNumber);
                mBean = bean;
                mDoneSignal.countDown();
            }

        });
    }

    private void retry() {
        boolean sendAgain = false;
        if (mRetryCounter.getAndIncrement() < MAX_RETRY_COUNT) {
            Activity activity = ActivityHolder.getInstance().getActivity();
            if (activity != null) {
                requestInitialize(activity);
                sendAgain = true;
            }
        }
        if (!sendAgain) {
            // Reached when the attempts are used up or no activity is held. It reports the last
            // stored code and message, then releases the waiting caller without a finish call.
            mListener.onInitializeError(mCode, mMessage);
            mListener = null;
            mDoneSignal.countDown();
        }
    }

    /**
     * The call blocks on the latch, and the latch is opened through retry on the main looper, so
     * calling it on the main thread would leave it waiting. A null listener only sends error -1 to
     * a listener kept from an earlier call, which a successful round leaves set.
     */
    public void requestInitializeWithListener(UserEntity user, IInitializeHelperListener listener) {
        // The class lock is held across the await, so concurrent callers wait here, and it is the
        // same lock ServerTimestampHelper's request method takes.
        synchronized (ServerTimestampHelper.class) {
            if (listener == null) {
                if (mListener != null) {
                    mListener.onInitializeError(-1, "初始化回调为空");
                }
                return;
            }

            if (user == null) {
                listener.onInitializeError(-1, "用户信息为空");
                return;
            }

            mListener = listener;
            mUser = user;

            // Counter and latch are reset only for the caller that starts the round.
            boolean isRequesting = mRequesting.getAndSet(true);
            if (!isRequesting) {
                mRetryCounter.set(0);
                mDoneSignal = new CountDownLatch(1);
                mHandler.sendEmptyMessage(MESSAGE_RETRY);

                try {
                    mDoneSignal.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // After an interrupt the count can still be 1, and a failed round clears the
                // listener, so onInitializeFinish is called only when a success released the latch.
                if (mDoneSignal.getCount() == 0 && mListener != null) {
                    mListener.onInitializeFinish(mBean);
                }
                mRequesting.set(false);

            } else {
                Log.w(TAG, "# II: 正在请求中，请勿重复请求！");
            }

        }

    }

}
