/*
 * Drives one in-game payment from order creation to result. paymentAliOrder or paymentWeChatOrder
 * asks PaymentBiz for a server order, and its success callback hands the returned pay info to the
 * Alipay or WeChat SDK. Every outcome then funnels into paymentFinished, which posts an SDK event
 * and tells the IPaymentView what to show. An atomic paying flag guards against overlapping
 * payments and is cleared on each terminal path. WeChat results arrive later through a local
 * broadcast, so initialize must run before paying and uninitialized when done, and pending WeChat
 * orders wait in a map keyed by prepay id.
 */
package com.seldenix.android.game.sdk.payment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.seldenix.android.game.network.UiDataListener;
import com.seldenix.android.game.event.EventBus;
import com.seldenix.android.game.sdk.config.ConfigWrapper;
import com.seldenix.android.game.sdk.manager.ModuleManager;
import com.seldenix.android.game.sdk.network.bean.PaymentCommonOrderBean;
import com.seldenix.android.game.sdk.network.parameter.PaymentAliOrderParameters;
import com.seldenix.android.game.sdk.network.parameter.PaymentWeChatOrderParameters;
import com.seldenix.android.game.sdk.open.constant.SDKEventKey;
import com.seldenix.android.game.sdk.open.parameters.PaymentParameters;
import com.seldenix.android.game.sdk.open.response.PaymentResponse;
import com.seldenix.android.game.sdk.runtime.CurrentLoginedUser;
import com.seldenix.android.game.util.DynamicResource;
import com.seldenix.android.game.util.ToastUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentPresenter {
	
	private static final String TAG = PaymentPresenter.class.getSimpleName();
	
	/**
	 * Result codes shared by both channels; paymentFinished maps each one to an SDK event and a
	 * view call, and the Alipay and WeChat paths map their SDK results onto them.
	 */
	public static final int PAYMENT_RESULT_OK = 0;

	public static final int PAYMENT_RESULT_CANCEL = 1;

	public static final int PAYMENT_RESULT_FAILED = 2;
	
	public static final int PAYMENT_RESULT_CONFIRMING = 3;

	private IPaymentView mPaymentView;

	private IPaymentBiz mPaymentBiz;

	private final String mPaymentSucceed;

	private final String mPaymentCancel;

	private final String mPaymentFailed;

	private final String mPaymentConfirming;

	private PaymentParameters mPaymentParameters;

	/**
	 * Atomic so the Alipay worker thread, the UI thread and callers checking isPaying all see the
	 * same value.
	 */
	private AtomicBoolean mPaying = new AtomicBoolean(false);

	private WeChatPayBroadcastReceiver mWeChatPayBroadcastReceiver = new WeChatPayBroadcastReceiver();

	/**
	 * Holders for WeChat orders handed to the SDK, keyed by prepay id; the receiver removes an
	 * entry when its result arrives, so each order's id and amount are reported at most once.
	 */
	private ConcurrentHashMap<String, PaymentHolder> mWeChatPaymentHolders = new ConcurrentHashMap<String, PaymentHolder>();

	public PaymentPresenter(IPaymentView paymentView) {

		mPaymentView = paymentView;
		mPaymentBiz = new PaymentBiz();

		// The four result messages are resolved once here from the view's activity, so the view
		// must already return an activity when the presenter is built.
		mPaymentSucceed = DynamicResource.getString(mPaymentView.getActivity(), "xsdk_payment_succeed");
		mPaymentCancel = DynamicResource.getString(mPaymentView.getActivity(), "xsdk_payment_cancel");
		mPaymentFailed = DynamicResource.getString(mPaymentView.getActivity(), "xsdk_payment_failed");
		mPaymentConfirming = DynamicResource.getString(mPaymentView.getActivity(), "xsdk_payment_confirming");
	}

	public void cancelNetworkRequest() {

		mPaymentBiz.cancelNetworkRequest();
	}

	public PaymentParameters getPaymentParameters() {

		return mPaymentParameters;
	}

	public void initialize() {

		IntentFilter filter = new IntentFilter();
		// The receiver acts only on this action, and onReceive checks the same string again before
		// reading any extras.
		filter.addAction("com.seldenix.android.cf6c84607854c3d4ac70ba2e5184c110.action");
		// In-app only: no other app can send a pay result here
		LocalBroadcastManager.getInstance(mPaymentView.getActivity()).registerReceiver(mWeChatPayBroadcastReceiver, filter);
	}

	public boolean isPaying() {

		return mPaying.get();
	}

	/**
	 * Returns the previous value, so a caller that sets true and gets false back is the one that
	 * started the payment, in a single atomic step.
	 */
	public boolean payingGetAndSet(boolean newValue) {

		return mPaying.getAndSet(newValue);
	}

	public void paymentAliOrder(PaymentParameters parameters) {

		mPaymentView.showLoading();

		// User id and token come from the current login, so a user must be logged in before an
		// order is requested.
		PaymentAliOrderParameters aliParameters = new PaymentAliOrderParameters(
				CurrentLoginedUser.getInstance().getUserId(), CurrentLoginedUser.getInstance().getToken(),
				1, parameters);

		mPaymentBiz.paymentAliOrder(mPaymentView.getActivity(), aliParameters, new UiDataListener<PaymentCommonOrderBean>() {

			@Override
			public void onFinish(int requestCode, PaymentCommonOrderBean data, Bundle extra) {

				// The loading indicator is hidden before either branch, so it never stays up after
				// the order request ends.
				mPaymentView.hideLoading();

				paymentAliSuccess(data, extra);
			}

			@Override
			public void onError(int requestCode, int errorCode, String message, Bundle extra) {

				mPaymentView.hideLoading();

				paymentAliFailed(errorCode, message, extra);
			}

		});
	}

	public void paymentPlatformCurrencyOrder(PaymentParameters parameters) {
	}

	public void paymentWeChatOrder(PaymentParameters parameters) {

		mPaymentView.showLoading();

		// Built the same way as the Alipay order, from the current user's id and token.
		PaymentWeChatOrderParameters weChatParameters = new PaymentWeChatOrderParameters(CurrentLoginedUser.getInstance()
				.getUserId(), CurrentLoginedUser.getInstance().getToken(),
				1, parameters);

		mPaymentBiz.paymentWeChatOrder(mPaymentView.getActivity(), weChatParameters,
				new UiDataListener<PaymentCommonOrderBean>() {

					@Override
					public void onFinish(int requestCode, PaymentCommonOrderBean data, Bundle extra) {

						mPaymentView.hideLoading();

						paymentWeChatSuccess(data, extra);
					}

					@Override
					public void onError(int requestCode, int errorCode, String message, Bundle extra) {

						mPaymentView.hideLoading();

						paymentWeChatFailed(errorCode, message, extra);
					}

				});
	}

	public void setPayParameters(PaymentParameters parameters) {

		mPaymentParameters = parameters;
	}

	public void setPaying(boolean paying) {

		mPaying.set(paying);
	}

	public void uninitialized() {

		// Any exception from unregistering is ignored so teardown always completes.
		try {
			LocalBroadcastManager.getInstance(mPaymentView.getActivity()).unregisterReceiver(mWeChatPayBroadcastReceiver);
		} catch (Exception e) {
		}
	}

	private void callAliPaySDK(final Activity activity, final PaymentHolder holder, final String payInfo) {

		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {

				// payV2 blocks until the Alipay flow ends, which is why this runs on its own
				// thread and the result is handed back through paymentAliResult.
				PayTask alipay = new PayTask(activity);

				Map<String, String> result = alipay.payV2(payInfo, true);
				PayResult payResult = new PayResult(result);
				String resultInfo = payResult.getResult();

				String resultStatus = payResult.getResultStatus();

				Log.e(TAG, "resultStatus:" + resultStatus);

				// Status strings map as "9000" to OK, "8000" to confirming and "6001" to cancel;
				// anything else, including a null status, becomes failed, so the initial CANCEL
				// value is always overwritten.
				int resCode = PAYMENT_RESULT_CANCEL;
				if (TextUtils.equals(resultStatus, "9000")) {
					resCode = PAYMENT_RESULT_OK;
				} else if (TextUtils.equals(resultStatus, "8000")) {
					resCode = PAYMENT_RESULT_CONFIRMING;
				} else if (TextUtils.equals(resultStatus, "6001")) {
					resCode = PAYMENT_RESULT_CANCEL;
				} else {
					resCode = PAYMENT_RESULT_FAILED;
				}

				paymentAliResult(resCode, holder);
			}
		};

		// 在新线程中调用支付
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	private void callWeChatPaySDK(final Activity activity, final PaymentHolder holder, final String payInfo) {

		try {
			// Every field except extdata is required; a missing one throws JSONException, which is
			// only printed, so no holder is stored and the SDK is never called.
			JSONObject json = new JSONObject(payInfo);
			PayReq payReq = new PayReq();
			payReq.appId = json.getString("appid");
			payReq.partnerId = json.getString("partnerid");
			payReq.prepayId = json.getString("prepayid");
			payReq.nonceStr = json.getString("noncestr");
			payReq.timeStamp = json.getString("timestamp");
			payReq.packageValue = json.getString("package");
			payReq.sign = json.getString("sign");
			payReq.extData = json.optString("extdata", "");

			// Stored before sendReq so the holder is already in the map when the result broadcast
			// for this prepay id comes back.
			mWeChatPaymentHolders.put(payReq.prepayId, holder);
			ConfigWrapper.getInstance().put(ConfigWrapper.WECHAT_PAYMENT_APP_ID, payReq.appId);

			IWXAPI wxAPI = WXAPIFactory.createWXAPI(activity, payReq.appId);
			wxAPI.registerApp(payReq.appId);
			wxAPI.sendReq(payReq);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void paymentAliFailed(int errorCode, String message, Bundle extra) {

		// A failed order request ends the payment here: the flag is cleared and the server message
		// is toasted, without going through paymentFinished, so no SDK event is posted.
		setPaying(false);

		ToastUtil.getInstance().show(ModuleManager.getApplicationContext(), message, Toast.LENGTH_SHORT);
	}

	private void paymentAliResult(final int code, final PaymentHolder holder) {

		Log.e(TAG, "code:" + code);

		Runnable runnable = new Runnable() {

			@Override
			public void run() {

				String message = "";

				// An unknown code leaves the message empty.
				switch (code) {
				case PAYMENT_RESULT_OK:
					message = mPaymentSucceed;
					break;
				case PAYMENT_RESULT_CANCEL:
					message = mPaymentCancel;
					break;
				case PAYMENT_RESULT_FAILED:
					message = mPaymentFailed;
					break;
				case PAYMENT_RESULT_CONFIRMING:
					message = mPaymentConfirming;
					break;
				default:
					break;
				}

				paymentFinished(code, message, holder);
			}
		};

		// Called from the Alipay worker thread, so the message lookup and paymentFinished are
		// posted to the UI handler because they touch the view.
		ModuleManager.getUIHandler().post(runnable);
	}

	private void paymentAliSuccess(PaymentCommonOrderBean data, Bundle extra) {

		try {
			String payInfo = data.getPayInfo();

			// An order response without pay info is shown as its server message and ends the
			// payment by clearing the flag.
			if (TextUtils.isEmpty(payInfo)) {
				ToastUtil.getInstance().show(mPaymentView.getActivity(), data.getMessage());
				setPaying(false);
				return;
			}

			PaymentHolder holder = new PaymentHolder();
			holder.mOrderId = data.getOrderID();
			holder.mProductMoney = data.getProductMoney();

			// The flag stays set until paymentFinished reports the Alipay result
			callAliPaySDK(mPaymentView.getActivity(), holder, payInfo);
		} catch (Exception e) {
			// Any exception before the SDK call also clears the flag so a new payment can start.
			setPaying(false);
		}
	}

	public void paymentFinished(int code, String message, PaymentHolder holder) {

		// The flag is cleared first so a new payment can begin even while the event bus and view
		// are still being notified.
		setPaying(false);

		PaymentResponse response = new PaymentResponse();
		response.setOrderID(holder.mOrderId);
		// A zero amount, as in an empty holder from the receiver, leaves the response amount
		// unset.
		if (holder.mProductMoney > 0) {
			response.setAmount(holder.mProductMoney);
		}

		// Confirming and failed both post ON_PAY_FAILED, and an unknown code posts event type 0;
		// for example code 3 posts ON_PAY_FAILED but then closes the payment UI instead of showing
		// a failure page.
		int eventType = SDKEventKey.ON_PAY_FAILED;
		switch (code) {
			case PAYMENT_RESULT_OK:
				eventType = SDKEventKey.ON_PAY_COMPLETE;
				break;
			case PAYMENT_RESULT_CANCEL:
				eventType = SDKEventKey.ON_PAY_CANCEL;
				break;
			case PAYMENT_RESULT_CONFIRMING:
			case PAYMENT_RESULT_FAILED:
				break;
			default:
				eventType = 0;
				break;
		}

		EventBus.getInstance().post(eventType, response, message);

		if (code == PAYMENT_RESULT_OK) {

			mPaymentView.showPaymentSucceed(holder.mProductMoney);

		} else if (code == PAYMENT_RESULT_CANCEL) {

			mPaymentView.showPaymentCancel();

		} else if (code == PAYMENT_RESULT_FAILED) {

			mPaymentView.showPaymentFailed();

		} else if(code == PAYMENT_RESULT_CONFIRMING) {
			
			// Confirming means the result is not final yet, so no result page is shown;
			// ModuleManager is told the payment UI finished and the activity is closed.
			Log.w(TAG, "#* II: confirming!!!");
			
			ModuleManager.getInstance().paymentUIFinished();
			
			mPaymentView.finishActivity();
		}
	}

	private void paymentWeChatFailed(int errorCode, String message, Bundle extra) {

		setPaying(false);

		ToastUtil.getInstance().show(ModuleManager.getApplicationContext(), message, Toast.LENGTH_SHORT);
	}

	private void paymentWeChatSuccess(PaymentCommonOrderBean data, Bundle extra) {

		try {
			String payInfo = data.getPayInfo();

			// Unlike the Alipay branch, the flag is cleared by the finally block on every path,
			// including this early return and any exception.
			if (TextUtils.isEmpty(payInfo)) {
				ToastUtil.getInstance().show(ModuleManager.getApplicationContext(), data.getMessage(),
						Toast.LENGTH_SHORT);
				return;
			}

			PaymentHolder holder = new PaymentHolder();
			holder.mOrderId = data.getOrderID();
			holder.mProductMoney = data.getProductMoney();

			callWeChatPaySDK(mPaymentView.getActivity(), holder, payInfo);
		} catch (Exception e) {
		} finally {
			setPaying(false);
		}
	}

	private class WeChatPayBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (!intent.getAction().equals("com.seldenix.android.cf6c84607854c3d4ac70ba2e5184c110.action")) {
				return;
			}

			// Only action type 1 carries a pay result; other types sent with this action are
			// ignored.
			int actionType = intent.getIntExtra("_action_type_", 0);
			if (actionType != 1) {
				return;
			}
			Log.i(TAG, "# II: Receive 1");

			// Integer.MAX_VALUE marks a missing error code, which is then reported as a failure.
			int errCode = intent.getIntExtra("_action_parameter_1_", Integer.MAX_VALUE);
			String prepayId = intent.getStringExtra("_action_parameter_5_");
			// Without a prepay id, or when it is not in the map (for example a second broadcast
			// for the same order), an empty holder is reported, so the event carries an empty
			// order id and no amount.
			PaymentHolder holder = new PaymentHolder();
			if (!TextUtils.isEmpty(prepayId)) {
				holder = mWeChatPaymentHolders.remove(prepayId);
				if (holder == null) {
					holder = new PaymentHolder();
				}
			}

			// Only ERR_OK and ERR_USER_CANCEL change the outcome; every other WeChat code keeps
			// the failed result and message.
			int paymentResult = PAYMENT_RESULT_FAILED;
			String message = mPaymentFailed;
			if (errCode != Integer.MAX_VALUE) {
				switch (errCode) {
				case BaseResp.ErrCode.ERR_OK:
					paymentResult = PAYMENT_RESULT_OK;
					message = mPaymentSucceed;
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					paymentResult = PAYMENT_RESULT_CANCEL;
					message = mPaymentCancel;
					break;
				default:
					break;
				}
			}
			paymentFinished(paymentResult, message, holder);
		}

	}

	/**
	 * Carries the order id and amount from the order response to paymentFinished; defaults are an
	 * empty id and a zero amount.
	 */
	private final class PaymentHolder {

		private String mOrderId;
		private long mProductMoney;

		PaymentHolder() {
			this.mOrderId = "";
			this.mProductMoney = 0;
		}
	}
}
