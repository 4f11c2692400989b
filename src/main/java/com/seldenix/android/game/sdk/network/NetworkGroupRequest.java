package com.seldenix.android.game.sdk.network;

/**
 * 网络请求组类型<br>
 * 通过SequenceNumber的addSequenceNumber([请求id], [组Id])添加到对应的组<br>
 * 通过SequenceNumber的cancelRequest关闭指定组的网络请求
 *
 */
public class NetworkGroupRequest
{
	// 获取timestamp的请求组
	public final static int GROUP_TIMESTAMP_REQUEST = 1;
	// 升级的请求组
	public final static int GROUP_UPGRADE_REQUEST = 2;
	// 注册的请求组
	public final static int GROUP_REGISTER_REQUEST = 3;
	// 找回密码的请求组
	public final static int GROUP_RETRIEVE_REQUEST = 4;
	// 登录的请求组
	public final static int GROUP_LOGIN_REQUEST = 5;
	// 充值的请求组
	public final static int GROUP_PAY_REQUEST = 6;
	// 提交游戏数据的请求组
	public final static int GROUP_SUBMIT_REQUEST = 7;
	// crash upload network request group
	public final static int GROUP_CRASH_UPLOAD_REQUEST = 8;

	// switch UID request group
	public final static int GROUP_SWITCH_UID_REQUEST = 9;
	// phone register request group
	public final static int GROUP_PHONE_REGISTER_REQUEST = 10;

}
