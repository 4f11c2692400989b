/*
 * Builds and drives the account-and-password login panel. getView inflates the layout on first
 * call, finds each widget, hides the QQ and WeChat rows when their app ids are missing, then wires
 * listeners and prefills the latest saved account. Clicks go to an OnNormalLoginListener. A login
 * click builds a LoginParametersHolder: a token login when the password box's tag holds a saved
 * UserEntity, otherwise a validated password login from the typed text. That tag is the shared
 * state, and editing either box clears it.
 */
package com.seldenix.android.game.sdk.account.login;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seldenix.android.game.sdk.account.AccountHistoryListComparator;
import com.seldenix.android.game.sdk.account.UserEntity;
import com.seldenix.android.game.sdk.account.login.adapter.ListAdapter;
import com.seldenix.android.game.sdk.config.ConfigWrapper;
import com.seldenix.android.game.sdk.database.UserDAO;
import com.seldenix.android.game.util.DynamicResource;
import com.seldenix.android.game.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NormalLogin {
  /**
   * Fixed text put in the password box when the latest saved user has a login token; a token login
   * sends this value as its password, and focusing the box wipes it.
   */
  private static final String DEFAULT_PASSWORD = "ciphertext";
  
  /**
   * Receives each user action from the panel; every click handler checks for a null listener and
   * does nothing without one.
   */
  public interface OnNormalLoginListener {
    void onLogin(LoginParametersHolder parametersHolder);
    
    void onRetrieveAccountClick();
    
    void onPhoneLoginClick();
    
    void onRegisterClick();
    
    void onQQLoginClick(); // qq登录
    
    void onWeChatLoginClick(); // 微信登录
  }
  
  private Context mContext;
  private OnNormalLoginListener mListener;
  /**
   * Filled and sorted by initData; a null result from UserDAO becomes an empty list.
   */
  private List<UserEntity> mAccountHistory;
  private ListAdapter mAdapter;
  
  /**
   * Takes focus when the panel starts and on reset, instead of an input box.
   */
  private EditText mEtFocus;
  private LinearLayout mLlAccount;
  private EditText mEtAccount;
  private LinearLayout mLlPassword;
  private EditText mEtPassword;
  private TextView mTvRetrieveAccount;
  private TextView mTvRetrievePhone;
  private Button mBtnLogin;
  private RelativeLayout mRlPhone;
  private TextView mTvRegister;
  private View mView;
  private RelativeLayout mRlQQ; //QQ登录
  private RelativeLayout mRlWeChat; //微信登录
  
  public NormalLogin(Context context) {
    mContext = context;
  }
  
  /**
   * Checks the typed input in order: empty account, then password empty or shorter than 6, then
   * longer than 20. It shows a short toast for the first failure and returns false. For example, a
   * 5-character password fails the second check and a 21-character one fails the third; 6 to 20
   * characters passes.
   */
  private boolean checkInput() {
    String account = mEtAccount.getText().toString();
    String password = mEtPassword.getText().toString();
    
    if (TextUtils.isEmpty(account)) {
      ToastUtil.getInstance()
          .show(mContext, "\u8bf7\u8f93\u5165\u7528\u6237\u540d",
              Toast.LENGTH_SHORT);
      return false;
    } else if (TextUtils.isEmpty(password) || password.length() < 6) {
      ToastUtil.getInstance()
          .show(mContext, "\u5bc6\u7801\u8981\u6c426-20\u4f4d\u4e4b\u95f4",
              Toast.LENGTH_SHORT);
      return false;
    } else if (password.length() > 20) {
      ToastUtil.getInstance()
          .show(mContext, "\u5bc6\u7801\u8981\u6c426-20\u4f4d\u4e4b\u95f4",
              Toast.LENGTH_SHORT);
      return false;
    }
    return true;
  }
  
  /**
   * Every widget field is null until this runs; getView calls it only while mView is null, so it
   * runs once. Layout and ids are looked up by name through DynamicResource.
   */
  private void inflater() {
    LayoutInflater inflater = LayoutInflater.from(mContext);
    mView = inflater.inflate(DynamicResource.layout(mContext, "xsdk_fragment_normal_login"), null);
    mEtFocus = (EditText) mView.findViewById(DynamicResource.id(mContext, "etFocus"));
    mLlAccount = (LinearLayout) mView.findViewById(DynamicResource.id(mContext, "llAccount"));
    mEtAccount = (EditText) mView.findViewById(DynamicResource.id(mContext, "etAccount"));
    mLlPassword = (LinearLayout) mView.findViewById(DynamicResource.id(mContext, "llPassword"));
    mEtPassword = (EditText) mView.findViewById(DynamicResource.id(mContext, "etPassword"));
    mTvRetrieveAccount = (TextView) mView.findViewById(DynamicResource.id(mContext, "tvRetrieveAccount"));
    mTvRetrievePhone = (TextView) mView.findViewById(DynamicResource.id(mContext, "tvRetrievePhone"));
    mBtnLogin = (Button) mView.findViewById(DynamicResource.id(mContext, "btnLogin"));
    mRlPhone = (RelativeLayout) mView.findViewById(DynamicResource.id(mContext, "rlPhone"));
    mRlQQ = (RelativeLayout) mView.findViewById(DynamicResource.id(mContext, "rlQQ")); //QQ登录
    mRlWeChat = (RelativeLayout) mView.findViewById(DynamicResource.id(mContext, "rlWeChat")); //微信登录
    mTvRegister = (TextView) mView.findViewById(DynamicResource.id(mContext, "tvRegister"));
    
    //此处处理QQ登录布局
    String qqLoginAppId = ConfigWrapper.getInstance()
        .get(ConfigWrapper.QQ_LOGIN_APP_ID);
    if (qqLoginAppId == null || "".equals(qqLoginAppId)) { //qq的appId为空则不显示qq账号登录
      mRlQQ.setVisibility(View.GONE);
    } else {
      mRlQQ.setVisibility(View.VISIBLE);
    }
    
    //此处处理微信登录布局
    String weChatLoginAppId = ConfigWrapper.getInstance()
        .getWeChatLoginAppID();
    if (weChatLoginAppId == null || "".equals(weChatLoginAppId)) { //微信的appId为空则不显示微信登录
      mRlWeChat.setVisibility(View.GONE);
    } else {
      mRlWeChat.setVisibility(View.VISIBLE);
    }
    
    // Listeners are attached only after every view is found, since initEvents uses each field.
    initEvents();
  }
  
  /**
   * Returns true only when at least one saved account user exists, after sorting the list with
   * AccountHistoryListComparator.
   */
  private boolean initData() {
    mAccountHistory = UserDAO.getAccountUsers();
    if (null == mAccountHistory) {
      mAccountHistory = new ArrayList<UserEntity>();
    }
    if (mAccountHistory != null && mAccountHistory.size() > 0) {
      Collections.sort(mAccountHistory, new AccountHistoryListComparator());
      return true;
    }
    return false;
  }
  
  private void initEvents() {
    mEtFocus.setFocusable(true);
    mEtFocus.requestFocus();
    
    // The cursor stays hidden until the account box is tapped; its click listener turns it on.
    mEtAccount.setCursorVisible(false);
    // Runs before the text watchers below are attached, so prefilling the boxes here does not fire
    // them, and the saved user stays in the password tag.
    setLatestUserData();
    // 添加输入监听，当用户点击账号输入框时，将光标设为可见，并关闭密码框
    mEtAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        mLlAccount.setSelected(hasFocus);
        mLlPassword.setSelected(!hasFocus);
      }
    });
    mEtAccount.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mEtAccount.setCursorVisible(true);
      }
    });
    mEtAccount.addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }
      
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }
      
      @Override
      public void afterTextChanged(Editable s) {
        mEtPassword.setText("");
        mEtPassword.setTag(null);
      }
    });
    
    mEtPassword.addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }
      
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }
      
      @Override
      public void afterTextChanged(Editable s) {
        mEtPassword.setTag(null);
      }
    });
    
    mEtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        mLlPassword.setSelected(hasFocus);
        if (hasFocus) {
          mLlAccount.setSelected(false);
          String password = mEtPassword.getText()
              .toString();
          // Clearing the prefilled text on focus ends token login for this user, so they must type
          // a password.
          if (!TextUtils.isEmpty(password) && password.equals(DEFAULT_PASSWORD)) {
            mEtPassword.setText("");
            mEtPassword.setTag(null);
          }
        }
      }
    });
    
    // Hidden from the start, though its click handler is still wired.
    mTvRetrieveAccount.setVisibility(View.GONE);
    mTvRetrieveAccount.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mListener != null) {
          mListener.onRetrieveAccountClick();
        }
      }
    });
    mRlPhone.setVisibility(View.GONE);
    mRlPhone.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mListener != null) {
          mListener.onPhoneLoginClick();
        }
      }
    });
    // Stays visible and opens phone login, the same action as the hidden phone row.
    mTvRetrievePhone.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mListener != null) {
          mListener.onPhoneLoginClick();
        }
      }
    });
    
    mRlQQ.setOnClickListener(new View.OnClickListener() { // qq登录
      @Override
      public void onClick(View v) {
        if (mListener != null) {
          mListener.onQQLoginClick();
        }
      }
    });
    
    mRlWeChat.setOnClickListener(new View.OnClickListener() { // 微信登录按钮
      @Override
      public void onClick(View v) {
        if (mListener != null) {
          mListener.onWeChatLoginClick();
        }
      }
    });
    
    mTvRegister.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mListener != null) {
          mListener.onRegisterClick();
        }
      }
    });
    
    mBtnLogin.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mListener != null) {
          LoginParametersHolder holder = new LoginParametersHolder();
          UserEntity user = null;
          Object obj = mEtPassword.getTag();
          // A UserEntity tag means the box shows DEFAULT_PASSWORD for a saved user with a token.
          // The click becomes a token login with mPlainText false and skips checkInput.
          if (obj != null && obj instanceof UserEntity) {
            user = (UserEntity) obj;
            holder.mUserId = user.getUserId();
            holder.mAccount = user.getAccount();
            holder.mPassword = DEFAULT_PASSWORD;
            holder.mLoginToken = user.getLoginToken();
            holder.mLoginType = LoginType.LOGIN_TYPE_TOKEN;
            holder.mPlainText = false;
          } else {
            
            // Only typed credentials are validated; a failed check sends nothing to the listener.
            if (!checkInput()) {
              return;
            }
            // The user id is null for a password login, not the empty default from
            // LoginParametersHolder.
            holder.mUserId = null;
            holder.mAccount = mEtAccount.getText()
                .toString();
            holder.mPassword = mEtPassword.getText()
                .toString();
            holder.mLoginToken = "";
            holder.mLoginType = LoginType.LOGIN_TYPE_PASSWORD;
            holder.mPlainText = true;
          }
          holder.mLoginFrom = LoginFrom.LOGIN_FROM_SDK_ACCOUNT_VIEW;
          mListener.onLogin(holder);
        }
      }
    });
  }
  
  /**
   * Clears the password and saved user after any failed login, so the next try needs a typed
   * password.
   */
  public void doLoginFailed() {
    mEtPassword.setText("");
    mEtPassword.setTag(null);
  }
  
  /**
   * Later calls return the same View without inflating again.
   */
  public View getView() {
    if (null == mView) {
      inflater();
    }
    return mView;
  }
  
  /**
   * The null checks let this run before getView has inflated the layout; in that case it does
   * nothing.
   */
  public void reset() {
    if (mEtFocus != null) {
      mEtFocus.setFocusable(true);
      mEtFocus.requestFocus();
    }
    if (mLlAccount != null) {
      mLlAccount.setSelected(false);
    }
    if (mLlPassword != null) {
      mLlPassword.setSelected(false);
    }
  }
  
  /**
   * Reads saved account users again, sorts them with AccountHistoryListComparator and takes the
   * first. Its display account goes in the account box. If it has a token, the password box gets
   * DEFAULT_PASSWORD and its tag holds the user; with no token or no users, the boxes are emptied
   * and the tag cleared.
   */
  public void setLatestUserData() {
    List<UserEntity> users = UserDAO.getAccountUsers();
    if (users != null && users.size() > 0) {
      Collections.sort(users, new AccountHistoryListComparator());
      UserEntity user = users.get(0);
      mEtAccount.setText(user.getDisplayAccount());
      String token = user.getLoginToken();
      if (!TextUtils.isEmpty(token)) {
        // Once the watchers exist, this setText clears the tag through the password watcher, so
        // setTag must come after it for the saved user to stay.
        mEtPassword.setText(DEFAULT_PASSWORD);
        mEtPassword.setTag(user);
      } else {
        mEtPassword.setText("");
        mEtPassword.setTag(null);
      }
    } else {
      mEtAccount.setText("");
      mEtPassword.setText("");
      mEtPassword.setTag(null);
    }
  }
  
  /**
   * Handlers read mListener when clicked, so setting it after getView still takes effect.
   */
  public void setOnNormalLoginListener(OnNormalLoginListener listener) {
    mListener = listener;
  }
  
  
}
