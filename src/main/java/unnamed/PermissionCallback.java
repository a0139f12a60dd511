package unnamed;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Callback for the result from requesting permissions.
 */
public interface PermissionCallback {

    /**
     * Called with the permissions that have been granted.
     */
    void onGranted(@NonNull List<String> grantedList, boolean isAll);
    /**
     * Called with the permissions that have been denied.
     */
    void onDenied(@NonNull List<String> deniedList, boolean doNotAskAgain);
}
