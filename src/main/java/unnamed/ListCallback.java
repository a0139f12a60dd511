package unnamed;

import java.util.List;

/**
 * Callback interface used to report a list result.
 */
public interface ListCallback {

    /**
     * Called with the loaded list.
     *
     * @param list the collected values
     * @param count an accompanying count
     */
    void onListLoaded(List<String> list, int count);

    /**
     * Called on completion.
     */
    void onComplete();
}
