/*
 * Reports the device's connection state through Android system services. getNetworkName is the
 * public entry: it checks READ_PHONE_STATE, then getNetworkCode reads the active network and, for
 * mobile, the telephony subtype. toNetworkClass collapses that subtype into one of the NETWORK_
 * codes, which is then mapped to a text label. The static manager and WifiInfo fields only hold
 * the object fetched by the most recent call, because each getter fetches it again from the given
 * context.
 */
package com.common.gamesdk.common.utils_base.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * 检测网络状态工具类  <br/> 必须配置权限
 **/
public final class NetworkUtils {

    private static ConnectivityManager connectivityManager;

    private static TelephonyManager telephonyManager;

    private static WifiInfo wifiInfo;

    /**
     * These result codes are set at 257–262 so they never overlap the subtype codes 1–15 below;
     * toNetworkClass switches over both kinds in one statement.
     */
    public static final int NETWORK_2G = 257;
    public static final int NETWORK_3G = 258;
    public static final int NETWORK_4G = 259;
    public static final int NETWORK_WIFI = 260;
    public static final int NETWORK_UNKNOWN = 261;//5G
    public static final int NETWORK_NONE = 262;

    /**
     * These are compared against the values returned by TelephonyManager.getNetworkType() in
     * toNetworkClass.
     */
    private static final int TYPE_GPRS = 1;
    private static final int TYPE_EDGE = 2;
    private static final int TYPE_UMTS = 3;
    private static final int TYPE_CDMA = 4;
    private static final int TYPE_EVDO_0 = 5;
    private static final int TYPE_EVDO_A = 6;
    private static final int TYPE_1XRTT = 7;
    private static final int TYPE_HSDPA = 8;
    private static final int TYPE_HSUPA = 9;
    private static final int TYPE_HSPA = 10;
    private static final int TYPE_IDEN = 11;
    private static final int TYPE_EVDO_B = 12;
    private static final int TYPE_LTE = 13;
    private static final int TYPE_EHRPD = 14;
    private static final int TYPE_HSPAP = 15;

    /**
     * 判断是否有可用的连接
     *
     * @param context the context
     * @return true 有连接 false 无连接
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = getConnectivityManager(context);
        if (cm == null) {
            return false;
        }
        try {
            // This reads the static field, which getConnectivityManager has just set to the same
            // object as cm.
            NetworkInfo[] infos = connectivityManager.getAllNetworkInfo();
            if (infos != null) {
                for (NetworkInfo ni : infos) {
                    // True as soon as any known network, not only the active one, is in the
                    // CONNECTED state.
                    if (ni != null && ni.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取ConnectivityManager
     */
    private static ConnectivityManager getConnectivityManager(Context context) {
        // The cached field is cleared and looked up again on every call, so nothing is reused
        // between calls and the field reflects the latest context.
        if (connectivityManager != null) {
            connectivityManager = null;
        }
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager;
    }

    private static TelephonyManager getTelephonyManager(Context context) {
        if (telephonyManager != null) {
            telephonyManager = null;
        }
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager;
    }

    /**
     * 判断网络是否连接wifi
     *
     * @param context 环境
     * @return true 是 false 否
     */
    private static boolean isWifi(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return (info != null && info.getType() == ConnectivityManager.TYPE_WIFI);
    }

    /**
     * 判断网络是否为移动网络
     *
     * @param context 环境
     * @return true 是 false 否
     */
    private static boolean isMobile(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE);
    }

    /**
     * 获取到网络信息
     *
     * @param context 环境
     * @return 返回活动的网络
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        // getConnectivityManager is called twice here, and each call does a fresh system-service
        // lookup.
        return getConnectivityManager(context) == null ? null : getConnectivityManager(context).getActiveNetworkInfo();
    }

    /**
     * 获取网状态信息
     *
     * @param context 环境
     * @return the WI fI info
     */
    private static WifiInfo getWifiInfo(Context context) {
        if (wifiInfo != null) {
            wifiInfo = null;
        }
        // The WifiManager is looked up through the application context, not the context passed in.
        wifiInfo = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        return wifiInfo;
    }

    /**
     * 获取wifi 链接速率
     *
     * @param context 环境
     * @return 链接速率
     */
    private static int getWifiLinkSpeed(Context context) {
        WifiInfo wifiInfo = getWifiInfo(context);
        return wifiInfo == null ? 0 : wifiInfo.getLinkSpeed();
    }

    /**
     * 获取wifi的RSSI
     * @param context 环境
     * @return 返回当前网络的wifi 的rssi 信号强度
     */
    private static int getWifiRssi(Context context) {
        WifiInfo wifiInfo = getWifiInfo(context);
        return wifiInfo == null ? 0 : wifiInfo.getRssi();
    }

    /**
     * 获取到网络状态
     *
     * @param context 环境
     * @return 网络状态
     */
    private static int getNetworkClass(Context context) {
        return getNetworkCode(context);
    }

    /**
     * 获取网络状态
     *
     * @param context 环境
     * @return 网络状态
     */
    private static int getNetworkCode(Context context) {
        // NETWORK_UNKNOWN stays as the result when a manager is null, when the active network is
        // neither WiFi nor mobile, or when an exception is thrown.
        int netState = NETWORK_UNKNOWN;

        try {
            ConnectivityManager cm = getConnectivityManager(context);
            if (cm == null) {
                return netState;
            }
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            // A missing, unavailable or unconnected active network gives NETWORK_NONE.
            if (info != null && info.isAvailable() && info.isConnected()) {
                int nType = info.getType();
                if (nType == ConnectivityManager.TYPE_WIFI) {
                    netState = NETWORK_WIFI;
                } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                    TelephonyManager tm = getTelephonyManager(context);
                    if (tm == null) {
                        return netState;
                    }
                    int nSubType = tm.getNetworkType();
                    // The raw telephony subtype shares this variable with the NETWORK_ codes; the
                    // non-overlapping ranges let toNetworkClass tell them apart.
                    netState = nSubType;
                }
            } else {
                netState = NETWORK_NONE;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        // Example: WiFi stores 260, which passes through as NETWORK_WIFI. A mobile subtype of 13
        // maps to NETWORK_4G. Any subtype not listed in the switch falls to NETWORK_UNKNOWN.
        return toNetworkClass(netState);
    }

    /**
     * 转换到网络状态
     *
     * @param netState 网络状态
     * @return 返回当前的网络状态
     */
    private static int toNetworkClass(int netState) {
        int netClass = NETWORK_UNKNOWN;
        switch (netState) {
            case NETWORK_WIFI:
                netClass = NETWORK_WIFI;
                break;
            case TYPE_GPRS:
            case TYPE_EDGE:
            case TYPE_CDMA:
            case TYPE_1XRTT:
            case TYPE_IDEN:
                netClass = NETWORK_2G;
                break;
            case TYPE_UMTS:
            case TYPE_EVDO_0:
            case TYPE_EVDO_A:
            case TYPE_HSDPA:
            case TYPE_HSUPA:
            case TYPE_HSPA:
            case TYPE_EVDO_B:
            case TYPE_EHRPD:
            case TYPE_HSPAP:
                netClass = NETWORK_3G;
                break;
            case TYPE_LTE:
                netClass = NETWORK_4G;
                break;
            case NETWORK_NONE:
                netClass = NETWORK_NONE;
                break;
            default:
                netClass = NETWORK_UNKNOWN;
        }
        return netClass;
    }


    /***
     * 获取网络状态
     * @param context 环境
     * @return 返回当前网络的状态
     */
    public static String getNetworkName(Context context) {
        // Every outcome other than 2G, 3G, 4G and WIFI yields the label "5G", including a missing
        // permission, no connection and unknown types.
        String strNetworkType = "5G";
        // The permission is checked before getNetworkCode, which calls
        // TelephonyManager.getNetworkType() on the mobile path.
        boolean hasPer = hasPermission(context, Manifest.permission.READ_PHONE_STATE);
        if (!hasPer){
            return strNetworkType;
        }
        switch (getNetworkCode(context)) {
            case NETWORK_2G:
                strNetworkType = "2G";
                break;
            case NETWORK_3G:
                strNetworkType = "3G";
                break;
            case NETWORK_4G:
                strNetworkType = "4G";
                break;
            case NETWORK_WIFI:
                strNetworkType = "WIFI";
                break;
            case NETWORK_UNKNOWN:
                strNetworkType = "5G";
                break;
            case NETWORK_NONE:
                strNetworkType = "5G";
                break;
            default:
                strNetworkType = "5G";
                break;
        }
        return strNetworkType;
    }

    private static boolean hasPermission(Context context, String permission) {
        // Checks the grant state for this app's own package name.
        int result = context.getPackageManager().checkPermission(permission, context.getPackageName());
        return result == PackageManager.PERMISSION_GRANTED;
    }


}
