/*
 * Callbacks for the exit flow: the user cancels the exit dialog, confirms it, or exit proceeds
 * with no dialog.
 */
package com.common.gamesdk.listener;

public interface ExitCallBackLister {


    /**
     * 弹出退出游戏对话框，用户取消后触发
     */
    public abstract void onExitDialogCancel();

    /**
     * 弹出对话框，用户选择退出游戏，随后触发
     */
    public abstract void onExitDialogSuccess();

    /**
     * 不弹出退出游戏对话框，直接进行退出处理
     */
    public abstract void onNotExitDialog();
}
