/*
 * Wraps a ProgressDialog that is created in the constructor with a default "Loading..." message.
 * show and dismiss are posted to a Handler on the main looper, so the dialog is only shown or
 * dismissed on the UI thread. updateMessage sets the text directly, without posting.
 */
package com.common.gamesdk.common.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * loading框
 */
public final class LoadingDialog {

    private ProgressDialog p_dialog;
    private Handler p_handler = new Handler(Looper.getMainLooper());

    private LoadingDialog(Context context){
        p_dialog = new ProgressDialog(context);
        p_dialog.setMessage("Loading...");
    }

    /**
     * 设置信息
     */
    private void updateMessage(String msg) {
        p_dialog.setMessage(msg);
    }

    /**
     * 显示
     */
    private void show() {
        try {
            if(p_dialog != null){
                // Only the post happens here; the dialog appears later, when the main thread runs
                // the queued Runnable.
                p_handler.post(new Runnable(){
                    public void run() {
                        p_dialog.show();
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * 隐藏
     */
    private void dismiss() {
        // isShowing is checked on the calling thread when dismiss is called, before the dismiss is
        // posted.
        if((p_dialog != null) && p_dialog.isShowing()){
            p_handler.post(new Runnable(){
                public void run(){
                    try {
                        p_dialog.dismiss();
                    } catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }
    }

}
