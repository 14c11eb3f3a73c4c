/*
 * Static helpers that gather device and app facts for ad requests, style ad labels, and choose
 * cache and download folders. buildRequestParams assembles the request map from getNetworkName,
 * getAndroidId and display and build data. replacePlaceholders fills URL macros from the same
 * helpers plus getMobileNetworkCode. getNetworkName hands the mobile generation to getNetworkType,
 * so both query ConnectivityManager. Both applyTextStyle overloads build their background through
 * createRoundRectDrawable, which sizes its stroke with dpToPx, and no state is kept between calls.
 */
package com.ralvador.ads.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AdsDeviceInfoUtils {

    /**
     * Builds the flat string map sent with an ad request, and a null context yields an empty map
     * instead of an exception. Fields with no source here (channel, tab, gps) are sent as empty
     * strings so their keys are still present. For example, a 1080x2340 panel at density 2.75
     * gives rs "1080*2340" and dpr "2.75", and platform is passed through as its decimal string.
     */
    public static Map<String, String> buildRequestParams(Context context, int platform) {
        Map<String, String> params = new HashMap<>();
        if (context == null) {
            return params;
        }
        params.put("net", getNetworkName(context));   //当前网络的情况
        // apvc starts empty, so a missing package or a null PackageInfo still writes the key, with
        // an empty value.
        String apvc = "";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            if (info != null) {
                apvc = info.versionCode + "";
            }
            params.put("apvc", apvc);
        } catch (PackageManager.NameNotFoundException e) {
            params.put("apvc", apvc);
        }
        // trace is the inverse of the debug flag: "0" when AdsManager reports debug, "1"
        // otherwise.
        params.put("trace", (AdsManager.isDebug() ? "0" : "1"));
        params.put("mn", Build.MODEL);  //手机型号
        params.put("os", "android");  //手机系统，这里写死为android
        params.put("osv", Build.VERSION.SDK); //系统版本号
        params.put("bn", Build.MANUFACTURER);//手机品牌
        params.put("lt", "1");
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        // From API 17, getRealSize reports the whole panel. Older devices only have getSize, which
        // can leave out system decorations, so the status bar height is added back to approximate
        // the same figure.
        if (Build.VERSION.SDK_INT >= 17) {
            wm.getDefaultDisplay().getRealSize(size);
            params.put("rs", size.x + "*" + size.y);  //屏幕大小
        } else {
            wm.getDefaultDisplay().getSize(size);
            int screenHeight = size.y + getStatusBarHeight(context);
            params.put("rs", size.x + "*" + screenHeight);  //屏幕大小
        }
        float density = context.getResources().getDisplayMetrics().density;
        params.put("dpr", String.valueOf(density)); //设备像素比
        String pl = Locale.getDefault().getLanguage();
        params.put("pl", pl); //语言
        params.put("channel", "");  //默认为空
        params.put("tab", "");  //默认为空
        params.put("platform", String.valueOf(platform));
        params.put("gps", "");  //地理位置信息，传空串
        params.put("androidid", getAndroidId(context));  //Settings.Secure.ANDROID_ID
        return params;
    }

    /**
     * Looks up the platform's status_bar_height dimension by name. When the identifier is not
     * found (0), it falls back to 25dp rounded up, so density 1.5 gives ceil(37.5) = 38 px. A null
     * context gives 0.
     */
    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        Resources res = context.getResources();
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return res.getDimensionPixelSize(resourceId);
        } else {
            return (int) Math.ceil(25 * res.getDisplayMetrics().density);
        }
    }



    /**
     * Classifies the mobile data connection by its subtype code as 2, 3 or 4, following the inline
     * comments. It returns 0 when mobile is neither connected nor connecting, or the context is
     * null. Unlisted subtypes fall to the default branch, which uses the subtype name: the three
     * named standards give 3 and anything else gives 2.
     */
    public static int getNetworkType(final Context context) {
        if (null == context) return 0;
        ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        String subtypeName = info.getSubtypeName();
        NetworkInfo.State state = info.getState();
        if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
            int subType = info.getSubtype();
            switch (subType) {
                case 1:
                case 2:
                case 4:
                case 7:
                case 11:
                    return 2; // 2g
                case 3:
                case 5:
                case 6:
                case 8:
                case 9:
                case 10:
                case 12:
                case 14:
                case 15:
                    return 3; // 3g
                case 13:
                    return 4; // 4g
                default:
                    if (subtypeName.equalsIgnoreCase("TD-SCDMA")
                            || subtypeName.equalsIgnoreCase("WCDMA")
                            || subtypeName.equalsIgnoreCase("CDMA2000")) {
                        return 3; // 3g
                    } else {
                        return 2; // 2g
                    }
            }
        } else {
            return 0;
        }
    }


    /**
     * Styles a label as a tag in one colour, which is used for both the text and the zero-radius
     * background. An empty colour falls back to "#f20cf2". An unparsable colour sets the text
     * colour to 0 (fully transparent), and createRoundRectDrawable does the same for the
     * background.
     */
    public static void applyTextStyle(Context context, TextView textView,
                                      String bgHexColor, boolean fill) {
        ShapeDrawable backgroudDrawable;
        if (TextUtils.isEmpty(bgHexColor)) {
            bgHexColor = "#f20cf2";
        }
        backgroudDrawable = AdsDeviceInfoUtils.createRoundRectDrawable(context, bgHexColor, 0, fill);
        try {
            textView.setTextColor(Color.parseColor(bgHexColor));
        } catch (Exception e) {
            textView.setTextColor(0);
            e.printStackTrace();
        }
        textView.setBackgroundDrawable(backgroudDrawable);
    }

    /**
     * Works like the four-argument overload, but the text uses textHexColor when that is
     * non-empty, while the background still uses bgHexColor. This lets a filled background carry
     * text in a different colour.
     */
    public static void applyTextStyle(Context context, TextView textView,
                                      String bgHexColor, boolean fill, String textHexColor) {
        if (TextUtils.isEmpty(bgHexColor)) {
            bgHexColor = "#f20cf2";
        }
        ShapeDrawable backgroudDrawable;

        backgroudDrawable = AdsDeviceInfoUtils.createRoundRectDrawable(context, bgHexColor, 0, fill);
        try {
            textView.setTextColor(Color.parseColor(TextUtils.isEmpty(textHexColor) ? bgHexColor : textHexColor));
        } catch (Exception e) {
            textView.setTextColor(0);
            e.printStackTrace();
        }
        textView.setBackgroundDrawable(backgroudDrawable);
    }

    /**
     * Builds a ShapeDrawable whose eight corner radii all equal radius, with no inner cutout. fill
     * selects FILL or STROKE paint. The stroke width is set to 0.7dp in both cases, which is 2 px
     * at density 2.75 because (int)(1.925 + 0.5) = 2. Colour parse failures fall back to 0 instead
     * of throwing.
     */
    public static ShapeDrawable createRoundRectDrawable(Context context, String hexColor,
                                                        int radius, boolean fill) {
        float[] radia = {radius, radius, radius, radius, radius, radius, radius, radius};
        if (TextUtils.isEmpty(hexColor)) {
            hexColor = "#f20cf2";
        }
        RoundRectShape roundRectShape = new RoundRectShape(radia, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
        try {
            shapeDrawable.getPaint()
                    .setColor(Color.parseColor(hexColor));
        } catch (Exception e) {
            shapeDrawable.getPaint().setColor(0);
            e.printStackTrace();
        }
        if (fill) {
            shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
        } else {
            shapeDrawable.getPaint().setStyle(Paint.Style.STROKE);
        }
        shapeDrawable.getPaint().setStrokeWidth(dpToPx(context, 0.7f));
        shapeDrawable.getPaint().setAntiAlias(true);
        return shapeDrawable;
    }

    /**
     * Converts dp to whole pixels, rounding half up by adding 0.5 before truncating: 3dp at
     * density 1.5 gives (int)(4.5 + 0.5) = 5.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        int px = (int) (dp * density + 0.5f);
        return px;
    }


    /**
     * Returns the shorter side of the default display in pixels, whatever the orientation, or 0
     * when there is no WindowManager.
     */
    public static int getMinScreenSize(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return 0;
        }
        wm.getDefaultDisplay().getMetrics(dm);
        return Math.min(dm.widthPixels, dm.heightPixels);
    }

    /**
     * Wi-Fi is checked before mobile, so a device connected to both reports "wifi". A connected
     * mobile network becomes getNetworkType's number plus "G", such as "4G". Neither connected
     * gives "unknown", and a null context or any exception gives an empty string.
     */
    public static String getNetworkName(Context context) {
        try {
            if (null == context) return "";
            ConnectivityManager conMan = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            // mobile data network
            NetworkInfo mobile = conMan.getNetworkInfo(
                    ConnectivityManager.TYPE_MOBILE);
            NetworkInfo mi=conMan.getNetworkInfo(
                    ConnectivityManager.TYPE_WIFI);
            if (null!=mi&& mi.isConnected()) {
                return "wifi";
            }
            if (null != mobile && mobile.isConnected()) {
                return getNetworkType(context)+"G";
            }
            return "unknown";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * Always returns an empty string, so __IMEI__ macros are replaced with nothing.
     */
    public static String getImei(Context context) {
        return "";
    }

    /**
     * Any exception is printed, and the initial empty string is returned.
     */
    public static String getAndroidId(Context context) {
        String androidId = "";
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return androidId;
    }

    //检查是否有无需要替换的宏
    public static String replacePlaceholders(Context context, String url) {
        //当前时间戳
        if (url.contains("__TT__")) {
            // Each macro is replaced at every occurrence by String.replace. The contains checks
            // skip lookups such as network or settings queries when a macro is absent. __TT__
            // becomes the current time in milliseconds.
            url = url.replace("__TT__", String.valueOf(System.currentTimeMillis()));
        }
        if (url.contains("__IMEI__")) {
            url = url.replace("__IMEI__", getImei(context));
        }
        if (url.contains("__NET__")) {
            url = url.replace("__NET__", getNetworkName(context));
        }
        if (url.contains("__MN__")) {
            url = url.replace("__MN__", Build.MODEL);
        }
        if (url.contains("__ANDROIDID__")) {
            url = url.replace("__ANDROIDID__", getAndroidId(context));
        }
        if (url.contains("__MNC__")) {
            url = url.replace("__MNC__", getMobileNetworkCode(context));
        }
        if (url.contains("__BN__")) {
            url = url.replace("__BN__", Build.BRAND);
        }
        return url;
    }

    /**
     * Maps the SIM operator string to a two-character code: three listed values give "00", one
     * gives "01" and one gives "03". Any other value, a null operator or an exception gives "08".
     */
    public static String getMobileNetworkCode(Context context) {
        try {
            TelephonyManager mTelephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String operator = mTelephonyManager.getSimOperator();
            if (null != operator) {
                if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {
                    return "00";
                } else if (operator.equals("46001")) {
                    return "01";
                } else if (operator.equals("46003")) {
                    return "03";
                }
                return "08";
            } else {
                return "08";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "08";
        }
    }

    /**
     * Converts milliseconds to whole seconds by integer division, truncating toward zero, so 1999
     * gives "1".
     */
    public static String toSecondsString(long millis) {
        try {
            return String.valueOf(millis / 1000);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Where ad videos are kept: the "ads_video" folder in the app's cache, made when missing.
     */
    public static String getVideoCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "ads_video");
        // The mkdirs result is not checked, so the path is returned whether or not the folder
        // could be created.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * Prefers the app-specific external Downloads folder when external storage is mounted, then
     * the public Downloads folder. It uses the internal files directory when storage is not
     * mounted or both lookups return null.
     */
    public static String getDownloadDir(Context context){
        if (!(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))) {
            return context.getFilesDir().getAbsolutePath();
        }
        //获得SDCard路径下的应用私有目录，参数为目录的类型
        File downloadDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (downloadDir != null) {
            return downloadDir.getAbsolutePath();
        }
        //获取公共目录
        downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (downloadDir!=null){
            return downloadDir.getAbsolutePath();
        }else{
            return context.getFilesDir().getAbsolutePath();
        }
    }


}
