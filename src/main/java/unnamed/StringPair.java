package unnamed;

import android.util.Pair;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;

/**
 * StringPair is a simple pair of two Strings. The argument order of the constructor is
 * guaranteed to be maintained in the methods of this class.
 */
public class StringPair extends Pair<String, String> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Constructs a pair from its components.
     * @param key   The key.
     * @param value The value.
     */
    public StringPair(final String key, final String value) {
        // Java requires the super call first, so nulls are checked after Pair stores them. The
        // throw still keeps an instance with a null component from being returned.
        super(key, value);
        if (key == null) throw new IllegalArgumentException("key may not be null");
        if (value == null) throw new IllegalArgumentException("value may not be null");
    }

    /**
     * Gets the key of this pair/map entry.
     * @return The key.
     */
    public String getKey() {
        return first;
    }

    /**
     * Gets the value of this pair/map entry.
     * @return The value.
     */
    public String getValue() {
        return second;
    }
}
