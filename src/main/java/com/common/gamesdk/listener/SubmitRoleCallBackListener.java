package com.common.gamesdk.listener;

/**
 * Result of submitting role information. The success payload has no fixed type, so it is passed as
 * Object.
 */
public interface SubmitRoleCallBackListener {
    /**
     * 提交角色信息失败回调
     *
     * @param errorCode 错误码
     * @param errorMsg  错误信息
     */
    public void onFailure(int errorCode, String errorMsg);

    /**
     * 提交角色信息成功回调
     *
     * @param data 返回的数据
     */
    public void onSuccess(Object data);
}
