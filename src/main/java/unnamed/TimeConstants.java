/*
 * Millisecond durations from one second up to one week, each derived from the field before it;
 * WEEK comes to 604,800,000, within int range.
 */
package unnamed;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;

public final class TimeConstants {
    public static int SECOND = 1000;
    public static ChangeQuickRedirect changeQuickRedirect;
    public static int MINUTE = (SECOND * 60);
    public static int HOUR = (MINUTE * 60);
    public static int HALF_DAY = (HOUR * 12);
    public static int DAY = (HOUR * 24);
    public static int WEEK = (DAY * 7);
}
