/*
 * Static helpers gated on WebLogConfig.debug, read through isDebugEnabled, that prefix the tag
 * with "agentweb-"; throwIfDebug turns a reported problem into an exception only in debug builds.
 */
package unnamed;

public class AgentWebLogger {
    public static void debug(String tag, String message) {
        if (isDebugEnabled()) {
                "agentweb-".concat(tag);
        }
    }
    public static void info(String tag, String message) {
        if (isDebugEnabled()) {
                "agentweb-".concat(tag);
        }
    }
    public static void error(String tag, String message, Throwable throwable) {
    }
    public static void throwIfDebug(String tag, String message, Throwable throwable) {
        if (isDebugEnabled()) {
            // The prefixed tag, message and cause are combined into one RuntimeException, so debug
            // runs fail fast.
            throw new RuntimeException("agentweb-".concat(tag) + " " + message, throwable);
        } else {
                "agentweb-".concat(tag);
        }
    }
    public static boolean isDebugEnabled() {
        return WebLogConfig.debug;
    }
}
