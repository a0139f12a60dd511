/*
 * Finds the app's distribution channel in two independent ways. One path reads a channel string
 * embedded in the APK file: getApkFile supplies the file, readChannelFromApk tries
 * ApkChannelReader and then SignatureChannelReader, and readApkInfoValue parses the result as
 * JSON. The other path queries a market app's content provider for a referrer query string, and
 * getChannel takes its "source" parameter. Failures are mostly caught and turned into null or
 * empty results. The two log helpers only read LogConfig.level.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONObject;

public class ApkChannelUtils {
    /**
     * The APK path comes from ApplicationInfo.sourceDir. Any exception, such as a null context, is
     * printed and yields null.
     */
    public static File getApkFile(Context context) {
        try {
            return new File(context.getApplicationInfo().sourceDir);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String readChannelFromApk(File file) {
        String channel = null;
        try {
            // A failure of this reader is swallowed and leaves channel null, which the empty check
            // below treats the same as a missing value.
            channel = ApkChannelReader.readChannelString(file, 1296648281);
        } catch (com.xiaomi.gamecenter.channel.st.qw.b e) {
        }
        // Fall back to the second reader when the first one found nothing.
        if (TextUtils.isEmpty(channel)) {
            try {
                return SignatureChannelReader.readChannel(file);
            } catch (Exception e2) {
                // If the fallback throws, the first reader's empty or null value is returned.
                return channel;
            }
        }
        return channel;
    }

    /**
     * The channel string must be JSON whose "version" is exactly "1.0". Any other version gives
     * null, and a missing key or non-JSON text also ends in null through the catch. Example:
     * {"version":"1.0","channel":"x"} with key "channel" gives "x".
     */
    public static String readApkInfoValue(File file, String key) {
        String apkInfo = readChannelFromApk(file);
        if (TextUtils.isEmpty(apkInfo)) {
            logError("Apk info empty");
            return null;
        }
        logInfo("Apk info :" + apkInfo);
        try {
            JSONObject json = new JSONObject(apkInfo);
            String version = json.getString("version");
            if (version == null || !version.equals("1.0")) {
                return null;
            }
            return json.getString(key);
        } catch (Exception e) {
            new StringBuilder("readValue error:").append(e.getMessage());
            return null;
        }
    }

    public static String getReferrerFromMarket(Context context) {
        // With no selection, only the first row the provider returns is read.
        Uri uri = Uri.parse("content://com.xiaomi.market.provider.DirectMailProvider/referrer");
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor == null || !cursor.moveToFirst()) {
            if (cursor != null) {
                cursor.close();
            }
            logError("cursor from market is null!");
            return "";
        }
        // The referrer comes from the third column (index 2). A cursor with two or fewer columns
        // yields an empty string.
        String referrer = (cursor.getColumnCount() > 2 ? cursor.getString(2) : "");
        if (!TextUtils.isEmpty(referrer)) {
            try {
                // If decoding fails, the raw, still-encoded referrer is kept and returned.
                referrer = URLDecoder.decode(referrer, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                logInfo("referrer decode failed, msg=" + e.getMessage());
            }
        }
        cursor.close();
        return referrer;
    }

    public static void logInfo(String message) {
        int level = LogConfig.level;
    }

    public static String getReferrerByPackage(Context context, String packageName) {
        Uri uri = Uri.parse("content://com.xiaomi.market.provider.DirectMailProvider/referrer");
        // Works like getReferrerFromMarket, but restricts the rows to the given package_name.
        Cursor cursor = context.getContentResolver().query(uri, null, "package_name=?", new String[]{packageName}, null);
        if (cursor == null || !cursor.moveToFirst()) {
            if (cursor != null) {
                cursor.close();
            }
            logError("cursor from market is null!");
            return "";
        }
        String referrer = (cursor.getColumnCount() > 2 ? cursor.getString(2) : "");
        if (!TextUtils.isEmpty(referrer)) {
            try {
                referrer = URLDecoder.decode(referrer, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                logInfo("referrer decode failed, msg=" + e.getMessage());
            }
        }
        cursor.close();
        return referrer;
    }

    public static void logError(String message) {
        int level = LogConfig.level;
    }

    /**
     * Returns "" for a null context or an empty referrer. Otherwise it returns the "source"
     * parameter, which is null when the referrer has none. Example: a referrer of source=abc&x=1
     * is parsed under a dummy scheme and host and yields "abc".
     */
    public static String getChannel(Context context, String packageName) {
        String referrerFromMarket;
        if (context == null) {
            logError("context is null");
            return "";
        }
        String channel = "";
        // An empty or null package name falls back to the unfiltered query.
        if (!TextUtils.isEmpty(packageName)) {
            referrerFromMarket = getReferrerByPackage(context, packageName);
        } else {
            referrerFromMarket = getReferrerFromMarket(context);
        }
        logInfo("origin referrer is : " + referrerFromMarket);
        if (!TextUtils.isEmpty(referrerFromMarket)) {
            // The referrer is a query string; parse it through a dummy URI to read "source".
            Uri uri = Uri.parse("referer://channel?" + referrerFromMarket);
            if (uri == null) {
                return "";
            }
            channel = uri.getQueryParameter("source");
            logInfo("Got the channel from market, channel=" + channel);
        }
        return channel;
    }
}
