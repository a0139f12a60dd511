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
     * Returns null instead of throwing when the application info cannot be read.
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
        String readChannelString = null;
        try {
            // A failure of the first reader is ignored, and the result simply stays null.
            readChannelString = ApkChannelReader.readChannelString(file, 1296648281);
        } catch (com.xiaomi.gamecenter.channel.st.qw.b e) {
        }
        // Fall back to the second reader when the first one found nothing.
        if (TextUtils.isEmpty(readChannelString)) {
            try {
                return SignatureChannelReader.readChannel(file);
            } catch (Exception e2) {
                // If the fallback also fails, the first reader's empty or null result is returned.
                return readChannelString;
            }
        }
        return readChannelString;
    }

    /**
     * Returns null unless the channel string is JSON whose "version" is exactly "1.0". A missing
     * key or malformed JSON also gives null.
     */
    public static String readApkInfoValue(File file, String str) {
        String readChannelFromApk = readChannelFromApk(file);
        if (TextUtils.isEmpty(readChannelFromApk)) {
            logError("Apk info empty");
            return null;
        }
        logInfo("Apk info :" + readChannelFromApk);
        try {
            JSONObject jSONObject = new JSONObject(readChannelFromApk);
            String string = jSONObject.getString("version");
            if (string == null || !string.equals("1.0")) {
                return null;
            }
            return jSONObject.getString(str);
        } catch (Exception e) {
            new StringBuilder("readValue error:").append(e.getMessage());
            return null;
        }
    }

    public static String getReferrerFromMarket(Context context) {
        Uri parse = Uri.parse("content://com.xiaomi.market.provider.DirectMailProvider/referrer");
        Cursor query = context.getContentResolver().query(parse, null, null, null, null);
        // Returns an empty string when the provider yields no cursor or no rows. The cursor is
        // closed on both paths.
        if (query == null || !query.moveToFirst()) {
            if (query != null) {
                query.close();
            }
            logError("cursor from market is null!");
            return "";
        }
        // Only the third column is read, and only when the cursor has more than two columns.
        String string = (query.getColumnCount() > 2 ? query.getString(2) : "");
        if (!TextUtils.isEmpty(string)) {
            try {
                string = URLDecoder.decode(string, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                // If decoding fails, the raw, still-encoded referrer is returned.
                logInfo("referrer decode failed, msg=" + e.getMessage());
            }
        }
        query.close();
        return string;
    }

    public static void logInfo(String str) {
        int i = LogConfig.level;
    }

    public static String getReferrerByPackage(Context context, String packageName) {
        Uri parse = Uri.parse("content://com.xiaomi.market.provider.DirectMailProvider/referrer");
        // Same as getReferrerFromMarket, but the query is limited to rows for the given package.
        Cursor query = context.getContentResolver().query(parse, null, "package_name=?", new String[]{packageName}, null);
        if (query == null || !query.moveToFirst()) {
            if (query != null) {
                query.close();
            }
            logError("cursor from market is null!");
            return "";
        }
        String string = (query.getColumnCount() > 2 ? query.getString(2) : "");
        if (!TextUtils.isEmpty(string)) {
            try {
                string = URLDecoder.decode(string, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                logInfo("referrer decode failed, msg=" + e.getMessage());
            }
        }
        query.close();
        return string;
    }

    public static void logError(String str) {
        int i = LogConfig.level;
    }

    /**
     * Returns "" for a null context or an empty referrer. It may return null when the referrer has
     * no "source" parameter.
     */
    public static String getChannel(Context context, String packageName) {
        String referrerFromMarket;
        if (context == null) {
            logError("context is null");
            return "";
        }
        String channel = "";
        if (!TextUtils.isEmpty(packageName)) {
            referrerFromMarket = getReferrerByPackage(context, packageName);
        } else {
            referrerFromMarket = getReferrerFromMarket(context);
        }
        logInfo("origin referrer is : " + referrerFromMarket);
        if (!TextUtils.isEmpty(referrerFromMarket)) {
            // The referrer is a query string; parse it through a dummy URI to read "source".
            Uri parse = Uri.parse("referer://channel?" + referrerFromMarket);
            if (parse == null) {
                return "";
            }
            channel = parse.getQueryParameter("source");
            logInfo("Got the channel from market, channel=" + channel);
        }
        return channel;
    }
}
