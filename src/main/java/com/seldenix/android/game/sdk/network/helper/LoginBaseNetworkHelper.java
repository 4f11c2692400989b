/*
 * Parses login replies for the login helpers. Each subclass fixes the bean type, and a success
 * reply fills that bean with account id, account name, token, avatar and nickname. Reflection on
 * the subclass's generic superclass picks the bean class, and a fresh bean is built for each
 * reply. Code 0 goes to notifyDataChanged and any other code to notifyErrorHappened; -3 marks an
 * empty reply and -2 a format or parse failure.
 */
package com.seldenix.android.game.sdk.network.helper;

import android.content.Context;
import android.text.TextUtils;

import com.seldenix.android.game.network.NetworkRequestHandler;
import com.seldenix.android.game.sdk.network.bean.LoginBaseBean;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONObject;

public class LoginBaseNetworkHelper<T extends LoginBaseBean> extends NetworkRequestHandler<T> {

    private static final String TAG = "LoginBaseNetworkHelper";

    public LoginBaseNetworkHelper(Context context, int requestID) {
        super(context, requestID);
        // The type lookup runs during construction. A helper made without a concrete bean type,
        // such as new LoginBaseNetworkHelper<LoginPhoneBean>(...), therefore throws
        // ClassCastException here rather than on its first reply.
        createInstanceT();
    }

    /**
     * Creates a new bean of the concrete subclass's type argument through its no-arg constructor.
     */
    private <T> T createInstanceT() {
        Class<T> entityClass = null;
        // For LoginPhoneNetworkHelper this yields LoginBaseNetworkHelper<LoginPhoneBean>, whose
        // first type argument is LoginPhoneBean.
        Type t = getClass().getGenericSuperclass();
        ParameterizedType p = (ParameterizedType) t;
        entityClass = (Class<T>) p.getActualTypeArguments()[0];
        try {
            return entityClass.getConstructor().newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        // Reached after a reflection failure has been printed. A null bean makes disposeResponse
        // throw at setResult, and its catch reports that as -2.
        return null;
    }

    @Override
    protected void disposeResponse(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                String jsonString = this.transformResponse(response);
                if (TextUtils.isEmpty(jsonString)) {
                    notifyErrorHappened(-2,
                            responseContentFormatError(), getExtra());
                    return;
                }
                JSONObject content = new JSONObject(jsonString);
                int resultCode = content.getInt("code");
                String resultMessage = content.getString("msg");
                final boolean result = resultCode == 0;
                if (result) {
                    T data = this.createInstanceT();
                    data.setResult(result);
                    data.setCode(resultCode);
                    data.setMessage(resultMessage);
                    JSONObject jsonData = content.getJSONObject("data");
                    // getString turns a numeric aid into text, so 1024 is stored as "1024".
                    data.setUserId(jsonData.getString("aid"));
                    data.setAccount(jsonData.getString("account"));
                    data.setToken(jsonData.getString("atoken"));
                    data.setAvatar(jsonData.getString("avatar"));
                    // nickname is optional and becomes an empty string when absent. The other four
                    // keys are required, and a missing one throws into the -2 path.
                    data.setNickName(jsonData.optString("nickname"));
                    notifyDataChanged(data, getExtra());
                } else {
                    notifyErrorHappened(resultCode, resultMessage, getExtra());
                }
            } catch (Exception e) {
                notifyErrorHappened(-2,
                        responseContentParseError(), getExtra());
            }
        } else {
            notifyErrorHappened(-3,
                    responseContentEmpty(), getExtra());
        }
    }

}
