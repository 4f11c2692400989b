/*
 * Tracks each account network call (captcha, the logins, the registrations, password reset and
 * check) in the shared SequenceNumber singleton while it runs. Each request method takes a fresh
 * sequence number and registers it under a numeric type. It then starts the matching NetworkAPI
 * call with that number and hands NetworkAPI a wrapper listener. The wrapper removes the number on
 * onError or onFinish, then passes the result on unchanged. The two cancel methods work on those
 * registrations by type, so the type chosen at registration decides which cancel call reaches a
 * request.
 */
package com.seldenix.android.game.sdk.account;

import android.content.Context;
import android.os.Bundle;

import com.seldenix.android.game.network.UiDataListener;
import com.seldenix.android.game.sdk.network.NetworkAPI;
import com.seldenix.android.game.sdk.network.SequenceNumber;
import com.seldenix.android.game.sdk.network.bean.DynamicCaptchaBean;
import com.seldenix.android.game.sdk.network.bean.LoginPasswordBean;
import com.seldenix.android.game.sdk.network.bean.LoginPhoneBean;
import com.seldenix.android.game.sdk.network.bean.LoginQQBean;
import com.seldenix.android.game.sdk.network.bean.LoginTokenBean;
import com.seldenix.android.game.sdk.network.bean.LoginWXBean;
import com.seldenix.android.game.sdk.network.bean.PhoneRegisterBean;
import com.seldenix.android.game.sdk.network.bean.RegisterRandBean;
import com.seldenix.android.game.sdk.network.bean.ResetPasswordBean;
import com.seldenix.android.game.sdk.network.bean.RetrieveAccountPasswordCheckBean;
import com.seldenix.android.game.sdk.network.bean.SimpleRegisterBean;
import com.seldenix.android.game.sdk.network.parameter.DynamicCaptchaParameters;
import com.seldenix.android.game.sdk.network.parameter.LoginPasswordParameters;
import com.seldenix.android.game.sdk.network.parameter.LoginPhoneParameters;
import com.seldenix.android.game.sdk.network.parameter.LoginQQParameters;
import com.seldenix.android.game.sdk.network.parameter.LoginTokenParameters;
import com.seldenix.android.game.sdk.network.parameter.LoginWXParameters;
import com.seldenix.android.game.sdk.network.parameter.PhoneRegisterParameters;
import com.seldenix.android.game.sdk.network.parameter.RegisterRandParameters;
import com.seldenix.android.game.sdk.network.parameter.ResetPasswordParameters;
import com.seldenix.android.game.sdk.network.parameter.RetrieveAccountPasswordCheckParameters;
import com.seldenix.android.game.sdk.network.parameter.SimpleRegisterParameters;

public class AccountBiz implements IAccountBiz {
    /**
     * Cancels the types 3, 4 and 5, which covers dynamicCaptcha, registerRand and simpleRegister
     * (3), resetPassword and retrieveAccountPasswordCheck (4), and all five login methods (5).
     */
    @Override
    public void cancelNetworkRequest() {
        SequenceNumber.getInstance().cancelRequest(3);
        SequenceNumber.getInstance().cancelRequest(4);
        SequenceNumber.getInstance().cancelRequest(5);
    }

    /**
     * The type must match a value some method passed to addSequenceNumber, for example 4 for
     * resetPassword. Any other value reaches none of the requests this class registers.
     */
    @Override
    public void cancelRequest(int type) {
        SequenceNumber.getInstance().cancelRequest(type);
    }

    /**
     * Requests a dynamic captcha; the parameter object is not checked here and goes to NetworkAPI
     * as given.
     */
    @Override
    public void dynamicCaptcha(final Context context, DynamicCaptchaParameters parameter, final UiDataListener<DynamicCaptchaBean> listener) {
        // With no context the method returns before taking a sequence number, so nothing is
        // registered and neither onError nor onFinish of the listener is ever called.
        if (context == null) {
            return;
        }

        // Each call takes its own number. The wrapper below removes whatever seq the callback
        // reports, not this captured value, so the entry only goes away if NetworkAPI reports back
        // the number it was given.
        final int seq = SequenceNumber.getInstance().getSequenceNumber();
        // Registering before the request starts means an entry already exists when any callback,
        // even one delivered at once, tries to remove it. Type 3 puts it among the requests
        // cancelNetworkRequest cancels.
        SequenceNumber.getInstance().addSequenceNumber(seq, 3);

        // The anonymous listener is the only place in this class where the entry for this request
        // is removed.
        NetworkAPI.dynamicCaptcha(context, seq, parameter, new UiDataListener<DynamicCaptchaBean>() {
            @Override
            public void onError(int seq, int errorCode, String message, Bundle extra) {
                // The entry is removed before forwarding, so the request is no longer tracked when
                // the caller's listener runs, even if that listener throws.
                SequenceNumber.getInstance().removeSequenceNumber(seq);
                // A null listener is allowed: the request still runs and its entry is still
                // cleared; only the result is dropped.
                if (listener != null) {
                    listener.onError(seq, errorCode, message, extra);
                }
            }

            @Override
            public void onFinish(int seq, DynamicCaptchaBean response, Bundle extra) {
                // The success path clears the entry the same way, so the request stops being
                // tracked after whichever of the two callbacks NetworkAPI delivers.
                SequenceNumber.getInstance().removeSequenceNumber(seq);
                if (listener != null) {
                    listener.onFinish(seq, response, extra);
                }
            }
        });
    }

    /**
     * Same flow as dynamicCaptcha, but for login with a password.
     */
    @Override
    public void loginByPassword(final Context context, LoginPasswordParameters parameter, final UiDataListener<LoginPasswordBean> listener) {
        if (context == null) {
            return;
        }

        final int seq = SequenceNumber.getInstance().getSequenceNumber();
        // Type 5 is shared by all five login methods, so cancelRequest(5) or cancelNetworkRequest
        // reaches every login in flight at once.
        SequenceNumber.getInstance().addSequenceNumber(seq, 5);

        NetworkAPI.loginByPassword(context, seq, parameter, new UiDataListener<LoginPasswordBean>() {
            @Override
            public void onError(int seq, int errorCode, String message, Bundle extra) {
                SequenceNumber.getInstance().removeSequenceNumber(seq);
                if (listener != null) {
                    listener.onError(seq, errorCode, message, extra);
                }
            }

            @Override
            public void onFinish(int seq, LoginPasswordBean response, Bundle extra) {
                // Clearing the entry first means a new login started from inside the caller's
                // onFinish gets its own registration without this one still being listed.
                SequenceNumber.getInstance().removeSequenceNumber(seq);
                if (listener != null) {
                    listener.onFinish(seq, response, extra);
                }
            }
        });
    }

    /**
     * Login by phone; it follows the same register, call, remove-and-forward sequence as the other
     * logins.
     */
    @Override
    public void loginByPhone(final Context context, LoginPhoneParameters parameter, final UiDataListener<LoginPhoneBean> listener) {
        if (context == null) {
            return;
        }

        final int seq = SequenceNumber.getInstance().getSequenceNumber();
        // Registered under the login type 5, like the password, QQ, token and WX logins.
        SequenceNumber.getInstance().addSequenceNumber(seq, 5);

        NetworkAPI.loginByPhone(context, seq, parameter, new UiDataListener<LoginPhoneBean>() {
            @Override
            public void onError(int seq, int errorCode, String message, Bundle extra) {
                SequenceNumber.getInstance().removeSequenceNumber(seq);
                if (listener != null) {
                    listener.onError(seq, errorCode, message, extra);
                }
            }

            @Override
            public void onFinish(int seq, LoginPhoneBean response, Bundle extra) {
                SequenceNumber.getInstance().removeSequenceNumber(seq);
                if (listener != null) {
                    listener.onFinish(seq, response, extra);
                }
            }
        });
    }

    /**
     * Login through QQ, wrapped the same way; the QQ-specific data travels only inside the
     * parameter and bean types.
     */
    @Override
    public void loginByQQ(final Context context, LoginQQParameters parameter, final UiDataListener<LoginQQBean> listener) {
        if (context == null) {
            return;
        }

        final int seq = SequenceNumber.getInstance().getSequenceNumber();
        // Login type 5 again, so cancelling logins by type cannot single out a QQ login from the
        // others.
        SequenceNumber.getInstance().addSequenceNumber(seq, 5);

        NetworkAPI.loginByQQ(context, seq, parameter, new UiDataListener<LoginQQBean>() {
            @Override
            public void onError(int seq, int errorCode, String message, Bundle extra) {
                SequenceNumber.getInstance().removeSequenceNumber(seq);
                if (listener != null) {
                    listener.onError(seq, errorCode, message, extra);
                }
            }

            @Override
            public void onFinish(int seq, LoginQQBean response, Bundle extra) {
                SequenceNumber.getInstance().removeSequenceNumber(seq);
                if (listener != null) {
                    listener.onFinish(seq, response, extra);
                }
            }
        });
    }

    /**
     * Login with a token; without a context it does nothing and reports nothing, like every other
     * request method here.
     */
    @Override
    public void loginByToken(final Context context, LoginTokenParameters parameter, final UiDataListener<LoginTokenBean> listener) {
        if (context == null) {
            return;
        }

        final int seq = SequenceNumber.getInstance().getSequenceNumber();
        SequenceNumber.getInstance().addSequenceNumber(seq, 5);

        // The token parameter is passed through unchanged; any validation is left to NetworkAPI or
        // the server.
        NetworkAPI.loginByToken(context, seq, parameter, new UiDataListener<LoginTokenBean>() {
            @Override
            public void onError(int seq, int errorCode, String message, Bundle extra) {
                SequenceNumber.getInstance().removeSequenceNumber(seq);
                if (listener != null) {
                    listener.onError(seq, errorCode, message, extra);
                }
            }

            @Override
            public void onFinish(int seq, LoginTokenBean response, Bundle extra) {
                SequenceNumber.getInstance().removeSequenceNumber(seq);
                if (listener != null) {
                    listener.onFinish(seq, response, extra);
                }
            }
        });
    }

    /**
     * Login through WX, using the same wrapper pattern and login type 5.
     */
    @Override
    public void loginByWX(final Context context, LoginWXParameters parameter, final UiDataListener<LoginWXBean> listener) {
        if (context == null) {
            return;
        }

        final int seq = SequenceNumber.getInstance().getSequenceNumber();
        SequenceNumber.getInstance().addSequenceNumber(seq, 5);

        NetworkAPI.loginByWX(context, seq, parameter, new UiDataListener<LoginWXBean>() {
            @Override
            public void onError(int seq, int errorCode, String message, Bundle extra) {
                // Errors are forwarded with the same seq, code, message and extra that NetworkAPI
                // supplied.
                SequenceNumber.getInstance().removeSequenceNumber(seq);
                if (listener != null) {
                    listener.onError(seq, errorCode, message, extra);
                }
            }

            @Override
            public void onFinish(int seq, LoginWXBean response, Bundle extra) {
                SequenceNumber.getInstance().removeSequenceNumber(seq);
                if (listener != null) {
                    listener.onFinish(seq, response, extra);
                }
            }
        });
    }

    /**
     * Registers an account by phone number.
     */
    @Override
    public void phoneRegister(final Context context, PhoneRegisterParameters parameter, final UiDataListener<PhoneRegisterBean> listener) {
        if (context == null) {
            return;
        }

        final int seq = SequenceNumber.getInstance().getSequenceNumber();
        // Among these methods only phoneRegister uses type 10, so cancelNetworkRequest leaves it
        // running; cancelRequest(10) is the way to stop it.
        SequenceNumber.getInstance().addSequenceNumber(seq, 10);

        NetworkAPI.phoneRegister(context, seq, parameter, new UiDataListener<PhoneRegisterBean>() {
            @Override
            public void onError(int seq, int errorCode, String message, Bundle extra) {
                SequenceNumber.getInstance().removeSequenceNumber(seq);
                if (listener != null) {
                    listener.onError(seq, errorCode, message, extra);
                }
            }

            @Override
            public void onFinish(int seq, PhoneRegisterBean response, Bundle extra) {
                SequenceNumber.getInstance().removeSequenceNumber(seq);
                if (listener != null) {
                    listener.onFinish(seq, response, extra);
                }
            }
        });
    }

    /**
     * Requests a random registration; it shares type 3 with dynamicCaptcha and simpleRegister.
     */
    @Override
    public void registerRand(final Context context, RegisterRandParameters parameter, final UiDataListener<RegisterRandBean> listener) {
        if (context == null) {
            return;
        }

        final int seq = SequenceNumber.getInstance().getSequenceNumber();
        // Because the type is 3, this request is cancelled along with a pending captcha or simple
        // registration.
        SequenceNumber.getInstance().addSequenceNumber(seq, 3);

        NetworkAPI.registerRand(context, seq, parameter, new UiDataListener<RegisterRandBean>() {
            @Override
            public void onError(int seq, int errorCode, String message, Bundle extra) {
                SequenceNumber.getInstance().removeSequenceNumber(seq);
                if (listener != null) {
                    listener.onError(seq, errorCode, message, extra);
                }
            }

            @Override
            public void onFinish(int seq, RegisterRandBean response, Bundle extra) {
                SequenceNumber.getInstance().removeSequenceNumber(seq);
                if (listener != null) {
                    listener.onFinish(seq, response, extra);
                }
            }
        });
    }

    /**
     * Resets a password; type 4 groups it with retrieveAccountPasswordCheck.
     */
    @Override
    public void resetPassword(final Context context, ResetPasswordParameters parameter, final UiDataListener<ResetPasswordBean> listener) {
        if (context == null) {
            return;
        }

        final int seq = SequenceNumber.getInstance().getSequenceNumber();
        // A cancel by type 4 stops both this request and a pending account or password check.
        SequenceNumber.getInstance().addSequenceNumber(seq, 4);

        NetworkAPI.resetPassword(context, seq, parameter, new UiDataListener<ResetPasswordBean>() {
            @Override
            public void onError(int seq, int errorCode, String message, Bundle extra) {
                SequenceNumber.getInstance().removeSequenceNumber(seq);
                if (listener != null) {
                    listener.onError(seq, errorCode, message, extra);
                }
            }

            @Override
            public void onFinish(int seq, ResetPasswordBean response, Bundle extra) {
                SequenceNumber.getInstance().removeSequenceNumber(seq);
                if (listener != null) {
                    listener.onFinish(seq, response, extra);
                }
            }
        });
    }

    /**
     * Runs the account or password check; it is registered under type 4 like resetPassword.
     */
    @Override
    public void retrieveAccountPasswordCheck(final Context context, RetrieveAccountPasswordCheckParameters parameter, final UiDataListener<RetrieveAccountPasswordCheckBean> listener) {
        if (context == null) {
            return;
        }

        final int seq = SequenceNumber.getInstance().getSequenceNumber();
        SequenceNumber.getInstance().addSequenceNumber(seq, 4);

        NetworkAPI.retrieveAccountPasswordCheck(context, seq, parameter, new UiDataListener<RetrieveAccountPasswordCheckBean>() {
            @Override
            public void onError(int seq, int errorCode, String message, Bundle extra) {
                // The entry is cleared on failure as well, so a failed check leaves nothing behind
                // for a later cancel to act on.
                SequenceNumber.getInstance().removeSequenceNumber(seq);
                if (listener != null) {
                    listener.onError(seq, errorCode, message, extra);
                }
            }

            @Override
            public void onFinish(int seq, RetrieveAccountPasswordCheckBean response, Bundle extra) {
                SequenceNumber.getInstance().removeSequenceNumber(seq);
                if (listener != null) {
                    listener.onFinish(seq, response, extra);
                }
            }
        });
    }

    /**
     * Simple registration, registered under type 3 and wrapped the same way as the other requests.
     */
    @Override
    public void simpleRegister(final Context context, SimpleRegisterParameters parameter, final UiDataListener<SimpleRegisterBean> listener) {
        if (context == null) {
            return;
        }

        final int seq = SequenceNumber.getInstance().getSequenceNumber();
        SequenceNumber.getInstance().addSequenceNumber(seq, 3);

        NetworkAPI.simpleRegister(context, seq, parameter, new UiDataListener<SimpleRegisterBean>() {
            @Override
            public void onError(int seq, int errorCode, String message, Bundle extra) {
                SequenceNumber.getInstance().removeSequenceNumber(seq);
                if (listener != null) {
                    listener.onError(seq, errorCode, message, extra);
                }
            }

            @Override
            public void onFinish(int seq, SimpleRegisterBean response, Bundle extra) {
                // Last of the identical wrappers: remove the entry, then forward the response bean
                // and extra bundle to a non-null listener.
                SequenceNumber.getInstance().removeSequenceNumber(seq);
                if (listener != null) {
                    listener.onFinish(seq, response, extra);
                }
            }
        });
    }
}
