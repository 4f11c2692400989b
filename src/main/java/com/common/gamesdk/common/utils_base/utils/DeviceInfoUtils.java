package com.common.gamesdk.common.utils_base.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>
 * Description: describes some values of device information.
 */
public final class DeviceInfoUtils {

    /**
     * China Mobile Communications Corporation the return value of the function in the "which
     * operators"
     */
    public static final int CARRIER_CMCC = 1;
    /**
     * China Unicom the return value of the function in the "which operators"
     */
    public static final int CARRIER_UNICOM = 2;
    /**
     * China Telecom the return value of the function in the "which operators"
     */
    public static final int CARRIER_TELECOM = 3;
    /**
     * Can not be identified/parsing which company, the return value in the function "which
     * operators"
     */
    public static final int CARRIER_UNKNOWN = -1;
    /**
     * Sentinel returned by the ID and address getters in place of null or an empty string.
     */
    public static final String UNKNOWN_VALUE = "UNKNOWN";
    /**
     * What Android 6.0 and later report in place of the Wi-Fi MAC address; it counts as unknown.
     */
    private static final String PLACEHOLDER_MAC = "02:00:00:00:00:00";
    /**
     * A negative value means the scale is not computed yet. Once set, it stays for the life of the
     * process.
     */
    private static float densityScale = -1;
    /**
     * Looks up the telephony service and calls a public no-argument method on it by name. Any
     * failure, including the permission error newer systems throw for device IDs even with the
     * permission, gives null, so the callers fall back to their "not available" value.
     */
    private static Object invokePhoneMethod(String methodName, Context context) {
        try {
            Object obj = Context.class.getMethod("getSystemService", String.class).
                    invoke(context, Context.TELEPHONY_SERVICE);
            return obj.getClass().getMethod(methodName).invoke(obj);
        } catch (Exception e) {
            return null;
        }
    }
    /**
     * Same lookup for methods with parameters. paramsType must match the declared signature
     * exactly, or getMethod fails.
     */
    private static Object invokePhoneMethod(String methodName, Class<?>[] paramsType, Object[] params, Context context) {

        try {
            Object obj = Context.class.getMethod("getSystemService", String.class).invoke(context, Context.TELEPHONY_SERVICE);
            return obj.getClass().getMethod(methodName, paramsType).invoke(obj, params);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }
    /**
     * Get platform name. Be always "<tt>ANDROID</tt>".
     *
     * @return <tt>"ANDROID"</tt>
     */
    public static String getPlatformName() {
        return "ANDROID";
    }

    /**
     * Get current app version code.
     *
     * @param context the context
     * @return Current version code of the app. Default value <tt>1</tt> when
     * specified app version code is not available.
     */
    public static long getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            return info.versionCode;
        } catch (NameNotFoundException e) {
        }

        // Fallback when the package is not found.
        return 1l;
    }

    /**
     * Get current app version name.
     *
     * @param context the context
     * @return Current version name of the app. Empty String when specified app version
     * name is not available.
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (NameNotFoundException e) {
            return "";
        }
    }

    /**
     * This method can get screen resolution, like 1920x1080, promised lower value
     * in first position
     *
     * @param context the context
     * @return 1080x1920
     */
    public static String getScreenResolution(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int w = display.getWidth();
        int h = display.getHeight();

        // The shorter side always comes first, so a 1920 by 1080 display reports "1080x1920" in
        // either orientation.
        return w < h ? (w + "x" + h) : (h + "x" + w);
    }

    private static boolean hasPermission(Context context, String permission) {
        PackageManager pm = context.getPackageManager();
        // Checks the grant for this app's own package.
        return pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Obtains unique device ID.
     *
     * @param context Context
     * @return your unique device ID which returned from IMEI if the IMEI is available,
     * otherwise, use MAC address.
     */
    public static String getDeviceUniqueId(Context context) {
        String imei = getImei(context);
        // Fallback order: IMEI, then the Wi-Fi MAC address, then UNKNOWN_VALUE. The result is
        // never null or empty.
        if (imei.equals(UNKNOWN_VALUE)) {
            if (hasPermission(context, "android.permission.ACCESS_WIFI_STATE")) {
                WifiManager mgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = mgr.getConnectionInfo();
                if (info != null) {
                    imei = info.getMacAddress();
                    if (TextUtils.isEmpty(imei) || PLACEHOLDER_MAC.equals(imei)) {
                        imei = UNKNOWN_VALUE;
                    }
                } else {
                    imei = UNKNOWN_VALUE;
                }
            } else {
                imei = UNKNOWN_VALUE;
            }
        }
        return imei;
    }

    /**
     * Get IMEI.
     *
     * @param context Context
     * @return IMEI. <tt>"UNKNOWN"</tt> if IMEI is not available.
     */
    public static String getImei(Context context) {
        String imei = null;
        if (hasPermission(context, "android.permission.READ_PHONE_STATE")) {
            imei = (String) invokePhoneMethod("getDeviceId", context);
        }

        // An ID made only of '0' characters counts as unavailable, the same as a null or empty
        // one.
        return (TextUtils.isEmpty(imei) || isAllZeros(imei)) ? UNKNOWN_VALUE : imei;
    }

    /**
     * Get the Wi-Fi network's MAC address.
     *
     * @param context Context
     * @return MAC address string. Be always <tt>"UNKNOWN"</tt> if the user does not
     * have the <tt>android.permission.ACCESS_WIFI_STATE</tt> permission.
     */
    private static String getWifiMacAddress(Context context) {
        if (hasPermission(context, "android.permission.ACCESS_WIFI_STATE")) {
            WifiManager mgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = mgr.getConnectionInfo();

            if (info == null) {
                return UNKNOWN_VALUE;
            }

            String macAddress = info.getMacAddress();
            return (TextUtils.isEmpty(macAddress) || PLACEHOLDER_MAC.equals(macAddress)) ? UNKNOWN_VALUE : macAddress;
        } else {
            return UNKNOWN_VALUE;
        }
    }

    private static long getCpuMaxFreq() {
        // Returns 0 when the value cannot be read.
        return readLongFromFile("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
    }

    private static long readLongFromFile(String fileName) {
        RandomAccessFile accessFile = null;
        // Stays 0 when the file is missing, empty or not a whole number. Only the first line is
        // parsed.
        Long value = 0L;
        try {
            File cores = new File(fileName);
            accessFile = new RandomAccessFile(cores, "r");
            // readLine returns null at end of file, and Long.valueOf(null) throws
            // NumberFormatException, which is caught below.
            value = Long.valueOf(accessFile.readLine());
        } catch (Exception e) {
            value = 0L;
        } finally {
            try {
                if (accessFile != null) {
                    accessFile.close();
                }
            } catch (IOException e) {
            }
        }

        return value;
    }

    private static RandomAccessFile openReadOnlyFile(String fileName) throws IOException {
        File inputFile = new File(fileName);
        return new RandomAccessFile(inputFile, "r");
    }

    /**
     * An empty string returns true, so callers test for empty first.
     */
    private static boolean isAllZeros(String str) {
        boolean allZeros = true;
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) != '0') {
                allZeros = false;
                break;
            }
        }

        return allZeros;
    }

    /**
     * Get the application label.
     *
     * @param context the context
     * @return the application label, <tt>null</tt> if it is not available
     */
    public static String getApplicationName(Context context) {
        String appName = null;
        try {
            PackageManager pm = context.getPackageManager();
            appName = pm.getApplicationInfo(context.getPackageName(), 0).loadLabel(pm).toString();
        } catch (NameNotFoundException e) {
        }

        // null when the package is not found.
        return appName;
    }

    /**
     * Which operators the SIM card belongs to, parsed from the IMSI.
     *
     * @param context the context
     * @return one of <tt>CARRIER_CMCC</tt>, <tt>CARRIER_UNICOM</tt>, <tt>CARRIER_TELECOM</tt>
     * or <tt>CARRIER_UNKNOWN</tt>
     */
    public static int getCarrier(Context context) {
        if (!hasPermission(context, "android.permission.READ_PHONE_STATE")) {
            return CARRIER_UNKNOWN;
        }

        // The boxed result is unboxed for the comparison.
        if ((Integer) invokePhoneMethod("getSimState", context) != TelephonyManager.SIM_STATE_READY) {
            return CARRIER_UNKNOWN;
        }

        String imsi = (String) invokePhoneMethod("getSubscriberId", context);
        if (TextUtils.isEmpty(imsi)) {
            return CARRIER_UNKNOWN;
        }

        // contains matches a code anywhere in the IMSI, not only at the start. The groups are
        // tested in order and the first hit wins.
        if (imsi.contains("46000") || imsi.contains("46002") || imsi.contains("46007")) {
            return CARRIER_CMCC;
        }
        if (imsi.contains("46001") || imsi.contains("46006")) {
            return CARRIER_UNICOM;
        }
        if (imsi.contains("46003") || imsi.contains("46005")) {
            return CARRIER_TELECOM;
        }

        return CARRIER_UNKNOWN;
    }

    /**
     * Get IMSI.
     *
     * @param context Context
     * @return IMSI. <tt>"UNKNOWN"</tt> if IMSI is not available.
     */
    private static String getImsi(Context context) {
        String imsi = null;
        if (hasPermission(context, "android.permission.READ_PHONE_STATE")) {
            imsi = (String) invokePhoneMethod("getSubscriberId", context);
        }

        return (TextUtils.isEmpty(imsi) || isAllZeros(imsi)) ? UNKNOWN_VALUE : imsi;
    }

    /**
     * Get the first non-loopback address of the network interfaces.
     *
     * @return the host address, <tt>"UNKNOWN"</tt> if none is found
     */
    private static String getLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces == null) {
                return UNKNOWN_VALUE;
            }

            while (interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                if (addresses == null) {
                    continue;
                }

                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (!address.isLoopbackAddress()) {
                        // Returns the first non-loopback address in enumeration order, which may
                        // be IPv6 or link-local.
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
        }

        return UNKNOWN_VALUE;
    }

    /**
     * Get the screen orientation either portrait or landscape.
     *
     * @param context <tt>Context</tt>
     * @return the orientation of the screen either portrait or landscape. Be always
     * <tt>Configuration#ORIENTATION_{PORTRAIT|LANDSCAPE}
     * </tt>
     */
    private static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    /**
     * Install APK.
     *
     * @param context the context
     * @param apkFile the apk file to install.
     */
    private static void installApk(Context context, File apkFile) {
        try {
            Uri uri = Uri.fromFile(apkFile);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Starting an activity from a context that is not an Activity requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            if (null != apkFile) {
                // If the install screen cannot be started, the APK file is deleted.
                apkFile.delete();
            }
        }
    }

    /**
     * is the phone's orientation is landscape ?
     *
     * @param context the context
     * @return <tt>true</tt> if orientation is landscape, else <tt>false</tt>
     */
    private static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Is the phone number is Chinese mainland?
     *
     * @param phoneNumber the phone number
     * @return <tt>true</tt> for Chinese mainland phone number, otherwise <tt>false</tt>
     */
    private static boolean isChinesePhoneNumber(String phoneNumber) {
        Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
        // Spaces are removed first, then every "+86". What remains must be exactly 11 digits
        // matching the pattern. Example: "+86 138 0000 0000" becomes "13800000000". A null number
        // throws NullPointerException.
        phoneNumber = phoneNumber.replace(" ", "");
        if (phoneNumber.startsWith("+86")) {
            phoneNumber = phoneNumber.replace("+86", "");
        }
        Matcher m = p.matcher(phoneNumber);
        return m.matches();
    }


    /**
     * This method indicate the device can support the telephony, if the device has the
     * telephony radio.<br/>
     * The {@link android.telephony.TelephonyManager#getPhoneType()} will
     * return <tt>PHONE_TYPE_NONE</tt> if current device is not supporting radio.
     *
     * @param context the context
     * @return <tt>true</tt> if current device is supporting radio， else <tt>false</tt>
     */
    private static boolean hasTelephony(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    /**
     * Whether the device has external storage.
     *
     * @param context the context
     * @return <tt>true</tt> if the external storage is mounted and readable, else <tt>false</tt>
     */
    private static boolean isExternalStorageAvailable(Context context) {
        // READ_EXTERNAL_STORAGE is checked only from KITKAT on. Older versions go straight to the
        // mount state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (!hasPermission(context, "android.permission.READ_EXTERNAL_STORAGE")) {
                return false;
            }
        }

        final String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts, so a read-only mount returns false.
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /**
     * Get application signature MD5 hash.
     *
     * @param context     the context
     * @param packageName the package name
     * @return the signature MD5 hash
     */
    private static String getSignatureHash(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();

        try {
            PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;

            StringBuilder ib = new StringBuilder();
            // All signatures are concatenated in array order before hashing, so a package with
            // several signatures yields one hash over all of them.
            for (Signature sig : signatures) {
                ib.append(sig.toCharsString());
            }

            return Md5Utils.md5HexString(ib.toString());
        } catch (NameNotFoundException e) {
            e.printStackTrace();
            LogUtils.debug_e(e.toString());
        }

        // null when the package is not found.
        return null;
    }

    /**
     * Get self signature MD5 hash.
     *
     * @param context the context
     * @return the signature md5 hash
     */
    private static String getSelfSignatureHash(Context context) {
        String packageName = context.getPackageName();
        PackageManager pm = context.getPackageManager();

        try {
            PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;

            StringBuilder ib = new StringBuilder();
            for (Signature sig : signatures) {
                ib.append(sig.toCharsString());
            }

            return Md5Utils.md5HexString(ib.toString());
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }



    private static int getDpi(Context context) {
        if (densityScale < 0) {
            // Density relative to 1.5. Example: a density of 3.0 gives a scale of 2.0 and 480 dpi.
            // The scale is computed once from the first context and shared with getDensityScale.
            densityScale = context.getResources().getDisplayMetrics().density / 1.5f;
        }

        // density relative to hdpi (1.5), scaled to 240 dpi
        return (int) (densityScale * 240);
    }

    private static float getDensityScale(Context context) {
        if (densityScale < 0) {
            densityScale = context.getResources().getDisplayMetrics().density / 1.5f;
        }

        return densityScale;
    }

    private static double getScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        // diagonal size = √(width² + height²) / dpi
        double diagonalPixels = Math.sqrt(width * width + height * height);
        int dpi = getDpi(context);

        // Example: 1080 by 1920 pixels gives a diagonal of about 2203 pixels, and at 480 dpi that
        // is about 4.59.
        return (diagonalPixels / dpi);
    }

    private static int[] getScreenPixels(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        // Raw width and height for the current orientation, not reordered as in
        // getScreenResolution.
        int[] size = new int[2];
        size[0] = width;
        size[1] = height;

        return size;
    }
}
