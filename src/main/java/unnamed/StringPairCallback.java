package unnamed;

/**
 * Callback that receives a pair of strings.
 */
public interface StringPairCallback {

    /**
     * Delivers the two strings k and v of one result.
     */
    void onResult(String k, String v);
}
